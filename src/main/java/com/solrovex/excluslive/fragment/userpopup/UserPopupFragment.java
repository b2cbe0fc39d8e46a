/*
 * Shows a user's popup: a pager of live and profile pages above follow, message and subscribe
 * buttons. On view creation it reads the user from the arguments, sets up the buttons and pager
 * adapter, asks the presenter to reload the user and their stream, and prepares in-app billing for
 * subscriptions. The presenter answers through the view methods, which forward the user and media
 * to the adapter and redraw button labels from the user's relationship flags. The popup registers
 * itself with FragmentNavigationManager while its view exists, then clears that entry and the
 * billing helper when the view is destroyed.
 */
package com.solrovex.excluslive.fragment.userpopup;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.fragment.common.AppDialogFragment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.iap.IabUtil;

public class UserPopupFragment extends AppDialogFragment<UserPopupView, UserPopupPresenter>
        implements UserPopupView {

    static final String TAG = "UserPopupFragment";

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.btn_follow)
    Button followButton;
    @BindView(R.id.btn_message)
    Button messageButton;
    @BindView(R.id.btn_subscribe)
    Button subscribeButton;

    private User user;
    UserPopupAdapter userPopupAdapter;
    IabUtil iabUtil;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_user_popup;
    }

    @Override
    public UserPopupPresenter createPresenter() {
        return new UserPopupPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The "user" argument must hold a User; the buttons are drawn from it before fresh data
        // arrives.
        user = (User)getArguments().getSerializable("user");
        updateButtonsStatus(user);

        userPopupAdapter = new UserPopupAdapter(getContext(), getChildFragmentManager(), user, getArguments());
        viewPager.setAdapter(userPopupAdapter);
        // Called after the adapter is set, because the presenter's answers call setData and
        // setMedia, which use userPopupAdapter.
        presenter.updateUserInfo(user.getId());

        init();

        FragmentNavigationManager.setUserPopup(this);
    }


    @OnClick(R.id.btn_follow)
    public void onFollowClicked() {
        if(user.isMe())
        {
            return;
        }
        if(user.getMyRelationship() == null)
        {
            return;
        }
        // Three outcomes: followed and subscribed shows a toast and does nothing else; followed
        // only asks to confirm the unfollow; not followed sends a follow request.
        if(Utils.booleanValue(user.getMyRelationship().getIsFollowed())) {
            if(Utils.booleanValue(user.getMyRelationship().getIsSubscribed()))
            {
                Toast.makeText(getContext(),R.string.unsubscribe_to_unfollow,Toast.LENGTH_SHORT).show();
                return;
            }
            FragmentNavigationManager.showUnfollowConfirmationPopup(getFragmentManager(), user);
        }
        else {
            presenter.follow(user.getId());
        }
    }

    @OnClick(R.id.btn_message)
    public void onMessageClicked() {

        if(user.isMe())
        {
            return;
        }
        // Chat is opened only when MainActivity hosts the popup; otherwise the click is ignored.
        if (isInCameraActivty()) {
            return;
        }
        getMainActivity().showChat(user.getId());

        // After the chat opens the popup is always dismissed; the player is minimized only when
        // the minimize_media_player argument is true.
        if(shouldMinimizePlayer()) {
            presenter.notifyMinimizeMediaPlayer();
        }
        dismiss();
    }

    private boolean isInCameraActivty() {
        return !(getActivity() instanceof MainActivity);
    }

    @OnClick(R.id.btn_subscribe)
    public void onSubscribeClicked() {
        if(user==null||user.isMe())
        {
            return;
        }
        // A subscribed value of 0 starts the billing purchase; any other value asks to confirm the
        // unsubscribe and passes iabUtil along.
        if(user.getMyRelationship().getIsSubscribed() == 0) {
            subscribeUser();
        }
        else {
            FragmentNavigationManager.showUnsubscribeConfirmationPopup(getFragmentManager(), user, iabUtil);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
        // The billing helper gets the result first; only results it does not handle reach the
        // default handling.
        if (!iabUtil.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if(iabUtil != null) {
            // Disposed here because init creates a new helper each time the view is created.
            iabUtil.disposeIabHelper();
        }

        FragmentNavigationManager.setUserPopup(null);
    }

    @Override
    public void setData(User user) {
        userPopupAdapter.setUser(user);
        // This also replaces the fragment's user field, so later clicks act on the fresh data.
        updateButtonsStatus(user);
    }

    @Override
    public void setMedia(Media media) {
        if(media == null) {
            // A null media, which the presenter sends when the stream request fails, ends the live
            // page.
            userPopupAdapter.setStreamEnded(true);
        }
        else {
            userPopupAdapter.setMedia(media);
        }
    }

    @Override
    public void updateFollowStatus(long userId, boolean isFollowed) {
        // Events about other users are ignored.
        if (user != null && user.getId() == userId) {
            user.getMyRelationship().setIsFollowed(isFollowed ? 1L:0L);
            updateFollowStatus();
        }
    }

    @Override
    public void updateSubscribeStatus(long userId, boolean isSubscribed) {
        if(user.getId() == userId) {
            user.getMyRelationship().setIsSubscribed(isSubscribed ? 1L:0L);
            // Subscribing also marks the user as followed; unsubscribing leaves the follow flag as
            // it is.
            if(isSubscribed) {
                user.getMyRelationship().setIsFollowed(1L);
                updateFollowStatus();
            }
            updateSubscribeStatus();
            // The adapter pushes the change into the live page once media has been loaded.
            userPopupAdapter.onUpdateSubscribeStatus(isSubscribed);
        }
    }

    private void updateButtonsStatus(User user) {
        // Replaces the user that every click handler reads.
        this.user = user;
        updateFollowStatus();
        updateSubscribeStatus();

        // All three buttons are disabled on one's own profile.
        followButton.setEnabled(!user.isMe());
        subscribeButton.setEnabled(!user.isMe());
        messageButton.setEnabled(!user.isMe());
    }

    private void subscribeUser() {
        iabUtil.subscribe();
    }

    private void init() {
        iabUtil = new IabUtil();

        iabUtil.setUserId(user.getId());
        iabUtil.setActivity(getActivity());
        iabUtil.setupHelper(null);
    }

    private void updateFollowStatus() {
        if(user.getMyRelationship() == null)
        {
            return;
        }
        // Any positive value counts as followed; a null relationship above leaves the button as it
        // was.
        if(user.getMyRelationship().getIsFollowed() > 0) {
            followButton.setText(R.string.followed);
            followButton.setTextColor(ResourcesCompat.getColor(getResources(),
                    R.color.tab_text_selected, null));
        }
        else {
            followButton.setText(R.string.follow);
            followButton.setTextColor(ResourcesCompat.getColor(getResources(),
                    R.color.tab_text, null));
        }
    }

    private void updateSubscribeStatus() {
        if(user.getMyRelationship() == null)
        {
            return;
        }
        // Same rule as the follow button: a positive flag shows the unsubscribe label in the
        // selected colour.
        if(user.getMyRelationship().getIsSubscribed() > 0) {
            subscribeButton.setText(R.string.unsubscribe_title);
            subscribeButton.setTextColor(ResourcesCompat.getColor(getResources(),
                    R.color.tab_text_selected, null));
        }
        else {
            subscribeButton.setText(R.string.subscribe);
            subscribeButton.setTextColor(ResourcesCompat.getColor(getResources(),
                    R.color.tab_text, null));
        }
    }

    private boolean shouldMinimizePlayer() {
        // Defaults to false when the argument is missing.
        return getArguments().getBoolean("minimize_media_player", false);
    }
}
