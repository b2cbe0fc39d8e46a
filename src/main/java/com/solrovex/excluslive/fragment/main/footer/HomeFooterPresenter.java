/*
 * Presenter for the footer that subscribes to ReceiveGlobalDataEvent on the bus passed in at
 * construction and forwards the event's Global data to the attached view. The event is delivered
 * on the main thread, so the view can be updated directly.
 */
package com.solrovex.excluslive.fragment.main.footer;

import com.solrovex.excluslive.event.ReceiveGlobalDataEvent;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.service.GlobalDataService;
import com.solrovex.excluslive.service.ServiceFactory;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HomeFooterPresenter extends AppPresenter<HomeFooterView> {

  private static final String TAG = "ChatPresenter";

  private GlobalDataService globalDataService;

  public HomeFooterPresenter(EventBus presenterBus) {
    super(presenterBus);
    globalDataService = ServiceFactory.getInstance().getGlobalDataService();
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEvent(ReceiveGlobalDataEvent event) {
    // Events that arrive while no view is attached are dropped rather than queued.
    if (isViewAttached()) {
      getView().updateGlobalData(event.getGlobalData());
    }
  }
}
