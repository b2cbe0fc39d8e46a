/*
 * Lists the user's Facebook friends, with a follow action on each row. The access token is read
 * from the fragment arguments under "facebook_access_token" and passed to the presenter when it is
 * created. The adapter draws each row with the Facebook icon. A tap on the follow button toggles
 * following, and any other tap opens the user popup.
 */
package com.solrovex.excluslive.fragment.connectfriend.connectfacebook;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.UserListFagment;
import com.solrovex.excluslive.model.User;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ConnectFacebookFriendFragment extends UserListFagment<User, PtrFrameLayout, ConnectFacebookFriendView, ConnectFacebookFriendPresenter> implements ConnectFacebookFriendView, View.OnClickListener {

	@Override
	protected int getLayoutRes() {
		return R.layout.fragment_connect_social_friend;
	}

	@Override
	public ConnectFacebookFriendPresenter createPresenter() {
		// The arguments must already hold the token, because the presenter receives it once, here,
		// when it is created.
		return new ConnectFacebookFriendPresenter(EventBusFactory.getInstance().getPresenterBus(),
			getAccessToken());
	}

	@Override
	protected BaseListAdapter<User> createAdapter() {
		return new ConnectSocialFriendAdapter(getActivity(), R.drawable.ic_facebook_connect_on);
	}

	@Override
	protected void onItemClicked(RecyclerView parent, int position, View view) {
		// The position indexes the adapter's current items, and the item is looked up through the
		// adapter attached to the list.
		User item = ((ConnectSocialFriendAdapter)parent.getAdapter()).getItem(position);
		// The follow button triggers the follow action; a tap on any other view in the row opens
		// the popup.
		if(view.getId() == R.id.btn_follow) {
			onFollowButtonClicked(item);
		} else {
			showUserPopup(item);
		}
	}

	@Override
	public void updateFollowStatus(long userId, boolean followed) {
		((ConnectSocialFriendAdapter)mAdapter).updateFollowStatus(userId, followed);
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
		return getString(R.string.fragment_title_connect_facebook_friend);
	}

	private String getAccessToken() {
		return getArguments().getString("facebook_access_token");
	}
}
