/*
 * Presenter for the live-stream viewer page. It forwards gift sending to the live data service and
 * opens the Facebook, Twitter and Google share dialogs through the social service. It reports
 * Twitter and Google shares with a URL built from the media id, and posts close and minimize
 * events on the event bus. For Facebook and Twitter, the presenter registers itself as the dialog
 * listener before opening the dialog and removes itself in both the completed and the failed
 * callback. A completed Twitter share is handed back to the view.
 */
package com.solrovex.excluslive.fragment.mediaviewer.livestream.viewerpage;

import com.solrovex.excluslive.activity.AppActivity;
import com.solrovex.excluslive.event.CloseLiveStreamEvent;
import com.solrovex.excluslive.event.MinimizeLiveStreamEvent;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.service.LiveDataService;
import com.solrovex.excluslive.service.MediaService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.SocialService;
import com.solrovex.excluslive.util.Constant;

import org.greenrobot.eventbus.EventBus;

public class ViewerPagePresenter extends AppPresenter<ViewerPageView> implements SocialService.SocialSharingViaDialogListener {

  private MediaService mediaService;

  private LiveDataService liveDataService;

  private SocialService socialService;

  public ViewerPagePresenter(EventBus eventBus) {
    super(eventBus);
    mediaService = ServiceFactory.getInstance().getMediaService();
    liveDataService = ServiceFactory.getInstance().getLiveDataService();
    socialService = ServiceFactory.getInstance().getSocialService();
  }

  public boolean sendGift(Item gift, long quantity) {
    // Returns the live data service's result unchanged.
    return liveDataService.sendGift(gift, quantity);
  }

  public void shareOnFacebookViaDialog(Media media, AppActivity activity) {
    // The presenter registers before the dialog opens so the dialog's outcome reaches it; the
    // completed or failed callback then removes it.
    socialService.addSocialSharingViaDialogListener(this);
    socialService.shareOnFacebookViaDialog(media, activity);
  }

  public void shareOnTwitterViaDialog(Media media, AppActivity activity) {
    socialService.addSocialSharingViaDialogListener(this);
    socialService.shareOnTwitterViaDialog(media, activity);
  }

  public void shareOnGoogleViaDialog(Media media, AppActivity activity) {
    // Unlike Facebook and Twitter, no listener is added here.
    socialService.shareOnGoogleViaDialog(media, activity);
  }

  public void sendTwitterSharing(Media media) {
    // The media id is substituted into the Twitter share URL template before the share is reported
    // under "twitter".
    String sharingUrl = String.format(Constant.SocialSharing.SHARE_TWITTER_URL, media.getId());
    socialService.sendSharing(media.getId(), "twitter", sharingUrl);
  }

  public void sendGoogleSharing(Media media) {
    String sharingUrl = String.format(Constant.SocialSharing.SHARE_GOOGLE_URL, media.getId());
    socialService.sendSharing(media.getId(), "google", sharingUrl);
  }

  public void closeLivestream() {
    // The presenter does not close the stream itself; it only posts the event for bus subscribers.
    eventBus.post(new CloseLiveStreamEvent());
  }

  public void notifyMinimizeMediaPlayer() {
    eventBus.post(new MinimizeLiveStreamEvent());
  }

  @Override
  public void facebookSharingViaDialogCompleted() {
    socialService.removeSocialSharingViaDialogListener(this);
  }

  @Override
  public void facebookSharingViaDialogFailed() {
    socialService.removeSocialSharingViaDialogListener(this);
  }

  @Override
  public void twitterSharingViaDialogCompleted() {
    socialService.removeSocialSharingViaDialogListener(this);
    // After removing itself, the presenter hands the completed share back to the view so the view
    // can report it.
    getView().sendTwitterSharing();
  }

  @Override
  public void twitterSharingViaDialogFailed() {
    socialService.removeSocialSharingViaDialogListener(this);
  }

  @Override
  public void googleSharingViaDialogCompleted() {

  }

  @Override
  public void googleSharingViaDialogFailed() {

  }
}
