/*
 * Loads the tag list and the current user for the start page. Each call subscribes to a service
 * observable on the io scheduler, delivers on the Android main thread, and passes the payload to
 * the view only if one is still attached. Each Disposable is added to the inherited subscriptions.
 * Errors are only printed, so the view keeps its earlier state.
 */
package com.solrovex.excluslive.fragment.camera.startpage;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.model.Tag;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.AuthService;
import com.solrovex.excluslive.service.MediaService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.TagService;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class StartPagePresenter extends BasePresenter<StartPageView> {
    private MediaService mediaService = ServiceFactory.getInstance().getMediaService();
    private TagService tagService = ServiceFactory.getInstance().getTagService();
    private AuthService authService = ServiceFactory.getInstance().getAuthService();
    private UserService userService = ServiceFactory.getInstance().getUserService();

    public StartPagePresenter(EventBus presenterBus) {
        super(presenterBus);
    }

    public void getTags() {
        // Passes Integer.MAX_VALUE to getList; only the list inside the ListDto reaches the view.
        Disposable disposable = tagService.getList(Integer.MAX_VALUE).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<ListDto<Tag>>() {

                    @Override
                    public void onNext(ListDto<Tag> tagListDto) {
                        // The result can arrive after the fragment's view is gone, so delivery is
                        // skipped then.
                        if (isViewAttached()) {
                            getView().showTags(tagListDto.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure showTags is never called, so the chips keep their layout
                        // state.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });

        subscriptions.add(disposable);
    }

    public void getCurrentUser() {
        // The user id comes from AuthService, so this loads whichever account is currently signed
        // in.
        Disposable disposable = userService.get(authService.getCurrentUserId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribeWith(new DisposableObserver<SingleDto<User>>() {

                    @Override
                    public void onNext(SingleDto<User> userDto) {
                        if (isViewAttached()) {
                            getView().setUser(userDto.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the fragment's user stays null, which leaves the premium
                        // switch unrestricted.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        subscriptions.add(disposable);
    }
}
