/*
 * Base list adapter for rows that show a user. bindUserInfo fills the avatar, name, live marker
 * and follow button. The two update methods change the follow or subscribe flags of a matching
 * User in items and refresh the list. Items that are not User instances are skipped by the
 * updates.
 */
package com.solrovex.excluslive.fragment.common;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.ImageUtils;

public abstract class UserListAdapter<T> extends AppListAdapter<T> {
    public UserListAdapter(Context context) {
        super(context);
    }

    public UserListAdapter(Context context, BaseListAdapter.OnViewHolderClick onViewHolderClick) {
        super(context, onViewHolderClick);
    }

    protected void bindUserInfo(User user, BaseListAdapter.ViewHolder viewHolder) {
        TextView txtName = (TextView) viewHolder.getView(R.id.text_name);
        ImageView imageAvatar = (ImageView) viewHolder.getView(R.id.image_avatar);
        ImageView btnFollow = (ImageView) viewHolder.getView(R.id.btn_follow);
        View liveIndicator = viewHolder.getView(R.id.live_indicator);

        ImageUtils.loadAvatar(viewHolder.getView().getContext(),
                user.getAvatarUrl(), imageAvatar);
        txtName.setText(user.getVerifiedName());

        // GONE rather than INVISIBLE, so a row that is not live reserves no space for the marker.
        liveIndicator.setVisibility(user.getIsLiving() > 0 ? View.VISIBLE : View.GONE);

        // Followed rows get a done icon on the follow background, and others get a follow icon on
        // plain white. Both branches set the icon and background, so a recycled row carries
        // neither over.
        if (user.getMyRelationship().getIsFollowed() > 0L) {
            btnFollow.setImageResource(R.drawable.ic_done);
            btnFollow.setBackgroundResource(R.drawable.bg_btn_follow);
        } else {
            btnFollow.setImageResource(R.drawable.ic_follow);
            btnFollow.setBackgroundColor(Color.WHITE);
        }
    }

    public void updateFollowStatus(long followedUserId, boolean isFollowed) {
        for (T item : items) {
            if (!(item instanceof User)) continue;

            User user = (User) item;
            // Stops at the first match, so only the first row with this id is updated, and then
            // the whole list is redrawn.
            if (user.getId() == followedUserId) {
                user.getMyRelationship().setIsFollowed(isFollowed ? 1L : 0L);

                notifyDataSetChanged();
                return;
            }
        }
    }

    public void updateSubscribeStatus(long subscribedUserId, boolean isSubscribed) {
        for (T item : items) {
            if (!(item instanceof User)) continue;

            User user = (User) item;
            if (user.getId() == subscribedUserId) {
                user.getMyRelationship().setIsSubscribed(isSubscribed ? 1L : 0L);
                // Subscribing also marks the user as followed and redraws only that row.
                // Unsubscribing clears the subscribed flag without notifying the adapter.
                if (isSubscribed) {
                    user.getMyRelationship().setIsFollowed(1L);
                    notifyItemChanged(items.indexOf(item));
                }
                return;
            }
        }
    }
}
