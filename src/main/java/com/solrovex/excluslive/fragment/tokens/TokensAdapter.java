/*
 * Renders the rows of the token pack list from IapItem objects. createView picks the loading-row
 * layout or the pack layout by view type. bindView fills a pack row with its cost, description,
 * token value and bonus. The cost shows the store price string when the item has one, and
 * otherwise the raw token value. Which token icons appear depends only on the row's position, not
 * on the item, so changing the list order changes how many icons each pack shows.
 */
package com.solrovex.excluslive.fragment.tokens;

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

public class TokensAdapter extends AppListAdapter<IapItem> {

	public TokensAdapter(Context context) {
		super(context);
	}

	@Override
	protected View createView(Context context, ViewGroup parent, int viewType) {
		int layoutId = 0;
		// 0: loading row, 1: token item row
		switch (viewType) {
		case VIEW_TYPE_PROGRESS:
			layoutId = R.layout.progressbar_item;
			break;
		case VIEW_TYPE_ITEM:
			layoutId = R.layout.item_recyclerview_tokens;
			break;
		}
		// attachToRoot is false because the list attaches the row itself; the parent is passed
		// only so the layout's parameters resolve.
		return LayoutInflater.from(parent.getContext()).inflate(layoutId,
				parent, false);
	}

	@Override
	protected void bindView(int position, BaseListAdapter.ViewHolder viewHolder) {
		IapItem item = getItem(position);
		TextView costTextView = viewHolder.getView(R.id.text_cost);
		TextView descriptionTextView = viewHolder
				.getView(R.id.text_description);
		TextView valueTextView = viewHolder.getView(R.id.text_token_value);
		TextView bonusTextView = viewHolder.getView(R.id.text_token_bonus);
		ImageView tokenIcon0 = viewHolder.getView(R.id.image_token_icon0);
		ImageView tokenIcon1 = viewHolder.getView(R.id.image_token_icon1);
		ImageView tokenIcon2 = viewHolder.getView(R.id.image_token_icon2);
		ImageView tokenIcon3 = viewHolder.getView(R.id.image_token_icon3);
		// TokensFragment copies the store price into each item once the billing query answers.
		// Until then the price is null, and the cost shows the unformatted value (for example
		// 1500), while the value line below goes through Utils.formatNumber.
		if (item.getPrice() != null) {
			costTextView.setText(item.getPrice());
		} else {
			costTextView.setText(String.valueOf(item.getValue()));
		}
		descriptionTextView.setText(item.getDescription());
		valueTextView.setText(Utils.formatNumber(item.getValue()));

		// A bonus of zero or less must clear the text explicitly, or a recycled row would keep the
		// bonus of the pack it showed before.
		if (item.getBonus() > 0) {
			String bonus = Utils.formatNumber(item.getBonus());
            bonusTextView.setText(getContext().getString(R.string._bonus, bonus));
		} else {
			bonusTextView.setText("");
		}
		// Later rows show more token icons
		switch (position) {
		case 0:
			tokenIcon0.setVisibility(View.INVISIBLE);
			tokenIcon1.setVisibility(View.INVISIBLE);
			tokenIcon2.setVisibility(View.VISIBLE);
			tokenIcon3.setVisibility(View.INVISIBLE);
			break;
		case 1:
			tokenIcon0.setVisibility(View.INVISIBLE);
			tokenIcon1.setVisibility(View.INVISIBLE);
			tokenIcon2.setVisibility(View.VISIBLE);
			tokenIcon3.setVisibility(View.INVISIBLE);
			break;
		case 2:
			tokenIcon0.setVisibility(View.INVISIBLE);
			tokenIcon1.setVisibility(View.VISIBLE);
			tokenIcon2.setVisibility(View.VISIBLE);
			tokenIcon3.setVisibility(View.INVISIBLE);
			break;
		case 3:
			tokenIcon0.setVisibility(View.VISIBLE);
			tokenIcon1.setVisibility(View.VISIBLE);
			tokenIcon2.setVisibility(View.VISIBLE);
			tokenIcon3.setVisibility(View.INVISIBLE);
			break;
		case 4:
			tokenIcon0.setVisibility(View.VISIBLE);
			tokenIcon1.setVisibility(View.VISIBLE);
			tokenIcon2.setVisibility(View.VISIBLE);
			tokenIcon3.setVisibility(View.VISIBLE);
			break;
		default:
			tokenIcon0.setVisibility(View.VISIBLE);
			tokenIcon1.setVisibility(View.VISIBLE);
			tokenIcon2.setVisibility(View.VISIBLE);
			tokenIcon3.setVisibility(View.VISIBLE);
			break;
		}
	}
}
