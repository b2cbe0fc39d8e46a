/*
 * Base fragment for viewing one media item. It shows an overlay with the owner's avatar, name,
 * post time and coin total, a child fragment for comments, a panel for picking gifts, and share
 * and overflow menus. The item first comes from the "media" argument and is later replaced through
 * changeMedia or updateCurrentMediaInfo. Sharing, gifting, reporting and deletion are passed to
 * the presenter. Results come back through the view callbacks, such as onSendGiftSuccess and
 * finishDeletingMedia, which update the overlay or close the screen.
 */
package com.solrovex.excluslive.fragment.mediaviewer.base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.PopupMenu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.event.KeyboardEvent;
import com.solrovex.excluslive.fragment.common.AppSocialFragment;
import com.solrovex.excluslive.fragment.itemselector.ItemSelectorFragment;
import com.solrovex.excluslive.fragment.mediaviewer.base.comment.MediaCommentFragment;
import com.solrovex.excluslive.model.BanReason;
import com.solrovex.excluslive.model.Comment;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public abstract class MediaViewerFragment<V extends MediaViewerView, P extends MediaViewerPresenter<V>>
        extends AppSocialFragment<V, P> implements MediaViewerView, View.OnClickListener, ItemSelectorFragment.OnGiftSelectedListener {

    /**
     * The item on screen; the view callbacks replace it, and onSendGiftSuccess changes its coin
     * total in place.
     */
    protected Media media;

    /**
     * Found in onViewCreated; null before that, so callbacks that use it need the view to exist.
     */
    protected MediaCommentFragment mediaCommentFragment;

    /**
     * Assigned by initOverlay; updateOverlayInfo checks avatarImageView for null to tell whether
     * they are set yet.
     */
    protected ImageView avatarImageView;
    protected TextView nameTextView, timeTextView, tokenTextView;

    @BindView(R.id.view_live_bottom_toolbar)
    View bottomToolbar;

    @BindView(R.id.photo_viewer_item_selector_container) protected ViewGroup itemSelectorContainer;
    @BindView(R.id.btn_more) ImageButton moreButton;
    @BindView(R.id.btn_gift) ImageButton giftButton;

    /**
     * Latest list from updateMediaList; null until the first call.
     */
    protected List<Media> currentMedias = null;

    /**
     * Expects a Serializable Media stored under "media"; a missing argument bundle fails here.
     */
    protected Media getMediaArgument() {
        return (Media) getArguments().getSerializable("media");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Set before super.onViewCreated, so the share menu is already in place while the
        // superclass sets itself up.
        shareMenuView = (ViewGroup) view.findViewById(R.id.layout_menu_sharing);
        super.onViewCreated(view, savedInstanceState);
        media = getMediaArgument();

        // The layout must contain this child fragment, since setMedia is called on it right away.
        mediaCommentFragment = (MediaCommentFragment) getChildFragmentManager().findFragmentById(R.id.fragment_media_comment);
        mediaCommentFragment.setMedia(media);

        ItemSelectorFragment itemSelectorFragment = new ItemSelectorFragment();
        itemSelectorFragment.setOnGiftSelectedListener(this);
        // Added without a back stack entry; back presses instead reach onBackPressed, which hides
        // the panel.
        this.replaceViewWithFragmentWithoutAddBackStack(R.id.photo_viewer_item_selector_container, itemSelectorFragment);

        // initOverlay must come first, or updateOverlayInfo would find avatarImageView null and
        // return.
        initOverlay();
        updateOverlayInfo(media);
    }

    @Override
    protected void shareOnFacebookViaDialog() {
        super.shareOnFacebookViaDialog();
        presenter.shareOnFacebookViaDialog(media, getMainActivity());
    }

    @Override
    protected void onAuthorizeTwitterSuccess() {
        presenter.shareOnTwitterViaDialog(media, getMainActivity());
    }

    @Override
    protected void shareOnGoogleViaDialog() {
        super.shareOnGoogleViaDialog();
        presenter.shareOnGoogleViaDialog(media, getMainActivity());
    }

    @Override
    protected void showShareMedia() {
        super.showShareMedia();
        // Shrinks the player before the share screen opens on top of it.
        presenter.notifyMinimizeMediaPlayer();
        getMainActivity().showShareMediaFragment(media.getId());
    }

    @Override
    public void sendTwitterSharing() {
        presenter.sendTwitterSharing(media);
    }

    @Override
    public void changeMedia(Media media) {
        // The overlay is filled from the new item before the field is replaced; unlike
        // updateCurrentMediaInfo, this also updates the comment fragment.
        updateOverlayInfo(media);
        this.media = media;
        mediaCommentFragment.setMedia(media);
    }

    @Override
    public void updateCurrentMediaInfo(Media media) {
        updateOverlayInfo(media);
        this.media = media;
    }

    @Override
    public void updateMediaList(List<Media> medias) {
        this.currentMedias = medias;
    }

    /**
     * Uses getView, so it works only after the fragment view exists.
     */
    protected void initOverlay() {
        avatarImageView = (ImageView) getView().findViewById(R.id.image_avatar);
        nameTextView = (TextView) getView().findViewById(R.id.text_name);
        timeTextView = (TextView) getView().findViewById(R.id.text_time);
        tokenTextView = (TextView) getView().findViewById(R.id.text_token_count);

        getView().findViewById(R.id.view_user_info).setOnClickListener(this);
        getView().findViewById(R.id.view_token_count).setOnClickListener(this);

        getView().findViewById(R.id.btn_chat).setOnClickListener(this);
        getView().findViewById(R.id.btn_share).setOnClickListener(this);
        getView().findViewById(R.id.btn_close).setOnClickListener(this);
        giftButton.setOnClickListener(this);
        moreButton.setOnClickListener(this);
    }

    @Override
    public void onSendGiftSuccess(Item data, long quantity, long mediaId) {
        // Applies only if the gift was for the item on screen. For example, a price of 10 and a
        // quantity of 3 add 30 coins to the total shown.
        if (media != null && media.getId() == mediaId) {
            media.setTotalCoin(media.getTotalCoin() + data.getPrice() * quantity);
            updateOverlayInfo(media);
        }
    }

    @Override
    public void addComments(List<Comment> comments) {
    }

    /**
     * Does nothing until initOverlay has run, so early calls only update the field in their
     * callers.
     */
    public void updateOverlayInfo(Media media) {
        if (avatarImageView == null) {
            return;
        }
        User user = media.getUser();
        ImageUtils.loadAvatar(getContext(), user.getAvatarUrl(), avatarImageView);
        nameTextView.setText(user.getVerifiedName());
        timeTextView.setText(Utils.relativeTimeToString(media.getCreatedAt()));
        tokenTextView.setText(Utils.formatNumber(media.getTotalCoin()));

        // The owner can't gift their own media, so the gift button is hidden for them.
        if (user.isMe()) {
            giftButton.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onEvent(KeyboardEvent keyboardEvent) {
        // Hides the bottom toolbar while the keyboard is open; it needs EventBus registration to
        // receive events.
        bottomToolbar.setVisibility(keyboardEvent.isKeyboardOpened() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        // The superclass gets the click first, then the switch handles this screen's own views.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_chat:
                mediaCommentFragment.setToolbarVisible(true);
                break;
            case R.id.btn_share:
                showShareMenu();
                break;
            case R.id.btn_close:
                getActivity().onBackPressed();
                break;
            case R.id.view_user_info:
                hideKeyboard();
                FragmentNavigationManager.showUserPopup(getFragmentManager(), media.getUser(), false, true);
                break;
            case R.id.view_token_count:
                onTokenCountClicked();
                break;
            case R.id.btn_gift:
                showItemSelector();
                break;
            case R.id.btn_more:
                onMoreClicked();
                break;
        }
    }

    protected void onTokenCountClicked() {
        if (media != null) {
            getMainActivity().showGiftersFragment(media.getId());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Frees Fresco's in-memory image caches when the view goes away.
        Fresco.getImagePipeline().clearMemoryCaches();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The Google share result is sent to the presenter only when the dialog returned OK.
        if (requestCode == Constant.SocialSharing.GOOGLE_PLUS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.sendGoogleSharing(media);
        }
    }

    @Override
    public boolean onBackPressed() {
        // True means the press was used here. The gift panel is closed first, then the share menu;
        // only when neither is open does the press reach the caller.
        if (isItemSelectorVisible()) {
            hideItemSelector();
            return true;
        } else if (isShareMenuVisible()) {
            hideShareMenu();
            return true;
        }
        return false;
    }

    protected void showItemSelector() {
        // Resets the bottom margin as the animation starts, undoing the negative margin set by
        // hideItemSelector.
        showView(itemSelectorContainer, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemSelectorContainer.getLayoutParams();
                params.bottomMargin = 0;
                itemSelectorContainer.setLayoutParams(params);
            }
        });
    }

    protected void hideItemSelector() {
        hideView(itemSelectorContainer, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                itemSelectorContainer.setVisibility(View.INVISIBLE);
                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) itemSelectorContainer.getLayoutParams();
                // Moves the panel below its container by its own height while it is INVISIBLE, so
                // the next show starts from off screen.
                params.bottomMargin = -itemSelectorContainer.getHeight();
                itemSelectorContainer.setLayoutParams(params);
            }
        });
    }

    protected boolean isItemSelectorVisible() {
        // True only while VISIBLE; the INVISIBLE set by hideItemSelector counts as hidden.
        return itemSelectorContainer.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onItemSelected(Item item, long quantity) {
        // Sends the gift for the current item's id; a later onSendGiftSuccess with a matching id
        // updates the coin total.
        presenter.sendGift(item, quantity, media.getId());
    }

    @OnClick(R.id.btn_more)
    public void onMoreClicked() {
        PopupMenu popupMenu = new PopupMenu(getContext(), moreButton);
        // The owner gets the owner menu and other users the standard menu; both are handled by the
        // same listener below.
        popupMenu.inflate(media.getUser().isMe() ? R.menu.more_owner_media_viewer_menu : R.menu.more_media_viewer_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.menu_report:
                        report();
                        break;
                    case R.id.menu_delete:
                        showConfirmDeletionDialog();
                        break;
                }
                // Returns true for any item, so the menu treats every click as handled.
                return true;
            }
        });
        popupMenu.show();
    }

    private void showConfirmDeletionDialog() {
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(R.string.confirm_delete_media))
                .setMessage(getString(R.string.confirm_delete_media_description))
                .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Deletes only after the user confirms; the negative button just closes
                        // the dialog.
                        deleteCurrentMedia();
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    protected void deleteCurrentMedia() {
        presenter.deleteCurrentMedia();
    }

    @Override
    public void finishDeletingMedia(long mediaId) {
        // Goes back once the presenter has no items left; otherwise the screen stays open.
        if (presenter.getItems().isEmpty()) {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void deleteMediaError() {
        Toast.makeText(getContext(), R.string.error_delete_media, Toast.LENGTH_SHORT).show();
    }

    private void report() {
        if (media == null) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        String title = getString(R.string.report_this_media);

        final List<BanReason> banReasons = presenter.getBanReasons();
        // Parallel to banReasons, so the index of the tapped label maps back to the reason's id.
        String[] reasons = new String[banReasons.size()];
        for (int i = 0; i < banReasons.size(); i++) {
            reasons[i] = banReasons.get(i).getDescription();
        }

        builder.setTitle(title)
                .setItems(reasons, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        presenter.report(media, banReasons.get(which).getId());
                    }
                });
        builder.create().show();
    }
}
