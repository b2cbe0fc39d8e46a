/*
 * Renders a list of fans, each row showing the fan's user info and how long ago the fan
 * relationship was created, next to a separate progress row type. Pages arrive through setItems.
 * Follow changes made elsewhere come in through updateFollowStatus, which edits the matching fan
 * in place and redraws the list.
 */
package com.solrovex.excluslive.fragment.fans;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.UserListAdapter;
import com.solrovex.excluslive.model.Fan;
import com.solrovex.excluslive.util.Utils;

import java.util.List;

public class FansAdapter extends UserListAdapter<Fan> {

    public FansAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        int layoutId = 0;
        // 0: loading indicator row, 1: fan row
        switch (viewType) {
            case VIEW_TYPE_PROGRESS:
                layoutId = R.layout.progressbar_item;
                break;
            case VIEW_TYPE_ITEM:
                layoutId = R.layout.item_recyclerview_fans;
                break;
        }

        // attachToRoot is false because the RecyclerView attaches the row itself.
        return LayoutInflater.from(parent.getContext()).inflate(
                layoutId, parent, false);
    }

    @Override
    public void setItems(List<Fan> items) {
        // Replaces the list reference rather than appending, so the caller passes the full list
        // and every row is redrawn.
        this.items = items;
        notifyDataSetChanged();
    }

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
        Fan item = getItem(position);
        bindUserInfo(item.getUserFan(), holder);
        TextView textInfo = (TextView) holder.getView(R.id.text_info);
        String relativeTime = Utils.relativeTimeToString(item.getCreatedAt());
        // The info line is the from_ string filled with a relative time built from the fan's
        // creation time.
        textInfo.setText(getContext().getString(R.string.from_, relativeTime));

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public void updateFollowStatus(long userId, boolean isFollowed) {
        // Linear scan that updates only the first fan with this user id; if none matches, nothing
        // changes or redraws. The flag is stored as a number, so isFollowed true sets 1L and false
        // sets 0L.
        for (Fan f : items) {
            if (f.getUserFan().getId() == userId) {
                f.getUserFan().getMyRelationship().setIsFollowed(isFollowed ? 1L : 0L);
                notifyDataSetChanged();
                break;
            }
        }
    }
}
