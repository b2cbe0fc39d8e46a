/*
 * Presenter that pages a user's banned or muted viewers from the banned service and sends changes
 * back to it. The three-argument constructor stores the owner id and ban level used by list
 * requests and unbanAll. Every list request uses the cursor2 paging type and the configured item
 * limit. The two write calls subscribe on the io scheduler, deliver on the main thread, and on
 * success ask an attached view to reshowView so the list is fetched again. Each returned
 * Disposable joins the inherited subscriptions collection.
 */
package com.solrovex.excluslive.fragment.bannedusers;

import android.util.Log;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.fragment.common.AppRecyclerPresenter;
import com.solrovex.excluslive.model.BannedViewer;
import com.solrovex.excluslive.service.AuthService;
import com.solrovex.excluslive.service.BannedService;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class BannedUsersPresenter extends AppRecyclerPresenter<BannedViewer, BannedUsersView> {
        private static final String TAG = "BannedUserPresenter";
        private String pType;
        private BannedService bannedService;
        private AuthService authService;
        private long userID;
        private long banLevel;

        /**
         * Leaves userID and banLevel at 0 and authService unset, so getAuthID and owner-specific
         * requests need the other constructor.
         */
        public BannedUsersPresenter(EventBus bus) {
            super(bus);
            Log.d(TAG, "constructor " + this.toString());
            pType = "cursor2";
            bannedService = ServiceFactory.getInstance().getBannedService();
            mLimitItemsEachRequest = Config.REQUEST_LIMIT_ITEMS;
        }

        public BannedUsersPresenter(EventBus bus, long userID, long banLevel) {
            super(bus);
            Log.d(TAG, "constructor " + this.toString());
            this.pType = "cursor2";
            this.userID = userID;
            this.banLevel = banLevel;
            bannedService = ServiceFactory.getInstance().getBannedService();
            authService = ServiceFactory.getInstance().getAuthService();
            mLimitItemsEachRequest = Config.REQUEST_LIMIT_ITEMS;
        }

        /**
         * Id of the signed-in user, which the fragment compares with userID to decide owner-only
         * actions.
         */
        public long getAuthID() {
            return authService.getCurrentUserId();
        }

        @Override
        protected Observable<ListDto<BannedViewer>> createDataObservable(boolean pullToRefresh) {
            // pullToRefresh is not used; every load asks with the same owner, paging type, limit
            // and level.
            return bannedService.getList(userID, pType, mLimitItemsEachRequest, banLevel);
        }

        @Override
        protected BaseListService getService() {
            return bannedService;
        }

        protected void updateBannedViewer(long ownerId, BannedViewer viewer, long duration) {
            // The viewer's current ban level and reason id are sent unchanged; only the duration
            // differs, 0 or -1 from the fragment.
            Disposable subscription = bannedService.updateBannedViewer(ownerId, viewer.getViewer().getId(), viewer.getBanLevel(), viewer.getReasonId(), duration)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<SingleDto<BannedViewer>>() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            // An error only prints the stack trace, and the view is not refreshed.
                            isViewAttached();
                        }

                        @Override
                        public void onNext(SingleDto<BannedViewer> dto) {
                            // The view may have been detached while the request ran, so it is
                            // refreshed only if it is still attached.
                            if (isViewAttached()) {
                                getView().reshowView();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            subscriptions.add(subscription);
        }

        protected void unbanAll() {
            // Only the ban level is sent; unlike updateBannedViewer, no owner id is passed.
            Disposable subscription = bannedService.unbanAll(banLevel)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new DisposableObserver<SingleDto<BannedViewer>>() {
                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                            isViewAttached();
                        }

                        @Override
                        public void onNext(SingleDto<BannedViewer> dto) {
                            if (isViewAttached()) {
                                getView().reshowView();
                            }
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            subscriptions.add(subscription);
        }

    }
