/*
 * Backs a media viewer screen. It pages through one user's media of the current item's type in
 * both directions around the item being shown, using cursor-based requests once a cursor exists.
 * It also starts Facebook, Twitter and Google sharing dialogs, records Twitter and Google shares,
 * and sends delete and report requests. Delete errors come back as bus events on the main thread.
 * For Facebook and Twitter, the presenter registers itself as the sharing listener before each
 * dialog opens and unregisters when that dialog completes or fails.
 */
package com.solrovex.excluslive.fragment.mediaviewer.base;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.activity.AppActivity;
import com.solrovex.excluslive.base.media.MediaPresenter;
import com.solrovex.excluslive.event.DeleteMediaErrorEvent;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.event.MinimizeLiveStreamEvent;
import com.solrovex.excluslive.model.BanReason;
import com.solrovex.excluslive.model.Empty;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.service.MasterdataService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.SocialService;
import com.solrovex.excluslive.util.Constant;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class MediaViewerPresenter<V extends MediaViewerView> extends MediaPresenter<V>
    implements SocialService.SocialSharingViaDialogListener {
  private static final String TAG = "PhotoPresenter";

  private SocialService socialService = ServiceFactory.getInstance().getSocialService();
  /**
   * Assigned in both constructors, so getBanReasons can rely on it whichever constructor built the
   * presenter.
   */
  private MasterdataService masterdataService;

  public MediaViewerPresenter(EventBus eventBus, MediaParams mediaParams) {
    super(eventBus, mediaParams);
    masterdataService = ServiceFactory.getInstance().getMasterdataService();
  }

  public MediaViewerPresenter(EventBus eventBus) {
    super(eventBus);

    // Only this one-argument constructor assigns mediaService here; the two-argument form leaves
    // it unassigned in this class.
    mediaService = ServiceFactory.getInstance().getMediaService();
    masterdataService = ServiceFactory.getInstance().getMasterdataService();

  }

  @Override
  protected Observable<ListDto<Media>> createNextDataObservable() {
    // With no cursor yet, the first forward page is anchored on currentMedia itself; after that,
    // each request continues from nextPagination.
    if (nextPagination == null) {
      return mediaService.getUserMedias(userId,
                                        currentMedia.getType(),
                                        currentMedia,
                                        limitItemsEachRequest);
    } else {
      return mediaService.getNextUserMedias(userId,
                                            currentMedia.getType(),
                                            limitItemsEachRequest,
                                            nextPagination);
    }
  }

  @Override
  protected Observable<ListDto<Media>> createPreviousDataObservable() {
    // Mirrors the forward case: once a cursor exists it is used, otherwise the backward page is
    // anchored on currentMedia.
    if (previousPagination != null) {
      return mediaService.getPreviousUserMedias(userId,
                                                currentMedia.getType(),
                                                limitItemsEachRequest,
                                                previousPagination);
    } else {
      return mediaService.getPreviousUserMedias(userId,
                                                currentMedia.getType(),
                                                currentMedia,
                                                limitItemsEachRequest);
    }
  }

  public void shareOnFacebookViaDialog(Media media, AppActivity activity) {
    // Registering before opening the dialog ensures the completion or failure callback reaches
    // this presenter. Each callback below unregisters it again, so it stays registered only while
    // a dialog is open.
    socialService.addSocialSharingViaDialogListener(this);
    socialService.shareOnFacebookViaDialog(media, activity);
  }

  public void shareOnTwitterViaDialog(Media media, AppActivity activity) {
    socialService.addSocialSharingViaDialogListener(this);
    socialService.shareOnTwitterViaDialog(media, activity);
  }

  public void shareOnGoogleViaDialog(Media media, AppActivity activity) {
    // Unlike Facebook and Twitter, no listener is registered here, so the Google callbacks are not
    // routed to this presenter by this call.
    socialService.shareOnGoogleViaDialog(media, activity);
  }

  public void sendTwitterSharing(Media media) {
    // send share info to site
    String mediaUrl = String.format(Constant.SocialSharing.SHARE_TWITTER_URL, media.getId());
    socialService.sendSharing(media.getId(), "twitter", mediaUrl);
  }

  public void sendGoogleSharing(Media media) {
    // send share info to site
    String mediaUrl = String.format(Constant.SocialSharing.SHARE_GOOGLE_URL, media.getId());
    socialService.sendSharing(media.getId(), "google", mediaUrl);
  }

  public void deleteCurrentMedia() {
    deleteMedia(currentMedia);
  }

  public void deleteMedia(Media media) {
    // Only the request is issued here; a failure reaches the view later through the
    // DeleteMediaErrorEvent handler below.
    mediaService.delete(media.getId());
  }

  //region implements SocialService.SocialSharingViaDialogListener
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
    // After a successful Twitter dialog, the view is asked to report the share; it is called
    // without checking whether it is attached.
    getView().sendTwitterSharing();
  }

  @Override
  public void twitterSharingViaDialogFailed() {
    socialService.removeSocialSharingViaDialogListener(this);
  }

  //endregion

  @Override
  public void googleSharingViaDialogCompleted() {
  }

  @Override
  public void googleSharingViaDialogFailed() {
  }

  public void notifyMinimizeMediaPlayer() {
    eventBus.post(new MinimizeLiveStreamEvent());
  }

  /**
   * The MAIN thread mode delivers the event on the UI thread. The attach check stops a late error
   * from reaching a view that has already gone.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(DeleteMediaErrorEvent event) {
    if (isViewAttached()) {
      getView().deleteMediaError();
    }
  }

  public List<BanReason> getBanReasons() {
    return masterdataService.getBanReasons();
  }

  public void report(Media media, long reasonId) {
    // The report runs on an IO thread and is observed on the main thread. It sends the owner's id
    // and the media's id together with the chosen reason.
    mediaService.report(media.getUserId(), media.getId(), reasonId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<SingleDto<Empty>>() {
                  @Override
                  public void onNext(@NonNull SingleDto<Empty> emptySingleDto) {

                  }

                  @Override
                  public void onError(@NonNull Throwable e) {

                  }

                  @Override
                  public void onComplete() {

                  }
                });
  }
}
