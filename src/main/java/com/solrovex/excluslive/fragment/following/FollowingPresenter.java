/*
 * Loads one user's followed users page by page from the fan service, filtered by a search key, and
 * separately fetches that user's profile from the user service. The base list presenter calls
 * createDataObservable for a first page and createNextDataObservable for later ones. Both read the
 * current keySearch, so setKeySearch must come before a reload for the new key to apply. The
 * profile request runs on the io scheduler, delivers on the main thread, and reports only to an
 * attached view.
 */
package com.solrovex.excluslive.fragment.following;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.UserListPresenter;
import com.solrovex.excluslive.model.Fan;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.FanService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class FollowingPresenter extends UserListPresenter<Fan, FollowingView> {

  private FanService fanService = ServiceFactory.getInstance().getFanService();
  private UserService userService = ServiceFactory.getInstance().getUserService();
  /**
   * Starts from the constructor value, is replaced by setKeySearch, and is read on every page
   * request.
   */
  private String keySearch;
  /**
   * Fixed for the presenter's life; both the list and the profile are loaded for this id.
   */
  private long userId;
  private long isPremium = 1;

  public FollowingPresenter(EventBus eventBus, long userId, String keySearch) {
    super(eventBus);
    this.userId = userId;
    this.keySearch = keySearch;
  }

  public void setKeySearch(String keySearch) {
    this.keySearch = keySearch;
  }

  @Override
  protected BaseListService getService() {
    return fanService;
  }

  @Override
  protected Observable<ListDto<Fan>> createDataObservable(boolean shouldClearData) {
    // Requests a first page of mLimitItemsEachRequest items for userId, matching keySearch.
    return fanService.getIdols(userId, keySearch, mLimitItemsEachRequest);
  }

  @Override
  protected Observable<ListDto<Fan>> createNextDataObservable() {
    // Continues from mNextPagination, which the base class keeps, with the same user, key and page
    // size.
    return fanService.getNextIdols(userId, keySearch, mLimitItemsEachRequest, mNextPagination);
  }

  public void getUser() {
    Disposable disposable = userService.get(userId)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<SingleDto<User>>() {
          @Override
          public void onComplete() {

          }

          @Override
          public void onError(Throwable e) {
            // Errors are printed and passed to the view only while one is attached.
            e.printStackTrace();
            if (isViewAttached()) {
              getView().showError(e, false);
            }
          }

          @Override
          public void onNext(SingleDto<User> t) {
            if (isViewAttached()) {
              // Only the user payload is taken out of the SingleDto wrapper.
              getView().onGetUserComplete(t.getData());
            }
          }
        });
    // Added to subscriptions so the request can be disposed together with the presenter's other
    // subscriptions.
    subscriptions.add(disposable);
  }
}
