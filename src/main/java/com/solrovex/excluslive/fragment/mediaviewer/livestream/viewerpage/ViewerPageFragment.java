/*
 * Runs the viewer overlay of a live stream, showing the streamer header, viewer and token counts,
 * up to three top viewers, chat, a gift picker, a gift layer and an animation player. The chat,
 * picker, gift layer and player are child fragments looked up in onViewCreated. The presenter
 * pushes data in through updateCurrentStreamInfo and updateStreamStats, and clearStreamStats
 * resets it. The gift button swaps the chat, toolbar and top viewers for the item selector, and
 * back press reverses that before it closes the share menu. Share actions pass currentMedia to the
 * presenter, and keyboard events hide the toolbar and top viewers.
 */
package com.solrovex.excluslive.fragment.mediaviewer.livestream.viewerpage;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.event.KeyboardEvent;
import com.solrovex.excluslive.fragment.camera.gift.GiftLayerFragment;
import com.solrovex.excluslive.fragment.camera.livechat.LiveChatFragment;
import com.solrovex.excluslive.fragment.common.AppSocialFragment;
import com.solrovex.excluslive.fragment.itemselector.ItemSelectorFragment;
import com.solrovex.excluslive.fragment.mediaviewer.animation.animationplayer.AnimationPlayerFragment;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.live.StreamStats;
import com.solrovex.excluslive.model.live.TopViewer;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.ViewUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;

