/*
 * Presenter for the camera screen. The fragment uses it only to read the signed-in user's id,
 * which comes from the AuthService that ServiceFactory provides.
 */
package com.solrovex.excluslive.fragment.camera;

import com.solrovex.core.model.Pagination;
import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.service.AuthService;
import com.solrovex.excluslive.service.MediaService;
import com.solrovex.excluslive.service.ServiceFactory;

import org.greenrobot.eventbus.EventBus;

public class CameraPresenter extends BasePresenter<CameraView> {

  private static final String TAG = "STREAMTAG";

  private int currentMediaIndex = 0;

  private int LIMIT_ONE_REQUEST = 2;

  private MediaService mediaService;
  private AuthService authService;
  private Pagination prevPagination;
  private Pagination nextPagination;

  public CameraPresenter(EventBus presenterBus) {
    super(presenterBus);
    // A new MediaService is made for each presenter, while the AuthService comes from
    // ServiceFactory's instance.
    mediaService = new MediaService();
    authService = ServiceFactory.getInstance().getAuthService();
  }

  public long getCurrentUserId() {
    return authService.getCurrentUserId();
  }

}
