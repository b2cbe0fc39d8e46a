/*
 * Base fragment for user lists that handles follow taps and applies follow or subscribe changes. A
 * tap on a followed user opens an unfollow confirmation, or shows a toast if the user is
 * subscribed. A tap on an unfollowed user asks the presenter to follow. Status updates are passed
 * to the adapter, which must be a UserListAdapter.
 */
package com.solrovex.excluslive.fragment.common;

import android.view.View;
import android.widget.Toast;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.Utils;

public abstract class UserListFagment<M, CV extends View, V extends UserListView<M>, P extends UserListPresenter<M, V>>
        extends AppRecyclerFragment<M, CV, V, P> implements BaseView<M> {

    protected void showUserPopup(User user) {
        FragmentNavigationManager.showUserPopup(getChildFragmentManager(), user);
    }

    protected void onFollowButtonClicked(User user) {
        if (user.getMyRelationship().getIsFollowed() > 0) {
            showUnfollowConfirmDialog(user);
        } else {
            presenter.follow(user);
        }
    }

    private void showUnfollowConfirmDialog(User user) {
        // Subscribed users cannot be unfollowed here, so the toast tells the viewer to unsubscribe
        // first.
        if(Utils.booleanValue(user.getMyRelationship().getIsSubscribed())){
            Toast.makeText(getContext(),R.string.unsubscribe_to_unfollow, Toast.LENGTH_SHORT).show();
        }else {
            FragmentNavigationManager.showUnfollowConfirmationPopup(getChildFragmentManager(), user);
        }

    }

    public void updateFollowStatus(long userId, boolean isFollowed) {
        ((UserListAdapter) mAdapter).updateFollowStatus(userId, isFollowed);
    }

    public void updateSubscribeStatus(long userId, boolean isSubscribed) {
        ((UserListAdapter) mAdapter).updateSubscribeStatus(userId, isSubscribed);
    }
}
