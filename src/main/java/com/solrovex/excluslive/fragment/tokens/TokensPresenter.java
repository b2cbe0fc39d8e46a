/*
 * Gives the tokens screen its pack list and the user record. The list comes from
 * iapItemService.getList called with Integer.MAX_VALUE, and the next-page observable is null. The
 * user is fetched on an IO thread and delivered on the main thread, and reaches the view only
 * while it is attached. User-info and purchase events from the event bus go to the view unless
 * addPendingEvent holds them.
 */
package com.solrovex.excluslive.fragment.tokens;

import android.util.Log;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.event.PurchaseItemSuccessEvent;
import com.solrovex.excluslive.event.UpdateMyUserInfoEvent;
import com.solrovex.excluslive.fragment.common.AppRecyclerPresenter;
import com.solrovex.excluslive.model.IapItem;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.IapItemService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TokensPresenter extends AppRecyclerPresenter<IapItem, TokensView> {
    private static final String TAG = "TokensHistoryPresenter";
    private IapItemService iapItemService;
    private UserService userService;

    public TokensPresenter(EventBus eventBus) {
        super(eventBus);
        Log.d(TAG, "constructor " + this.toString());
        iapItemService = ServiceFactory.getInstance().getIapItemService();
        userService = ServiceFactory.getInstance().getUserService();
    }

    @Override
    protected Observable<ListDto<IapItem>> createDataObservable(boolean isRefresh) {
        return iapItemService.getList(Integer.MAX_VALUE);
    }

    @Override
    protected Observable<ListDto<IapItem>> createNextDataObservable() {
        return null;
    }

    public void loadData(long userId) {
        // The disposable is added to subscriptions along with the presenter's other work.
        Disposable subscription = userService.get(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onComplete() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; the view is not told, so the balance keeps its
                        // previous text.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(SingleDto<User> dto) {
                        // The response may arrive after the view has detached. setData must come
                        // before showDataUser, because showDataUser reads the stored user.
                        if (isViewAttached()) {
                            getView().setData(dto.getData());
                            getView().showDataUser();
                        }
                    }
                });
        subscriptions.add(subscription);
    }

    @Override
    protected BaseListService getService() {
        // This returns userService, not iapItemService, which createDataObservable uses for the
        // list.
        return userService;
    }

    @Subscribe
    public void onEvent(UpdateMyUserInfoEvent event) {
        // When addPendingEvent returns true the event is held and the view is not called now; only
        // false triggers the immediate refresh.
        if (!addPendingEvent(event)) {
            getView().updateCurrentUserData();
        }
    }

    @Subscribe
    public void onEvent(PurchaseItemSuccessEvent event) {
        if (!addPendingEvent(event)) {
            getView().updateCurrentPromotion();
        }
    }
}
