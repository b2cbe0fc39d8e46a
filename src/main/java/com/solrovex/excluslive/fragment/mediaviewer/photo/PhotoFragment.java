/*
 * Shows a photo full screen in a Fresco-based image viewer, with an overlay, a premium mask, and
 * share and gift controls from MediaViewerFragment. onViewCreated sizes the static content to the
 * screen height, reads the media argument and builds the viewer around it. If a media list is
 * already held, it loads that list too. Swiping to a page tells the presenter the new position and
 * points the comment fragment and premium mask at that page's media. Dismissing the viewer closes
 * an open menu and triggers back navigation. The presenter later pushes list changes, media
 * changes and subscription updates, and each of these is reflected in the viewer and the mask.
 */
package com.solrovex.excluslive.fragment.mediaviewer.photo;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.event.MediaListType;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.fragment.common.PremiumMask;
import com.solrovex.excluslive.fragment.itemselector.ItemSelectorFragment;
import com.solrovex.excluslive.fragment.mediaviewer.base.MediaOverlay;
import com.solrovex.excluslive.fragment.mediaviewer.base.MediaViewerFragment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.Utils;
import com.solrovex.excluslive.util.ViewUtils;
import com.stfalcon.frescoimageviewer.ImageViewer;
import com.stfalcon.frescoimageviewer.ImageViewerView;
import com.stfalcon.frescoimageviewer.OnDismissListener;

import java.util.ArrayList;
import java.util.List;

public class PhotoFragment extends MediaViewerFragment<PhotoView, PhotoPresenter> implements PhotoView, View.OnClickListener, ItemSelectorFragment.OnGiftSelectedListener {

  @BindView(R.id.view_static_content)
  View staticContentView;

  @BindView(R.id.image_view_viewer)
  ImageViewerView viewer;

  @BindView(R.id.view_premium_mask)
  PremiumMask premiumMask;

  @BindView(R.id.layout_photo_viewer)
  MediaOverlay overlay;

  /**
   * Starts with a one-item data set holding just the argument media; the formatter gives the
   * viewer each item's file URL, and updateImages can later replace the list.
   */
  private void createDialog(Media media) {
    List<Media> images = new ArrayList<>();
    images.add(media);
    ImageViewer.DataSet<Media> dataSet = new ImageViewer.DataSet<>(images);
    dataSet.setFormatter(new ImageViewer.Formatter<Media>() {
      @Override
      public String format(Media customImage) {
        return customImage.getFileUrl();
      }
    });
    viewer.setBackgroundColor(getResources().getColor(R.color.image_viewer_bg));
    viewer.setOnDismissListener(new OnDismissListener() {
      @Override
      public void onDismiss() {
        Log.d("is fragment detached", isDetached() + " getactivity " + getMainActivity());
        // Only one panel is closed per dismiss: the share menu if it is visible, otherwise the
        // item selector.
        if (isShareMenuVisible()) {
          shareMenuView.setVisibility(View.GONE);
        } else if (isItemSelectorVisible()) {
          itemSelectorContainer.setVisibility(View.GONE);
        }
        // The activity can be null once the fragment is detached, so back navigation is skipped in
        // that case.
        if (getMainActivity() != null) {
          getMainActivity().onBackPressed();
        }
      }
    });
    viewer.setOverlayView(overlay);
    // Index 0 is the only item in the initial data set.
    viewer.setUrls(dataSet, 0);

    viewer.setOverlayVisibilityChangedListener(new ImageViewerView.OverlayVisibilityChangedListener() {
      @Override
      public void onVisibilityChanged(boolean isVisible) {
        // The keyboard is hidden whenever the overlay is hidden.
        if (!isVisible) {
          hideKeyboard();
        }
      }
    });

    viewer.setPageChangeListener(new ViewPager.OnPageChangeListener() {
      @Override
      public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

      }

      @Override
      public void onPageSelected(int position) {
        if (presenter != null) {
          presenter.changeMediaPosition(position);
        }
        // Looks up the media at the new position so the comments and premium mask follow the
        // swiped page.
        Media media = presenter.getMediaAt(position);
        if (mediaCommentFragment != null) {
          mediaCommentFragment.setMedia(media);
        }
        premiumMask.setMedia(media);
      }

      @Override
      public void onPageScrollStateChanged(int state) {
        // At the start of a drag, only the first open item in this order is closed: share menu,
        // then item selector, then keyboard.
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
          if (isShareMenuVisible()) {
            hideShareMenu();
          } else if (isItemSelectorVisible()) {
            hideItemSelector();
          } else {
            hideKeyboard();
          }
        }
      }
    });


  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    // shareMenuView is filled in before the base class's onViewCreated runs.
    shareMenuView = (ViewGroup) view.findViewById(R.id.layout_menu_sharing);
    super.onViewCreated(view, savedInstanceState);

    ViewGroup.LayoutParams params = staticContentView.getLayoutParams();
    // The static content is stretched to the full screen height.
    params.height = ViewUtils.getScreenHeight();
    staticContentView.setLayoutParams(params);

    media = getMediaArgument();
    // The overlay is made visible and fully opaque before the viewer takes it as its overlay.
    overlay.setVisibility(View.VISIBLE);
    overlay.setAlpha(1.0f);
    createDialog(media);
    premiumMask.setMedia(media);

    // A media list that arrived before the view existed is applied now.
    if (null != currentMedias) {
      viewer.updateImages(currentMedias);
    }
  }

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_photo;
  }

  @Override
  public PhotoPresenter createPresenter() {
    // The presenter starts from the argument media, with the PROFILE list type.
    MediaParams params = new MediaParams(getMediaArgument(), MediaListType.PROFILE);
    return new PhotoPresenter(EventBusFactory.getInstance().getPresenterBus(), params);
  }

  @Override
  public void updateMediaList(List<Media> medias) {
    super.updateMediaList(medias);
    // The base class handles the list first; the viewer then gets the same list.
    viewer.updateImages(medias);
  }

  @Override
  public void changeMedia(Media media) {
    super.changeMedia(media);
    // The viewer scrolls only when it is not already showing this media.
    if (!media.equals(viewer.getCurrentItem())) {
      viewer.scrollToItem(media);
    }
  }

  @Override
  public void updateCurrentMediaInfo(Media currentMedia) {
    super.updateCurrentMediaInfo(currentMedia);
    User user = currentMedia.getUser();
    // The subscribe popup appears only while the fragment is resumed, the media belongs to
    // someone else, is premium (1) and its owner is not subscribed to (0).
    if (isResumed() && !currentMedia.getUser().isMe() && currentMedia.getIsPremium() == 1 && currentMedia.getUser().getMyRelationship().getIsSubscribed() == 0) {
      // The popup is shown again on every info update that meets the condition.
      FragmentNavigationManager.showUserSubscribePopup(getFragmentManager(), user);
    }
  }

  @Override
  public void onUpdateSubscribeStatus(long idolId, boolean subscribed) {
    // With no media bound yet, there is nothing to update.
    if (media == null) return;
    User user = media.getUser();
    // Only an event about this media's owner changes anything here.
    if (user.getId() == idolId) {
      if (user.getMyRelationship() != null) {
        // The subscription flag is written only if a relationship exists, but the mask below is
        // refreshed either way.
        user.getMyRelationship().setIsSubscribed(Utils.longValue(subscribed));
      }
      // Re-setting the media makes the premium mask reflect the new subscription state.
      premiumMask.setMedia(media);
    }
  }
}
