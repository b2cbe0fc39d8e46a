/*
 * Shows a pull-to-refresh list of the current user's Google friends on top of UserListFagment. A
 * ConnectGoogleFriendPresenter loads the pages and a ConnectSocialFriendAdapter renders them. When
 * the presenter is created, the fragment reads a Google auth code from its arguments and hands it
 * over, so the arguments must be set before that point. Row taps either follow a user or open a
 * popup, and follow changes reported by the presenter are written straight into the adapter.
 */
package com.solrovex.excluslive.fragment.connectfriend.connectgoogle;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.UserListFagment;
import com.solrovex.excluslive.fragment.connectfriend.connectfacebook.ConnectSocialFriendAdapter;
import com.solrovex.excluslive.model.User;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ConnectGoogleFriendFragment extends UserListFagment<User, PtrFrameLayout, ConnectGoogleFriendView, ConnectGoogleFriendPresenter> implements ConnectGoogleFriendView, View.OnClickListener {
    public ConnectGoogleFriendFragment() {
    }

    @Override
    public ConnectGoogleFriendPresenter createPresenter() {
        // The auth code is read only once, here; if the "google_auth_code" key is absent,
        // Bundle.getString gives null and that null is what the presenter sends with every
        // request.
        return new ConnectGoogleFriendPresenter(EventBusFactory.getInstance().getPresenterBus(), getAuthCode());
    }

    @Override
    protected BaseListAdapter<User> createAdapter() {
        // The drawable marks each row as a Google connection; the same adapter class serves the
        // Twitter screen with a different icon.
        return new ConnectSocialFriendAdapter(getActivity(), R.drawable.ic_googleplus_connect_on);
    }

    @Override
    protected void onItemClicked(RecyclerView recyclerView, int position, View v) {
        User entity = ((ConnectSocialFriendAdapter) recyclerView.getAdapter()).getItem(position);
        // A tap on the follow button goes to onFollowButtonClicked; a tap anywhere else on the row
        // opens that user's popup.
        switch (v.getId()) {
            case R.id.btn_follow:
                onFollowButtonClicked(entity);
                break;
            default:
                showUserPopup(entity);
                break;
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_connect_social_friend;
    }

    /**
     * Forwards the change to the adapter keyed by user id rather than list position, so the list
     * is not reloaded.
     */
    @Override
    public void updateFollowStatus(long userId, boolean isFollowing) {
        ((ConnectSocialFriendAdapter) (mAdapter)).updateFollowStatus(userId, isFollowing);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        inflatTopToolbar(R.layout.header_common);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.fragment_title_connect_google_friend);
    }

    private String getAuthCode() {
        // getArguments() must be non-null here, so the fragment has to be created with an
        // arguments Bundle before its presenter is built.
        return getArguments().getString("google_auth_code");
    }

}
