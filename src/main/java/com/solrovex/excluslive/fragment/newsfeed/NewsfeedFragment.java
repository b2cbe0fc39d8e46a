/*
 * Home feed screen: a pull-to-refresh media list, a top toolbar with the user's avatar and a
 * notification badge, and a footer fragment. Once the view is created, it asks the presenter for
 * the current user; the reply arrives in setUserData, which loads the avatar. Global data updates
 * from the presenter refresh the badge. After every loaded page, the last item is handed to the
 * presenter as its pivot. Events for deleted media and changed subscriptions are applied straight
 * to the adapter's items.
 */
package com.solrovex.excluslive.fragment.newsfeed;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.event.MediaListType;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.fragment.main.footer.HomeFooterFragment;
import com.solrovex.excluslive.model.Global;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;
import java.util.ListIterator;

public class NewsfeedFragment extends AppRecyclerFragment<Media, PtrFrameLayout, NewsfeedView, NewsfeedPresenter> implements NewsfeedView, View.OnClickListener {

    @BindView(R.id.emptyView) TextView emptyView;
    /**
     * Found in the inflated toolbar header rather than bound by ButterKnife, so it stays null
     * until setupTopToolbar runs.
     */
    ImageView avatarImageView;
    TextView messageNotificationTextView;
    /**
     * setBottomToolbar creates its own footer instance and does not assign this field.
     */
    private HomeFooterFragment homeFooterFragment;
    /**
     * Stays null until the presenter's user request answers; updateUserInfo does nothing while it
     * is null.
     */
    private User user;

    public void setHomeFooterFragment(HomeFooterFragment homeFooterFragment) {
        this.homeFooterFragment = homeFooterFragment;
    }

    @Override
    protected void onItemClicked(RecyclerView recyclerView, int position, View view) {
        Media item = mAdapter.getItem(position);
        // A tap on the avatar opens the user popup and returns early, so it never also opens the
        // media.
        if (view.getId() == R.id.image_avatar) {
            FragmentNavigationManager.showUserPopup(getFragmentManager(), item.getUser());
            return;
        }
        // live items (type 3) open in the newsfeed list, others in the profile list
        MediaListType mediaListType = item.getType() == Constant.MediaType.STREAMING ? MediaListType.NEWSFEED : MediaListType.PROFILE;
        MediaParams data = new MediaParams(item, mediaListType);
        onMediaItemClicked(data);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The request is asynchronous; the avatar appears only once setUserData is called back.
        presenter.getUserInfo();
        setupToolbarScroll();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The avatar is reloaded on each resume from the user already held, once the first request
        // has answered.
        updateUserInfo();
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        View toolbarView = inflatTopToolbar(R.layout.header_newsfeed);
        // These views live in the header inflated into the toolbar, not in the fragment layout, so
        // they are looked up here.
        avatarImageView = toolbarView.findViewById(R.id.image_avatar_newsfeed);
        messageNotificationTextView = toolbarView.findViewById(R.id.text_message_notification);
        View messageNotificationImageView = toolbarView.findViewById(R.id.image_message_notification);
        messageNotificationImageView.setOnClickListener(this);

        // This must follow the lookup above, because updateMessageNotification writes to
        // messageNotificationTextView.
        updateMessageNotification();
        avatarImageView.setOnClickListener(this);
        // Runs after avatarImageView is found, so a user that arrived earlier is shown as soon as
        // the toolbar exists.
        updateUserInfo();
    }

    @Override
    protected void setBottomToolbar() {
        super.setBottomToolbar();
        HomeFooterFragment fragment = new HomeFooterFragment();
        // Replacing without a back stack entry means Back does not strip the footer from the
        // screen.
        replaceViewWithFragmentWithoutAddBackStack(bottomToolbar.getId(), fragment);
        bottomToolbar.setVisibility(View.VISIBLE);

    }

    @Override
    public NewsfeedPresenter createPresenter() {
        return new NewsfeedPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected BaseListAdapter<Media> createAdapter() {
        return new NewsfeedAdapter(getActivity());
    }

    @Override
    protected boolean isLightStatusBar() {
        return false;
    }

    @Override
    protected String getErrorMessage(Throwable error, boolean pullToRefresh) {
        return "";
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_newfeed;
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.image_avatar_newsfeed:
                getMainActivity().openNavigationDrawer();
                break;
            case R.id.image_message_notification:
                getMainActivity().showNotifications();
                break;
            default:
                break;
        }


    }

    @Override
    public void setUserData(User user) {
        this.user = user;
        updateUserInfo();
    }

    private void updateUserInfo() {
        if (user == null) {
            return;
        }
        ImageUtils.loadAvatar(getContext(), this.user.getAvatarUrl(), avatarImageView);
    }

    @Override
    public void updateGlobalData(Global data) {
        updateMessageNotification();
    }

    private void updateMessageNotification() {
        Global globalData = presenter.getGlobalData();

        // A count of 3, for example, shows the badge with "3"; zero or below hides it entirely.
        if (globalData.getNotificationCount() > 0) {
            messageNotificationTextView.setVisibility(View.VISIBLE);
            messageNotificationTextView.setText(String.valueOf(globalData.getNotificationCount()));
        } else {
            messageNotificationTextView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setData(List<Media> value) {
        super.setData(value);
        if (value.size() > 0) {
            // The pivot is the last item of the page just delivered; for example, with 20 items it
            // is the one at index 19. An empty page leaves the previous pivot in place.
            presenter.setPivot(value.get(value.size() - 1));
        }

    }

    @Override
    public void addLoadMoreData(List<Media> value) {
        super.addLoadMoreData(value);
        if (value.size() > 0) {
            presenter.setPivot(value.get(value.size() - 1));
        }
    }

    public void scrollToTopOrRefresh() {
        // The cast expects a LinearLayoutManager; a list with no layout manager yet is left alone.
        LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        int firstCompletelyVisibleItemPosition = layoutManager.findFirstCompletelyVisibleItemPosition();
        // Any position other than 0, including -1 when no item is fully visible, scrolls to the
        // top. When already at the top, the same call starts a refresh instead.
        if (firstCompletelyVisibleItemPosition != 0) {
            mRecyclerView.scrollToPosition(0);
        } else {
            contentView.autoRefresh(true);
        }

    }

    @Override
    public void finishDeletingMedia(long mediaId) {

        List<Media> items = mAdapter.getItems();
        Media deleteMedia = null;
        // A linear search by id; only the first match is removed, and an unknown id returns
        // without touching the list.
        for (Media model : items) {
            if (model.getId() == mediaId) {
                deleteMedia = model;
                break;
            }
        }
        if (deleteMedia == null) {
            return;
        }


        // The position is looked up again so the removal and its notification use the same index.
        int index = items.indexOf(deleteMedia);
        mAdapter.removeItem(index);
        mAdapter.notifyItemRemoved(index);
    }


    @Override
    public void onUpdateSubscribeStatus(long userId, boolean isSubscribed) {
        ListIterator<Media> iterator = mAdapter.getItems().listIterator();
        while (iterator.hasNext()) {
            // nextIndex is read before next, so it is the position of the item about to be
            // returned.
            int index = iterator.nextIndex();
            Media next = iterator.next();
            User user = next.getUser();
            // Every item owned by that user is updated and redrawn; items without a relationship
            // object are skipped.
            if (user.getId() == userId && user.getMyRelationship() != null) {
                user.getMyRelationship().setIsSubscribed(Utils.longValue(isSubscribed));
                mAdapter.notifyItemChanged(index);
            }
        }
    }
}
