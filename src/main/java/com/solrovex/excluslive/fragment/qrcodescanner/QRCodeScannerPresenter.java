/*
 * Looks up one user by id for the scanner screen. The request runs on the io scheduler, and the
 * answer comes back on the main thread to be shown as a popup through the view.
 */
package com.solrovex.excluslive.fragment.qrcodescanner;

import com.solrovex.core.model.SingleDto;
import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class QRCodeScannerPresenter extends BasePresenter<QRCodeScannerView> {

	private UserService userService;

	public QRCodeScannerPresenter(EventBus presenterBus) {
		super(presenterBus);
		this.userService = ServiceFactory.getInstance().getUserService();
	}

	/**
	 * Errors are swallowed, so a failed lookup shows nothing. The disposable joins the base
	 * presenter's subscriptions.
	 */
	public void getUser(long id) {
		Disposable d = this.userService.get(id)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<SingleDto<User>>() {
					@Override
					public void onNext(SingleDto<User> response) {
						getView().showUserPopup(response.getData());
					}

					@Override
					public void onError(final Throwable e) {

					}
					@Override
					public void onComplete() {
					}
				});
		this.subscriptions.add(d);
	}
}
