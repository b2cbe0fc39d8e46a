/*
 * Renders the ranked list of top gifters for one media item. Each row shows the shared user info
 * filled in by the parent adapter, a one-based rank with a distinct background for the first three
 * places, and the gifted token total. When a follow changes elsewhere, the adapter flips the
 * follow flag on the matching row and redraws the list.
 */
package com.solrovex.excluslive.fragment.gifters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.UserListAdapter;
import com.solrovex.excluslive.model.TopUser;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.Utils;

public class GiftersAdapter extends UserListAdapter<TopUser> {
    public GiftersAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        // Only the item and progress view types set a layout here, so any other view type leaves
        // resId at 0.
        int resId = 0;
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                resId = R.layout.item_recyclerview_gifter;
                break;
            case VIEW_TYPE_PROGRESS:
                resId = R.layout.progressbar_item;
                break;
        }
        return LayoutInflater.from(parent.getContext()).inflate(resId, parent, false);
    }

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
        TopUser item = getItem(position);
        bindUserInfo(item, holder);
        TextView rankTextView = (TextView) holder.getView(R.id.text_rank);
        ImageView infoIconImageView = (ImageView) holder.getView(R.id.image_info_icon);
        TextView infoTextView = (TextView) holder.getView(R.id.text_info);
        // The rank comes from the adapter position alone, not from any field on the item, so row 0
        // reads "1" and row 9 reads "10".
        rankTextView.setText(String.valueOf(position + 1));
        rankTextView.setBackgroundResource(getRankBackgroundId(position));
        // getInfo must hold the total as a decimal integer string, because Long.parseLong throws
        // NumberFormatException on anything else, including null.
        infoTextView.setText(Utils.formatNumber(Long.parseLong(item.getInfo())));
        infoIconImageView.setImageResource(R.drawable.ic_token_small);
    }

    /**
     * Scans the rows in order and compares ids, then stores the follow state as 1 or 0. It stops
     * at the first match and redraws the whole list; when no row matches, nothing changes and
     * nothing is redrawn.
     */
    public void updateFollowStatus(User user, boolean isFollowed) {
        for (TopUser item : items) {
            if (item.getId() == user.getId()) {
                item.getMyRelationship().setIsFollowed(isFollowed ? 1L : 0L);
                notifyDataSetChanged();
                return;
            }
        }
    }

    /**
     * Positions 0, 1 and 2 get the first three backgrounds, and position 3 and beyond all share
     * bg_rank_4.
     */
    private int getRankBackgroundId(int position) {
        switch (position) {
            case 0:
                return R.drawable.bg_rank_1;
            case 1:
                return R.drawable.bg_rank_2;
            case 2:
                return R.drawable.bg_rank_3;
            default:
                return R.drawable.bg_rank_4;
        }
    }
}
