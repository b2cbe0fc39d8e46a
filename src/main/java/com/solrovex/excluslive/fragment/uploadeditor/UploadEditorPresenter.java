/*
 * Fetches the current user's profile on an IO thread, stores it in currentUser and then, on the
 * main thread, tells an attached view through finishLoadingUserInfo. currentUser is null until a
 * load succeeds, and a failed load is only logged. The editor fragment reads getCurrentUser for
 * its premium level check.
 */
package com.solrovex.excluslive.fragment.uploadeditor;

import android.util.Log;

import com.solrovex.core.model.SingleDto;
import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class UploadEditorPresenter extends BasePresenter<UploadEditorView> {

    private static final String TAG = "UploadMediaPresenter";

    private UserService userService;

    /**
     * Null until the first successful load, and only replaced by a later successful load.
     */
    private User currentUser;

    public User getCurrentUser() {
        return currentUser;
    }

    public UploadEditorPresenter(EventBus eventBus) {
        super(eventBus);
        Log.d(TAG, "constructor " + toString());
        userService = ServiceFactory.getInstance().getUserService();
    }

    public void loadCurrentUser() {
        // The request runs on the IO scheduler and results arrive on the main thread, so the
        // callback may touch the view's widgets.
        userService.getMyProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SingleDto<User>>() {
                    @Override
                    public void accept(@NonNull SingleDto<User> userSingleDto) throws Exception {
                        currentUser = userSingleDto.getData();
                        // If the view has detached before the response, the user is still stored
                        // but no callback is made.
                        if (isViewAttached()) {
                            getView().finishLoadingUserInfo();
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(@NonNull Throwable throwable) throws Exception {
                        // On failure currentUser keeps its previous value and the view gets no
                        // callback.
                        Log.e(TAG, "loadCurrentUser failed", throwable);
                    }
                });
    }
}
