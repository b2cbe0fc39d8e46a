/*
 * Checks whether the server is answering by requesting client info on the io scheduler and
 * handling the reply on the main thread. Any reply counts as the server being back, whatever its
 * contents, and makes an attached view start the auth activity. Errors are only printed, so
 * nothing changes until the fragment's next resume calls checkServerStatus again.
 */
package com.solrovex.excluslive.fragment.webview.maintenance;

import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.model.ClientInfo;
import com.solrovex.excluslive.service.MiscService;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class MaintenancePresenter extends AppPresenter<MaintenanceView> {

    private MiscService miscService = ServiceFactory.getInstance().getMiscService();

    public MaintenancePresenter(EventBus presenterBus) {
        super(presenterBus);
    }

    public void checkServerStatus() {
        miscService.getClientInfo()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<ClientInfo>>() {
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {}

                    @Override
                    public void onNext(SingleDto<ClientInfo> clientInfoSingleDto) {
                        // The view may have detached while the request was running; in that case
                        // the reply is ignored.
                        if (isViewAttached()) {
                            getView().startAuthActivity();
                        }
                    }
                });
    }
}
