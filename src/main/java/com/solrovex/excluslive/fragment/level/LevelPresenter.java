/*
 * Presenter for the level screen. loadData fetches the user on an I/O thread and delivers it on
 * the main thread. On success it calls setData and then showContent on the view; on error it calls
 * showError. getLevel is a synchronous master-data lookup that the fragment calls for the current
 * and the next level while it renders.
 */
package com.solrovex.excluslive.fragment.level;

import android.util.Log;

import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.model.Level;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.MasterdataService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class LevelPresenter extends AppPresenter<LevelView> {
    private UserService mUserService;
    private MasterdataService mMasterdataService;
    private static final String TAG = "LevelPresenter";


    public LevelPresenter(EventBus presenterBus) {
        super(presenterBus);
        Log.d(TAG, "constructor " + toString());
        mUserService = ServiceFactory.getInstance().getUserService();
        mMasterdataService = ServiceFactory.getInstance().getMasterdataService();
    }

    public void loadData(long userId) {
        // The request runs on the io scheduler, and its callbacks are moved to the Android main
        // thread so they can touch views.
        DisposableObserver<SingleDto<User>> observer = mUserService.get(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onNext(SingleDto<User> dto) {
                        // update data
                        if (isViewAttached()) {
                            // The user must be stored before showContent, because showContent
                            // reads it; when no view is attached, the result is dropped.
                            getView().setData(dto.getData());
                            getView().showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (isViewAttached()) {
                            // false marks this as a first load rather than a pull-to-refresh.
                            getView().showError(e, false);
                        }

                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // Keeping the observer in the inherited subscriptions collection lets it be disposed
        // together with the presenter's other work.
        subscriptions.add(observer);

    }

    /**
     * Called with user.getLevel() and user.getLevel() + 1, so the service must be able to answer
     * for the level after the user's current one.
     */
    public Level getLevel(long level) {
        return mMasterdataService.getLevel(level);
    }
}
