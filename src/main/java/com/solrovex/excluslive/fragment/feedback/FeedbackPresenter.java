/*
 * Sends feedback text through the user service and reports the outcome to the attached view. The
 * request runs on the IO scheduler and delivers its result on the main thread. Its disposable is
 * kept in the inherited subscriptions collection.
 */
package com.solrovex.excluslive.fragment.feedback;

import android.util.Log;

import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class FeedbackPresenter extends AppPresenter<FeedbackView> {

    private static final String TAG = "FeedbackPresenter";

    private UserService userService;

    public FeedbackPresenter(EventBus eventBusPresenter) {
        super(eventBusPresenter);
        Log.d(TAG, "constructor " + toString());
        userService = ServiceFactory.getInstance()
                .getUserService();
    }

    public void submitFeedback(String feedback) {
        // Each call starts a separate request. The returned user is never read; its arrival alone
        // counts as success.
        Disposable disposable = userService.submitFeedback(feedback)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeWith(new DisposableObserver<SingleDto<User>>() {
            @Override
            public void onNext(SingleDto<User> singleDto) {
                // The view may detach while the request is in flight, and then the result is
                // dropped.
                if (isViewAttached()) {
                    getView().notifySubmitFeedbackSuccess();
                }
            }
            @Override
            public void onError(Throwable e) {
                if (isViewAttached()) {
                    // false marks this as not a pull-to-refresh error.
                    getView().showError(e, false);
                }
            }
            // Completion needs no action because success is handled in onNext.
            @Override
            public void onComplete() {
            }
        });
        subscriptions.add(disposable);
    }
}
