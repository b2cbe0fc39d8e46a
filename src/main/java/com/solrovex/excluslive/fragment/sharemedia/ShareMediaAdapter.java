/*
 * Lists users as possible share recipients and keeps a set of selected user ids that flips on each
 * row tap. Each bound row draws its button from that set: a done icon on the follow background
 * when selected, otherwise a share icon on white. The fragment reads the same set to enable
 * sending and to build the recipient list.
 */
package com.solrovex.excluslive.fragment.sharemedia;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.UserListAdapter;
import com.solrovex.excluslive.model.User;

import java.util.HashSet;
import java.util.Set;

public class ShareMediaAdapter extends UserListAdapter<User> {
    /**
     * Keyed by user id rather than row position, so a selection survives scrolling and rebinding,
     * and a user can be chosen at most once.
     */
    private Set<Long> selectedIds = new HashSet<>();

    public ShareMediaAdapter(Context context) {
        super(context);
    }

    /**
     * Returns the live set, not a copy, so callers see every later toggle and can change the
     * selection directly.
     */
    public Set<Long> getSelectedIds() {
        return selectedIds;
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        int layoutRes;
        // Item rows use the friend layout and loading rows use the progress bar layout.
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                layoutRes = R.layout.item_recyclerview_friend;
                break;
            case VIEW_TYPE_PROGRESS:
                layoutRes = R.layout.progressbar_item;
                break;
            default:
                layoutRes = 0;
                break;
        }
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
    }

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder viewHolder) {
        User item = getItem(position);
        bindUserInfo(item, viewHolder);

        ImageView followImageView = (ImageView) viewHolder.getView(R.id.btn_follow);
        // The look is set in both branches on every bind, so a recycled view never keeps the icon
        // of the row it showed before.
        if (selectedIds.contains(item.getId())){
            followImageView.setImageResource(R.drawable.ic_done);
            followImageView.setBackgroundResource(R.drawable.bg_btn_follow);
        } else {
            followImageView.setImageResource(R.drawable.ic_share_black);
            followImageView.setBackgroundColor(Color.WHITE);
        }
    }

    /**
     * Toggles membership by id: tapping user 7 once adds 7, and tapping again removes it.
     */
    public void onItemClicked(RecyclerView recyclerView, int position, View v) {
        User item = getItem(position);
        if (selectedIds.contains(item.getId())){
            selectedIds.remove(item.getId());
        } else {
            selectedIds.add(item.getId());
        }
        // Rebinds every row so the button icon of the tapped row matches the new selection.
        notifyDataSetChanged();
    }

}
