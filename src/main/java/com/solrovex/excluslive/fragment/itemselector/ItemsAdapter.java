/*
 * Grid for one page of gift items, with image, name and price on each row, that highlights the row
 * equal to selectedItem. Every tap reports the item to the listener; the parent then decides the
 * selection and calls setSelectedItem, which redraws all rows.
 */
package com.solrovex.excluslive.fragment.itemselector;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;

import java.util.List;

class ItemsAdapter extends AppListAdapter<Item> {
    private Item selectedItem;
    private OnItemSelectedListener listener;

    public ItemsAdapter(Context context, List<Item> items, OnItemSelectedListener listener) {
        super(context);
        // The list passed in is stored by reference, not copied.
        this.items = items;
        this.listener = listener;
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
            return LayoutInflater.from(context).inflate(R.layout.item_recyclerview_item, parent,false);
    }

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
        ImageView imageView = (ImageView) holder.getView(R.id.image_item);
        TextView nameTextView = (TextView) holder.getView(R.id.text_item_name);
        TextView priceTextView = (TextView) holder.getView(R.id.text_price);
        Item item = items.get(position);
        ImageUtils.loadImage(getContext(), item.getImageUrl(), imageView);
        nameTextView.setText(item.getName());
        priceTextView.setText(Utils.formatNumber(item.getPrice()));

        // Matching uses equals, so an equal but different instance is highlighted too; while
        // selectedItem is null, no row is highlighted.
        if (item.equals(selectedItem)) {
            holder.getView().setBackgroundResource(R.drawable.bg_item_gift_selected);
        } else {
            holder.getView().setBackgroundResource(R.drawable.bg_item_gift);
        }
        // The listener is replaced on every bind, so a recycled row reports the item currently
        // bound to it.
        holder.getView().setOnClickListener(v -> listener.onItemSelected(item));
    }

    public void setSelectedItem(Item selectedItem) {
        this.selectedItem = selectedItem;
        // Redraws the whole list, because the position of the previously highlighted row is not
        // tracked.
        notifyDataSetChanged();
    }

    interface OnItemSelectedListener {
        void onItemSelected(Item item);
    }
}
