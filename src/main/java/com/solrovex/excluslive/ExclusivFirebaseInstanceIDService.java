/*
 * Sends the device's Firebase messaging token to the server when Firebase reports a new token. The
 * static sendToken can also be called directly by other code. It sends only when both a Firebase
 * token and a logged-in auth token exist.
 */
package com.solrovex.excluslive;

import android.text.TextUtils;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.model.Empty;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class ExclusivFirebaseInstanceIDService extends FirebaseInstanceIdService {

    @Override
    public void onTokenRefresh() {
       sendToken();
    }

    public static void sendToken() {
        String token = FirebaseInstanceId.getInstance().getToken();

        if (TextUtils.isEmpty(token)) {
            return;
        }

        // When there is no current auth token the request is skipped, and this token is sent only
        // if sendToken is called again later.
        if (TextUtils.isEmpty(ServiceFactory.getInstance().getAuthService().getCurrentToken())) {
            return;
        }

        // The request runs on the io scheduler and delivers its result on the main thread. The
        // observer's callbacks are empty, so neither success nor failure triggers any further
        // action.
        ServiceFactory.getInstance().getMiscService().sendFirebaseToken(token)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<Empty>>() {
                    @Override
                    public void onNext(@NonNull SingleDto<Empty> result) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
