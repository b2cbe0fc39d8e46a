/*
 * Shows users in rows with shared user info, a short description and a social network icon that is
 * fixed when the adapter is built; there is also a progress row type. setItems replaces the list
 * and redraws. updateFollowStatus changes the follow flag of the first user with a matching id and
 * then refreshes the list.
 */
package com.solrovex.excluslive.fragment.connectfriend.connectfacebook;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.UserListAdapter;
import com.solrovex.excluslive.model.User;

import java.util.List;

public class ConnectSocialFriendAdapter extends UserListAdapter<User> {

	/**
	 * Drawable resource set as the background of each row's icon.
	 */
	private int socialIconId;

	public ConnectSocialFriendAdapter(Context context, int socialIconId) {
		super(context);
		this.socialIconId = socialIconId;
	}

	@Override
	protected View createView(Context context, ViewGroup parentView, int viewType) {
		int layoutId = 0;
		switch (viewType) {
			case VIEW_TYPE_ITEM:
				layoutId = R.layout.item_recyclerview_connect_social_friend;
				break;
			case VIEW_TYPE_PROGRESS:
				layoutId = R.layout.progressbar_item;
				break;
		}
		// Inflated with the parent's context, without attaching, so the RecyclerView adds the view
		// itself.
		return LayoutInflater.from(parentView.getContext()).inflate(layoutId, parentView, false);
	}

	@Override
	public void setItems(List<User> items) {
		// Stores the list it is given as is, then redraws every row.
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
		User item = getItem(position);
		// bindUserInfo fills the common user fields, then the row-specific description and icon
		// are set.
		bindUserInfo(item, holder);
		((TextView)holder.getView(R.id.text_info)).setText(item.getShortDescription());
		((ImageView)holder.getView(R.id.image_social_icon)).setBackgroundResource(socialIconId);
	}

	@Override
	public int getItemViewType(int position) {
		return super.getItemViewType(position);
	}

    @Override
    public void updateFollowStatus(long userId, boolean isFollowed) {
		for (User user : items) {
			// Stops at the first matching id. For ids [3, 7, 7] and userId 7, only the item at
			// index 1 changes; if nothing matches, nothing is refreshed.
			if (user.getId() == userId) {
				// The flag is stored as a long: 1 for followed, 0 for not followed.
				user.getMyRelationship().setIsFollowed(isFollowed ? 1L : 0L);
				notifyDataSetChanged();
				return;
			}
		}
    }
}
