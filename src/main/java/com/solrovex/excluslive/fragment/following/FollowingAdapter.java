/*
 * Lists the users a given user follows, one row per Fan record. Each row shows the followed user's
 * info and how long ago the follow was created. setItems replaces the whole list, and
 * updateFollowStatus changes the follow flag on the matching user in place and refreshes the rows.
 */
package com.solrovex.excluslive.fragment.following;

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

import java.util.Iterator;
import java.util.List;

public class FollowingAdapter extends UserListAdapter<Fan> {

  public FollowingAdapter(Context context) {
    super(context);
  }

  @Override
  protected View createView(Context context, ViewGroup parent, int viewType) {
    int layoutRes = 0;
    switch (viewType) {
      case VIEW_TYPE_ITEM:
        layoutRes = R.layout.item_recyclerview_fans;
        break;
      case VIEW_TYPE_PROGRESS:
        layoutRes = R.layout.progressbar_item;
    }
    return LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false);
  }

  @Override
  public void setItems(List<Fan> items) {
    // The caller's list is held by reference, not copied, so the caller's later changes show after
    // the next refresh.
    super.items = items;
    notifyDataSetChanged();
  }

  @Override
  protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
    Fan item = getItem(position);
    // The row describes the followed user from getUserIdol, while the time label comes from the
    // Fan record's creation time.
    bindUserInfo(item.getUserIdol(), holder);

    TextView textViewTime = (TextView) holder.getView(R.id.text_info);
    String timeString = Utils.relativeTimeToString(item.getCreatedAt());
    textViewTime.setText(getContext().getString(R.string.from_, timeString));
  }

  @Override
  public int getItemViewType(int position) {
    return super.getItemViewType(position);
  }

  @Override
  public void updateFollowStatus(long userId, boolean status) {

    // Stops at the first row whose followed user has userId and stores the flag as 1 for true or 0
    // for false. With no match, nothing changes and no refresh happens.
    for (Iterator<Fan> iterator = items.iterator(); iterator.hasNext(); ) {
      Fan fan = iterator.next();
      if (fan.getUserIdol().getId() == userId) {
        fan.getUserIdol().getMyRelationship().setIsFollowed(status ? 1L : 0L);
        notifyDataSetChanged();
        break;
      }
    }
  }
}
