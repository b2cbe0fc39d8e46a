/*
 * Shows one user's profile as a three-column grid whose full-width first row is the user info
 * header, with the user id read from the fragment arguments. onViewCreated asks the presenter to
 * load the user; setData stores it and refreshes the toolbar, the title and the upload or
 * subscribe button, and showDataUser then hands the stored user to ProfileAdapter. On the user's
 * own profile it offers upload, avatar change and edit, while on other profiles it sets up IabUtil
 * for subscribing and a menu for follow, ban and report. Uploads started from the editor appear as
 * placeholder rows whose count is kept in step with the presenter.
 */
package com.solrovex.excluslive.fragment.profile;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.ExclusivApplication;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.event.MediaListType;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.fragment.uploadeditor.OnCreateMediaListener;
import com.solrovex.excluslive.fragment.uploadmedia.OnMediaSelectedListener;
import com.solrovex.excluslive.fragment.uploadmedia.UploadMediaFragment;
import com.solrovex.excluslive.model.BanReason;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.iap.IabUtil;

import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.List;

public class ProfileFragment
    extends AppRecyclerFragment<Media, PtrFrameLayout, ProfileView, ProfilePresenter>
    implements ProfileView, OnCreateMediaListener {

    @BindView(R.id.emptyView)
    TextView emptyView;

    @BindView(R.id.view_upload_media_container)
    ViewGroup uploadViewContainer;
    @BindView(R.id.view_subscriber_container)
    ViewGroup subscribeViewContainer;

    /**
     * Null until setData runs; several handlers return early while it is null.
     */
    private User user = null;
    /**
     * Created in init only when viewing another user's profile, so it stays null on one's own.
     */
    private IabUtil iabUtil;

    @OnClick(R.id.btn_upload)
    public void onClickUploadMedia() {
        // The chosen file goes to the upload editor with this fragment registered as its
        // OnCreateMediaListener.
        getMainActivity().showUploadMediaFragment(new OnMediaSelectedListener() {
            @Override
            public void onMediaSelected(UploadMediaFragment fragment, String filePath) {
                getMainActivity().showUploadEditorFragment(filePath, ProfileFragment.this);
            }
        });
    }

    @OnClick(R.id.btn_subscribe)
    public void onSubscribe() {
        if (user == null) {
            return;
        }
        // A subscription flag of 0 starts a subscription; any other value cancels it.
        if (user.getMyRelationship().getIsSubscribed() == 0){
            iabUtil.subscribe();
        } else {
            iabUtil.unsubscribe();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected RecyclerView.LayoutManager createLayoutManager() {
        // Three columns; the header at position 0 spans all three, while placeholders and media
        // take one cell each.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return position == 0 ? 3 : 1;
            }
        });

        return layoutManager;
    }

    @Override
    protected void onItemClicked(RecyclerView recyclerView, int position, View view) {
        ProfileAdapter mAdapter = (ProfileAdapter) this.mAdapter;

        // Header clicks are dispatched by onUserInfoClicked on the clicked view's id.
        if (position == 0) {
            onUserInfoClicked(view);
            return;
        }

        Media media = mAdapter.getItem(position);
        // Placeholder slots hold null, so clicks on uploads in progress are ignored.
        if (media == null) {
            return;
        }

        onMediaItemClicked(new MediaParams(media, MediaListType.PROFILE));
    }

    private void onUserInfoClicked(View view) {
        if (user == null) {
            return;
        }

        long userId = user.getId();

        switch (view.getId()) {
            case R.id.btn_edit_profile:
                // The same button edits one's own profile and otherwise opens a chat with the
                // shown user, matching the edit or gift icon the adapter sets.
                if (isMyProfile()) {
                    getMainActivity().showEditProfile();
                } else {
                    getMainActivity().showChat(getUserId());
                }
                break;

            case R.id.image_avatar:
                if (isMyProfile()) {
                    selectAvatar();
                }
                break;

            case R.id.layout_level:
                getMainActivity().showLevelFragment(userId);
                break;

            case R.id.layout_tokens:
                // The token and ruby screens open only when the shown user is the current one.
                if (userId == presenter.getCurrentUserId()) {
                    getMainActivity().showTokensFragment();
                }
                break;

            case R.id.layout_rubies:
                if (userId == presenter.getCurrentUserId()) {
                    ExclusivApplication.showCashoutActivity(getMainActivity());
                }
                break;

            case R.id.layout_fans:
                showFanFragment();
                break;

            case R.id.layout_premium_fans:
                showPremiumFanFragment();
                break;

            case R.id.layout_followings:
                getMainActivity().showFollowingFragment(user.getId());
                break;

            default:
                break;
        }
    }

    private void selectAvatar() {
        getMainActivity().showUploadMediaFragment(new OnMediaSelectedListener() {
            @Override
            public void onMediaSelected(UploadMediaFragment fragment, String filePath) {
                // Closes the picker before the avatar change starts.
                getActivity().onBackPressed();
                presenter.changeAvatar(filePath);
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setupToolbarScroll();
        // If the user has not arrived yet, init runs with it null and, on another profile, shows
        // the subscribe button until setData updates it.
        presenter.loadData(getUserId());
        init();
    }

    private void init() {
        updateMainButtonIcon();
        // only not for my profile
        if (!isMyProfile()) {
            iabUtil = new IabUtil();
            iabUtil.setUserId(getUserId());
            iabUtil.setActivity(getMainActivity());
            iabUtil.setupHelper(null);
        }
    }

    private void updateMainButtonIcon() {
        if (isMyProfile()) {
            uploadViewContainer.setVisibility(View.VISIBLE);
            subscribeViewContainer.setVisibility(View.GONE);
        } else {
            uploadViewContainer.setVisibility(View.GONE);
            // The subscribe button hides only once a loaded user shows an active subscription;
            // with no user yet it stays visible.
            if (user != null && Utils.booleanValue(user.getMyRelationship().getIsSubscribed())) {
                subscribeViewContainer.setVisibility(View.GONE);
            } else {
                subscribeViewContainer.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        if (iabUtil != null) {
            // Releases the billing helper together with the views.
            iabUtil.disposeIabHelper();
        }
    }

    @Override
    public ProfilePresenter createPresenter() {
        return new ProfilePresenter(EventBusFactory.getInstance().getPresenterBus(), getUserId());
    }

    @Override
    protected BaseListAdapter<Media> createAdapter() {
        return new ProfileAdapter(getActivity(), isMyProfile());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs only when a billing helper exists and reports the result as unhandled.
        if (iabUtil != null && !iabUtil.handleActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    private long getUserId() {
        // The shown user's id comes from the "user_id" argument; isMyProfile compares it with the
        // presenter's current user id.
        return getArguments().getLong("user_id");
    }

    private long getCurrentUserId() {
        return presenter.getCurrentUserId();
    }

    private boolean isMyProfile() {
        return getCurrentUserId() == getUserId();
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_profile;
    }

    @Override
    protected String getErrorMessage(Throwable error, boolean pullToRefresh) {
        // Returns an empty string for every error, whatever pullToRefresh is.
        return "";
    }

    ImageView moreImageView;
    TextView referralTextView;
    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();

        // The referral text and the more button sit in the toolbar header rather than the list;
        // setData and onMoreClicked use the references kept here, so this must run before them.
        ViewGroup titleView = (ViewGroup) inflatTopToolbar(R.layout.header_profile);
        referralTextView = (TextView) titleView.findViewById(R.id.text_referral);
        moreImageView = (ImageView) titleView.findViewById(R.id.image_more);

        moreImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onMoreClicked();
            }
        });
    }

    private void onMoreClicked() {
        PopupMenu popupMenu = new PopupMenu(getContext(), moreImageView);
        popupMenu.inflate(R.menu.profile_menu);
        boolean isFollowed = Utils.booleanValue(user.getMyRelationship().getIsFollowed());
        // Removes the opposite entry so that one of follow or unfollow and one of ban or unban
        // shows; for a followed, unbanned user the menu keeps unfollow and ban.
        popupMenu.getMenu().removeItem(isFollowed ? R.id.menu_follow : R.id.menu_unfollow);
        popupMenu.getMenu().removeItem(user.isBanned() ? R.id.menu_ban : R.id.menu_unban);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                switch (menuItem.getItemId()) {
                    case R.id.menu_ban:
                        confirmBan(user);
                        break;

                    case R.id.menu_follow:
                        presenter.follow(user);
                        break;

                    case R.id.menu_report:
                        report(user);
                        break;

                    case R.id.menu_unban:
                        presenter.unban(user.getId());
                        break;

                    case R.id.menu_unfollow:
                        // Unfollowing is refused with a toast while subscribed; otherwise a
                        // confirmation popup decides.
                        if (Utils.booleanValue(user.getMyRelationship().getIsSubscribed())) {
                            Toast.makeText(getContext(), R.string.unsubscribe_to_unfollow, Toast.LENGTH_SHORT).show();
                        } else {
                            FragmentNavigationManager.showUnfollowConfirmationPopup(getFragmentManager(), user);
                        }
                        break;

                    default:
                        break;
                }
                // Every click is reported as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    private void confirmBan(final User user) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder
                .setMessage(R.string.sure_to_ban)
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The ban is sent only from the positive button; cancel just closes the
                        // dialog.
                        presenter.ban(user.getId());
                        dialog.dismiss();
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void report(final User user) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        String title = getString(R.string.report_, user.getFullName());
        final List<BanReason> banReasons = presenter.getBanReasons();
        // reasons is filled in the same order as banReasons, so the tapped index which maps back
        // to its BanReason.
        String[] reasons = new String[banReasons.size()];
        for (int i=0; i<banReasons.size(); i++) {
            reasons[i] = banReasons.get(i).getDescription();
        }

        builder
                .setTitle(title)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.report(user, banReasons.get(which));
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    protected String getTitle() {
        if (isMyProfile()) {
            return getString(R.string.my_profile);
        }

        // Before the user loads, another user's profile has an empty title.
        return user != null ? "@" + user.getUsername() : "";
    }

    public void onInterceptTouchEvent(MotionEvent event) {

    }

    @Override
    public void setData(User user) {
        this.user = user;
        updateMainButtonIcon();
        updateTitle();
        // Needs setupTopToolbar to have run, since referralTextView is set there.
        referralTextView.setText(user.getReferralId());
        // INVISIBLE rather than GONE keeps the button's space in the toolbar on one's own profile.
        moreImageView.setVisibility(isMyProfile() ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void showDataUser() {
        ProfileAdapter adapter = (ProfileAdapter) mAdapter;
        // Passes the user stored by setData, so setData must run first for the header to show that
        // user.
        adapter.setUser(this.user);
    }

    /**
     * Both upload callbacks pass the presenter's current count of uploads in progress, which the
     * adapter adopts as its placeholder count.
     */
    @Override
    public void onCreateMediaSuccess(Media media) {
        ((ProfileAdapter) mAdapter).onCreateMediaSuccess(media, presenter.getCreatingMediaCount());
    }

    @Override
    public void onCreateMediaError() {
        ((ProfileAdapter) mAdapter).onCreateMediaError(presenter.getCreatingMediaCount());
    }

    @Override
    public void updateFollowStatus(long userId, boolean isFollowed) {
        if (user == null) {
            return;
        }

        // Updates for other user ids are ignored; only the stored relationship changes, and no
        // view is rebound here.
        if (userId == user.getId()) {
            user.getMyRelationship().setIsFollowed(Utils.longValue(isFollowed));
        }
    }

    @Override
    public void updateBanLevel(long level) {
        if (user != null) {
            user.getMyRelationship().setBanLevel(level);
        }
    }

    private void showFanFragment() {
        // Fans and premium fans open the same screen, differing only in the first argument, 0L or
        // 1L.
        getMainActivity().showFansFragment(0L, user);
    }

    private void showPremiumFanFragment() {
        getMainActivity().showFansFragment(1L, user);
    }

    @Override
    public void updateSubscribeStatus(long userId, boolean isSubscribed) {
        if (user == null) {
            return;
        }
        if (userId == user.getId()) {
            user.getMyRelationship().setIsSubscribed(Utils.longValue(isSubscribed));
            // The container is hidden only while subscribed. Subscribing also marks the user
            // as followed.
            subscribeViewContainer.setVisibility(isSubscribed ? View.GONE : View.VISIBLE);
            if (isSubscribed) {
                user.getMyRelationship().setIsFollowed(1L);
            }
        }
    }

    @Override
    public void onCreateMedia(Media media) {
        getMainActivity().popToFragment(this);
        // The count is read after starting the upload, and the adapter is rebuilt and notified
        // only when it differs from the presenter's, so a changed placeholder count shows at once.
        presenter.createMultipartMedia(media);

        ProfileAdapter adapter = (ProfileAdapter) mAdapter;

        if (adapter.getCreatingMediaCount() != presenter.getCreatingMediaCount()) {
            adapter.setCreatingMediaCount(presenter.getCreatingMediaCount());
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Removes the row with this id if the adapter still holds it; an unknown id changes nothing.
     */
    @Override
    public void finishDeletingMedia(long mediaId) {
        ((ProfileAdapter)mAdapter).removeMedia(mediaId);
    }
}
