/*
 * Shows a user's token history as list rows, plus a progress row for loading. createView picks the
 * row layout from the view type. bindView then fills each row from a UserTokenHistory: an avatar
 * or token icon, a title, a formatted time and a signed, colored token change.
 */
package com.solrovex.excluslive.fragment.tokenshistory;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.model.UserTokenHistory;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;

public class TokensHistoryAdapter extends AppListAdapter<UserTokenHistory> {
    public TokensHistoryAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        int resId = 0;
        // Only the item and progress view types map to a layout; any other type leaves resId at 0
        // before the inflate call.
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                resId = R.layout.item_recyclerview_tokens_history;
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
        UserTokenHistory item = getItem(position);
        ImageView imageViewAvatar = holder.getView(R.id.image_avatar);
        ImageView imageViewToken = holder.getView(R.id.image_token);
        TextView textViewSource = holder.getView(R.id.text_source);
        TextView textViewTime = holder.getView(R.id.text_time);
        TextView textViewTokenChange = holder.getView(R.id.text_token_change);
        // Entries tied to a user show that user's avatar and hide the token icon. Entries with no
        // user show the token icon instead, and no image is loaded for them.
        if (item.getUser() != null) {
            imageViewAvatar.setVisibility(View.VISIBLE);
            imageViewToken.setVisibility(View.GONE);
            ImageUtils.loadAvatar(holder.getView().getContext(), item.getUser().getAvatarUrl(), imageViewAvatar);
        } else {
            imageViewAvatar.setVisibility(View.GONE);
            imageViewToken.setVisibility(View.VISIBLE);
        }
        textViewSource.setText(item.getTitle());
        // The pattern gives 24-hour time first, then month/day/year without zero padding on month
        // or day.
        textViewTime.setText(Utils.formatTime(item.getCreatedAt(), "HH:mm M/d/yyyy"));
        // Negative values already carry their minus sign from String.valueOf, so only non-negative
        // values get a "+" prefix. For example, -5 shows "-5", 5 shows "+5" and 0 shows "+0". Each
        // case also sets its own color.
        if (item.getValue() < 0) {
            textViewTokenChange.setText(String.valueOf(item.getValue()));
            textViewTokenChange.setTextColor(ContextCompat.getColor(getContext(), R.color.color_token_negative));
        } else {
            textViewTokenChange.setText("+" + item.getValue());
            textViewTokenChange.setTextColor(ContextCompat.getColor(getContext(), R.color.color_token_native));
        }
    }
}
