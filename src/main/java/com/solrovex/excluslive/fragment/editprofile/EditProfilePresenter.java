/*
 * Fetches the current user and submits profile edits for EditProfileView through UserService;
 * AuthService is used only to get the current user's id. Each request runs on an IO thread and
 * delivers its result on the Android main thread. Each request's Disposable is added to the
 * inherited subscriptions, and results reach the view only while it is attached.
 */
package com.solrovex.excluslive.fragment.editprofile;

import android.util.Log;

import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.AuthService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class EditProfilePresenter extends AppPresenter<EditProfileView> {
    private static final String TAG = "EditProfilePresenter";
    private UserService userService;
    private AuthService authService;

    public EditProfilePresenter(EventBus presenterBus) {
        super(presenterBus);
        // Logs toString() so that separate presenter instances can be told apart in debug output.
        Log.d(TAG, "constructor " + toString());
        this.userService = ServiceFactory.getInstance().getUserService();
        this.authService = ServiceFactory.getInstance().getAuthService();
    }

    public void editProfile(String nickName, String description) {
        // Every call starts a fresh request, so two quick taps on done send two edits.
        Disposable disposable = this.userService
                .editProfile(nickName, description)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    public void onError(Throwable e) {
                        // The view may have been detached while the request was running, so each
                        // callback checks first and otherwise drops the result.
                        if (isViewAttached()) {
                            getView().showError(e, false);
                        }
                    }

                    public void onNext(SingleDto<User> userSingleDto) {
                        if (isViewAttached()) {
                            // The user returned in the response is not passed on; the view only
                            // learns that the edit succeeded.
                            getView().notifyEditProfileSuccess();
                        }
                    }

                    public void onComplete() {
                    }
                });
        // The disposable is kept in subscriptions so the request is cancelled together with the
        // presenter's other subscriptions.
        this.subscriptions.add(disposable);
    }

    public void loadData() {
        // The id is read when loadData is called, so the loaded profile belongs to whoever is
        // signed in at that moment.
        Disposable disposable = this.userService
                .get(authService.getCurrentUserId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    public void onError(Throwable e) {
                        // Unlike editProfile, this path also prints the stack trace before
                        // reporting the error.
                        e.printStackTrace();
                        if (isViewAttached()) {
                            getView().showError(e, false);
                        }
                    }

                    public void onNext(SingleDto<User> userSingleDto) {
                        if (isViewAttached()) {
                            // Only the DTO's data payload reaches the view's setData.
                            getView().setData(userSingleDto.getData());
                        }
                    }

                    public void onComplete() {
                    }
                });
        this.subscriptions.add(disposable);
    }
}
