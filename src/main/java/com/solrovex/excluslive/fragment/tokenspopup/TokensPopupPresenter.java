/*
 * Loads every token pack from the IAP item service and hands the list to the popup view. The
 * request runs on an IO thread and its result is delivered on the main thread, where the view is
 * touched. The presenter also exposes the signed-in user's id from the auth service.
 */
package com.solrovex.excluslive.fragment.tokenspopup;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.model.IapItem;
import com.solrovex.excluslive.service.AuthService;
import com.solrovex.excluslive.service.IapItemService;
import com.solrovex.excluslive.service.MasterdataService;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class TokensPopupPresenter extends BasePresenter<TokensPopupView> {
    private MasterdataService masterdataService;
    private AuthService authService;
    private IapItemService iapItemService;

    public TokensPopupPresenter(EventBus eventBus) {
        super(eventBus);
        this.masterdataService = ServiceFactory.getInstance().getMasterdataService();
        this.authService = ServiceFactory.getInstance().getAuthService();
        this.iapItemService = ServiceFactory.getInstance().getIapItemService();
    }

    public void loadData() {
        // Integer.MAX_VALUE as the limit asks for all packs in one request rather than paging.
        Disposable disposable = iapItemService.getList(Integer.MAX_VALUE)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<ListDto<IapItem>>() {
                    @Override
                    public void onNext(ListDto<IapItem> iapItemListDto) {
                        // The view may be gone by the time the response arrives; in that case the
                        // data is dropped.
                        if (isViewAttached()) {
                            getView().setData(iapItemListDto.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Failures are only printed, so the view is not told and the list stays
                        // empty.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The subscription is kept with the presenter's other disposables so it can be cancelled
        // together with them.
        subscriptions.add(disposable);
    }

    /**
     * Reads the id straight from the auth service each time it is called.
     */
    public long getCurrentUserId() {
        return authService.getCurrentUserId();
    }
}