public class ViewerPageFragment extends
        AppSocialFragment<ViewerPageView, ViewerPagePresenter> implements
        ViewerPageView, ItemSelectorFragment.OnGiftSelectedListener {

    @BindView(R.id.view_live_bottom_toolbar)
    View bottomToolbar;

    @BindView(R.id.view_viewer_page)
    View viewerPageContent;

    @BindView(R.id.view_item_selector_container)
    ViewGroup itemSelectorContainer;

    @BindView(R.id.view_live_chat_container)
    View liveChatContainer;

    @BindView(R.id.view_live_gift_container)
    ViewGroup liveGiftContainer;

    @BindView(R.id.image_avatar)
    ImageView avatarImageView;

    @BindView(R.id.text_name)
    TextView nameTextView;

    @BindView(R.id.text_viewer_count)
    TextView viewerCountTextView;

    @BindView(R.id.text_token_count)
    TextView tokenCountTextView;

    @BindView(R.id.view_top_viewers)
    View topViewersView;

    @BindView(R.id.view_first_viewer)
    View firstViewerView;

    @BindView(R.id.view_second_viewer)
    View secondViewerView;

    @BindView(R.id.view_third_viewer)
    View thirdViewerView;

    @BindView(R.id.btn_chat)
    View chatButton;

    @BindView(R.id.btn_share)
    View shareButton;

    @BindView(R.id.btn_gift)
    View giftButton;

    @BindView(R.id.btn_more)
    ImageButton moreButton;

    @BindView(R.id.view_like_handler)
    View likeHandler;
    /**
     * Held so a like listener set before the views bind can still be attached in onViewCreated.
     */
    private View.OnClickListener onLikeClickListener;

    /**
     * Holds the latest stats from updateStreamStats. It is null after clearStreamStats, and the
     * top-viewer click handlers check for that.
     */
    private StreamStats streamStats;
    private LiveChatFragment liveChatFragment;
    ItemSelectorFragment itemSelectorFragment;
    private GiftLayerFragment liveGiftFragment;
    private AnimationPlayerFragment animationPlayerFragment;

    /**
     * Set by updateCurrentStreamInfo even when the views are not bound; the share, gifters and
     * gift-result paths read it.
     */
    private Media currentMedia;
    /**
     * Stays null until updateCurrentStreamInfo runs with bound views, so onUserInfoClicked does
     * nothing before that.
     */
    private User user;

    public LiveChatFragment getLiveChatFragment() {
        return liveChatFragment;
    }

    public ItemSelectorFragment getItemSelectorFragment() {
        return itemSelectorFragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // The inherited share menu field is filled before the base onViewCreated runs, so that
        // method sees it set.
        shareMenuView = (ViewGroup) view.findViewById(R.id.layout_menu_sharing);
        super.onViewCreated(view, savedInstanceState);

        // The layout must declare these child fragments by id; the item selector and animation
        // player are used right after their lookup.
        liveChatFragment = (LiveChatFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_live_chat);

        itemSelectorFragment = (ItemSelectorFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_item_selector);
        // Gifts picked in the selector come back to onItemSelected here.
        itemSelectorFragment.setOnGiftSelectedListener(this);

        liveGiftFragment = (GiftLayerFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_live_gift);

        animationPlayerFragment = (AnimationPlayerFragment) getChildFragmentManager()
                .findFragmentById(R.id.fragment_expensive_item_animation);

        animationPlayerFragment.setListener(new AnimationPlayerFragment.AnimationPlayerListener() {
            @Override
            public void onAnimationPlayerStateChanged(AnimationPlayerFragment fragment, AnimationPlayerFragment.AnimationPlayerState state) {
                // Any state other than IDLE closes the keyboard and hides the page content with
                // INVISIBLE, which keeps its layout size; IDLE shows the content again.
                if (state == AnimationPlayerFragment.AnimationPlayerState.IDLE) {
                    viewerPageContent.setVisibility(View.VISIBLE);
                } else {
                    hideKeyboard();
                    viewerPageContent.setVisibility(View.INVISIBLE);
                }
            }
        });

        moreButton.setVisibility(View.GONE);

        initTopViewersView();

        // This listener runs after every layout pass, not once. When the gift container is shorter
        // than the gift image height plus 10 dp, its top margin is reduced by the shortfall so the
        // container grows upward. For example, a needed height of 120 px and an actual height of
        // 100 px lower topMargin by 20. The null context check skips passes after the fragment is
        // detached.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (getContext() == null)
                    return;

                int gap = 10; // dp
                int neededHeight = getContext().getResources().getDimensionPixelSize(
                        R.dimen.gift_image_height) + ViewUtils.dpToPx(gap);
                if (liveGiftContainer.getHeight() < neededHeight) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) liveGiftContainer.getLayoutParams();
                    layoutParams.topMargin -= (neededHeight - liveGiftContainer.getHeight());
                    liveGiftContainer.setLayoutParams(layoutParams);
                }
            }
        });
        // Attaches a like listener that was set before the view existed, or null if none was set
        // yet.
        likeHandler.setOnClickListener(onLikeClickListener);
    }

    @Override
    protected void shareOnFacebookViaDialog() {
        super.shareOnFacebookViaDialog();
        // The base handling runs first, then the presenter shares currentMedia through the main
        // activity.
        presenter.shareOnFacebookViaDialog(currentMedia, getMainActivity());
    }

    @Override
    protected void shareOnGoogleViaDialog() {
        super.shareOnGoogleViaDialog();
        presenter.shareOnGoogleViaDialog(currentMedia, getMainActivity());
    }

    @Override
    protected void onAuthorizeTwitterSuccess() {
        // After authorization succeeds, the share goes straight to the presenter with
        // currentMedia.
        presenter.shareOnTwitterViaDialog(currentMedia, getMainActivity());
    }

    @Override
    protected void showShareMedia() {
        super.showShareMedia();
        // Minimizes the player before opening the share screen for the current media's id, so
        // currentMedia must already be set.
        presenter.notifyMinimizeMediaPlayer();
        getMainActivity().showShareMediaFragment(currentMedia.getId());
    }

    @Override
    public void sendTwitterSharing() {
        presenter.sendTwitterSharing(currentMedia);
    }

    /**
     * Gives each of the three top-viewer slots its own fixed avatar border colour; each slot
     * layout must contain a CircleImageView with id image_avatar.
     */
    private void initTopViewersView() {
        CircleImageView avatarImageView = (CircleImageView) firstViewerView.findViewById(R.id.image_avatar);
        avatarImageView.setBorderColor(Color.parseColor("#FFED00"));

        avatarImageView = (CircleImageView) secondViewerView.findViewById(R.id.image_avatar);
        avatarImageView.setBorderColor(Color.parseColor("#E9EFF1"));

        avatarImageView = (CircleImageView) thirdViewerView.findViewById(R.id.image_avatar);
        avatarImageView.setBorderColor(Color.parseColor("#C69870"));
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_viewer_page;
    }

    @Override
    public ViewerPagePresenter createPresenter() {
        return new ViewerPagePresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @OnClick(R.id.btn_chat)
    public void onChatClick() {
        // The top viewers come back when a keyboard-closed event arrives or when back press closes
        // the item selector.
        liveChatFragment.setToolbarVisible(true);
        topViewersView.setVisibility(View.GONE);
    }

    @OnClick(R.id.btn_gift)
    public void onGiftClick() {
        // onBackPressed restores all three of these views when it closes the selector.
        liveChatContainer.setVisibility(View.GONE);
        bottomToolbar.setVisibility(View.GONE);
        topViewersView.setVisibility(View.GONE);
        showItemSelector();
    }

    private void showItemSelector() {
        // At the start of the show animation the bottom margin is reset to 0, undoing the negative
        // margin set by hideItemSelector, so the container sits at the bottom edge.
        showView(itemSelectorContainer, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemSelectorContainer.getLayoutParams();
                layoutParams.bottomMargin = 0;
                itemSelectorContainer.setLayoutParams(layoutParams);
            }
        });
    }

    private void hideItemSelector() {
        hideView(itemSelectorContainer, new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // At the end of the animation the container becomes INVISIBLE, so
                // isItemSelectorVisible reports false. The margin is set to minus its height,
                // which moves the container below its bottom edge.
                itemSelectorContainer.setVisibility(View.INVISIBLE);
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) itemSelectorContainer.getLayoutParams();
                layoutParams.bottomMargin = -itemSelectorContainer.getHeight();
                itemSelectorContainer.setLayoutParams(layoutParams);
            }
        });
    }

    @OnClick(R.id.btn_share)
    public void onShareClick() {
        showShareMenu();
    }

    private boolean isItemSelectorVisible() {
        // Only VISIBLE counts. The container stays VISIBLE until the hide animation ends, so a
        // back press during that animation still finds it visible.
        return itemSelectorContainer.getVisibility() == View.VISIBLE;
    }

    @OnClick(2131231441)
    public void onUserInfoClicked() {
        if (user == null) {
            return;
        }
        // The keyboard is closed before the popup for the header user opens.
        hideKeyboard();
        showUserPopup(user);
    }

    @OnClick(2131231436)
    public void onTokenCountClicked() {
        // Opens the gifters list for the current media and minimizes the player; the click is
        // ignored until media has been set.
        if (currentMedia != null) {
            getMainActivity().showGiftersFragment(currentMedia.getId());
            presenter.notifyMinimizeMediaPlayer();
        }
    }

    @OnClick(R.id.view_first_viewer)
    public void onFirstViewerClicked() {
        // A slot opens a popup only while stats exist and that rank is filled.
        if (streamStats != null && streamStats.getFirstTopViewer() != null) {
            showUserPopup(streamStats.getFirstTopViewer());
        }
    }

    @OnClick(R.id.view_second_viewer)
    public void onSecondViewerClicked() {
        if (streamStats != null && streamStats.getSecondTopViewer() != null) {
            showUserPopup(streamStats.getSecondTopViewer());
        }
    }

    @OnClick(R.id.view_third_viewer)
    public void onThirdViewerClicked() {
        if (streamStats != null && streamStats.getThirdTopViewer() != null) {
            showUserPopup(streamStats.getThirdTopViewer());
        }
    }

    private void showUserPopup(User user) {
        // Uses the fragment manager this fragment belongs to, not the child manager.
        FragmentNavigationManager.showUserPopup(getFragmentManager(), user, false, true);
    }

    @Override
    public boolean onBackPressed() {
        // Back first closes the item selector and restores the chat, toolbar and top viewers, then
        // closes the share menu. Returning false leaves the press to the caller.
        if (isItemSelectorVisible()) {
            hideItemSelector();
            liveChatContainer.setVisibility(View.VISIBLE);
            bottomToolbar.setVisibility(View.VISIBLE);
            topViewersView.setVisibility(View.VISIBLE);
            return true;
        }
        if (isShareMenuVisible()) {
            hideShareMenu();
            return true;
        }
        return false;
    }

    @Subscribe
    public void onEvent(KeyboardEvent event) {
        // An open keyboard hides the toolbar and top viewers; a closed one shows both again.
        bottomToolbar.setVisibility(event.isKeyboardOpened() ? View.GONE : View.VISIBLE);
        topViewersView.setVisibility(event.isKeyboardOpened() ? View.GONE : View.VISIBLE);
    }

    @Override
    public void updateCurrentStreamInfo(Media currentMedia, User user) {
        // The media is stored first, so the share menu has it while the stream info loads. The
        // views are not bound yet, so the rest has to be repeated once the fragment is created.
        this.currentMedia = currentMedia;
        // The avatar view serves as the check that views are bound.
        if (avatarImageView == null) {
            return; // fragment is not created
        }
        this.user = user;
        // Falls back to the media owner when no user is given, so currentMedia must be non-null in
        // that case.
        if (this.user == null) this.user = currentMedia.getUser();
        ImageUtils.loadAvatar(getContext(), this.user.getAvatarUrl(), avatarImageView);
        nameTextView.setText(this.user.getVerifiedName());

        // The chat, gift layer and animation player all receive the same media.
        liveChatFragment.setMedia(currentMedia);
        liveGiftFragment.setMedia(currentMedia);
        animationPlayerFragment.setMedia(currentMedia);
    }

    public void updateStreamStats(StreamStats streamStats) {
        this.streamStats = streamStats;
        // Counts are formatted with Utils.formatNumber; streamStats and its top-viewer list are
        // dereferenced without a null check.
        viewerCountTextView.setText(Utils.formatNumber(streamStats.getViewerCount()));
        tokenCountTextView.setText(Utils.formatNumber(streamStats.getTokenCount()));

        List<TopViewer> topViewers = streamStats.getTopThreeViewers();
        int topViewersCount = topViewers.size();

        // All slots are hidden before they are filled by count, so a slot left over from an
        // earlier update is cleared. For example, two viewers show the first two slots and leave
        // the third GONE.
        firstViewerView.setVisibility(View.GONE);
        secondViewerView.setVisibility(View.GONE);
        thirdViewerView.setVisibility(View.GONE);

        if (topViewersCount > 0) {
            showTopViewerInfo(topViewers.get(0), firstViewerView);
        }
        if (topViewersCount > 1) {
            showTopViewerInfo(topViewers.get(1), secondViewerView);
        }
        if (topViewersCount > 2) {
            showTopViewerInfo(topViewers.get(2), thirdViewerView);
        }

    }

    public void clearStreamStats() {
        // Stats are cleared before the bound check, so top-viewer clicks stop working even when no
        // views exist.
        streamStats = null;

        if (avatarImageView == null) {
            return;
        }

        // A transparent image replaces the streamer avatar and the texts are emptied.
        avatarImageView.setImageResource(android.R.color.transparent);
        nameTextView.setText("");
        viewerCountTextView.setText("");
        tokenCountTextView.setText("");

        firstViewerView.setVisibility(View.GONE);
        secondViewerView.setVisibility(View.GONE);
        thirdViewerView.setVisibility(View.GONE);
    }

    private void showTopViewerInfo(TopViewer topViewer, View topViewerView) {
        topViewerView.setVisibility(View.VISIBLE);

        // Each slot's subviews are looked up on every call by the same ids the slot layout uses.
        CircleImageView avatarImageView = (CircleImageView) topViewerView.findViewById(R.id.image_avatar);
        TextView nameTextView = (TextView) topViewerView.findViewById(R.id.text_name);
        TextView tokenCountTextView = (TextView) topViewerView.findViewById(R.id.text_token_count);

        ImageUtils.loadAvatar(getContext(), topViewer.getAvatarUrl(), avatarImageView);
        nameTextView.setText(topViewer.getVerifiedName());
        // The slot shows the viewer's total coins formatted with Utils.formatTokens.
        tokenCountTextView.setText(Utils.formatTokens(topViewer.getTotalCoin()));
    }

    @Override
    public void onItemSelected(Item gift, long countInput) {
        // The selected gift and count are passed unchanged to the presenter.
        presenter.sendGift(gift, countInput);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Google sharing is sent only when its request returns RESULT_OK.
        if (requestCode == Constant.SocialSharing.GOOGLE_PLUS_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            presenter.sendGoogleSharing(currentMedia);
        }
    }

    /**
     * Stores the listener for onViewCreated and attaches it at once if the like handler is already
     * bound.
     */
    public void setOnLikeClickListener(View.OnClickListener onClickListener) {
        onLikeClickListener = onClickListener;
        if (likeHandler != null) {
            likeHandler.setOnClickListener(onLikeClickListener);
        }
    }
}
