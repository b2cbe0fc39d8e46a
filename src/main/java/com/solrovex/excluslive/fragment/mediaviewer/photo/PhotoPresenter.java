/*
 * Photo-viewer presenter that, on a subscribe event, either queues the event as pending or tells
 * the view right away that the idol is now subscribed.
 */
package com.solrovex.excluslive.fragment.mediaviewer.photo;

import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.event.SubscribeIdolEvent;
import com.solrovex.excluslive.fragment.mediaviewer.base.MediaViewerPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PhotoPresenter extends MediaViewerPresenter<PhotoView> {

  private static final String TAG = "PhotoPresenter";

  public PhotoPresenter(EventBus eventBus, MediaParams params) {
    super(eventBus, params);
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(SubscribeIdolEvent event) {
    // If addPendingEvent reports the event as pending, the view is not updated now.
    boolean isPending = addPendingEvent(event);
    if (!isPending) {
      // The flag is always true, because this handler only receives subscribe events.
      getView().onUpdateSubscribeStatus(event.getIdolId(), true);
    }
  }
}
