/*
 * Shows purchasable token packs as a horizontal list and highlights the one the user picked. Each
 * row gets an icon chosen by its position, the token amount, a cost, an optional bonus line and a
 * cost background. The background is red for the selected pack and black for the rest. The
 * fragment sets the selection and fills in store prices, then asks for a rebind.
 */
package com.solrovex.excluslive.fragment.tokenspopup;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.model.IapItem;
import com.solrovex.excluslive.util.Utils;

public class TokensPopupAdapter extends AppListAdapter<IapItem> {
    /**
     * The pack currently chosen for payment; null means nothing is highlighted.
     */
    private IapItem selectedItem;
    private Context context;

    public IapItem getSelectedItem() {
        return selectedItem;
    }

    public TokensPopupAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Rebinding every row clears the old highlight and draws the new one in a single pass.
     */
    public void setSelectedItem(IapItem selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        int resId = 0;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                resId = R.layout.item_recyclerview_tokens_popup;
                break;
            case VIEW_TYPE_PROGRESS:
                resId = R.layout.progressbar_item;
                break;
            default:
                break;
        }
        return LayoutInflater.from(parent.getContext())
                .inflate(resId, parent, false);
    }

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
        ImageView imageViewIconToken = holder.getView(R.id.image_icon_token);
        TextView textViewCost = holder.getView(R.id.text_cost);
        TextView textViewTokenValue = holder.getView(R.id.text_token_value);
        TextView textViewTokenBonus = holder.getView(R.id.text_token_bonus);
        IapItem item = getItem(position);
        // The icon depends on list position, not on the item. Positions 0 and 1 share the same
        // icon, and position 4 and every later position use the last one.
        switch (position) {
            case 0:
                imageViewIconToken.setImageResource(R.drawable.ic_token_purchase_pack_69);
                break;
            case 1:
                imageViewIconToken.setImageResource(R.drawable.ic_token_purchase_pack_69);
                break;
            case 2:
                imageViewIconToken.setImageResource(R.drawable.ic_token_purchase_pack_129);
                break;
            case 3:
                imageViewIconToken.setImageResource(R.drawable.ic_token_purchase_pack_399);
                break;
            case 4:
                imageViewIconToken.setImageResource(R.drawable.ic_token_purchase_pack_819);
                break;
            default:
                imageViewIconToken.setImageResource(R.drawable.ic_token_purchase_pack_819);
                break;
        }
        textViewTokenValue.setText(Utils.formatMoney(item.getValue()));
        // A store price string is shown once the fragment has set it. Until then the raw value is
        // shown as a plain number, so a value of 100 shows "100".
        if (item.getPrice() != null) {
            textViewCost.setText(item.getPrice());
        } else {
            textViewCost.setText(String.valueOf(item.getValue()));
        }
        // The bonus line appears only for a positive bonus. Otherwise it is cleared, so a recycled
        // row does not keep a previous pack's bonus text.
        if (item.getBonus() > 0) {
            String bonus = Utils.formatNumber(item.getBonus());
            textViewTokenBonus.setText(getContext().getString(R.string._bonus, bonus));
        } else {
            textViewTokenBonus.setText("");
        }
        // The selection is matched by IAP id rather than by reference, so an equal item from a
        // later load still highlights. The selected row's cost is drawn red and every other row's
        // cost black.
        if (selectedItem != null && item.getIapId().equals(selectedItem.getIapId())) {
            textViewCost.setBackgroundResource(R.drawable.bg_token_popup_cost_red);
        } else {
            textViewCost.setBackgroundResource(R.drawable.bg_token_popup_cost_black);
        }
    }
}
