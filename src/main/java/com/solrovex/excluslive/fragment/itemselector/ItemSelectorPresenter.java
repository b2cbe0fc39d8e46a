/*
 * Feeds the gift picker. The item list is read synchronously from the master data service, the
 * user profile is fetched asynchronously, and balance changes arrive as global data events on the
 * event bus. The profile request runs on the io scheduler and is delivered on the main thread, and
 * it reaches the view only while one is attached.
 */
package com.solrovex.excluslive.fragment.itemselector;

import com.solrovex.core.model.SingleDto;
import com.solrovex.core.presenter.BasePresenter;
import com.solrovex.excluslive.event.ReceiveGlobalDataEvent;
import com.solrovex.excluslive.model.Global;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.MasterdataService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ItemSelectorPresenter extends BasePresenter<ItemSelectorView> {
    private MasterdataService masterdataService;
    private UserService userService;

    public ItemSelectorPresenter(EventBus eventBus) {
        super(eventBus);
        masterdataService = ServiceFactory.getInstance().getMasterdataService();
        userService = ServiceFactory.getInstance().getUserService();
    }

    public List<Item> getItems() {
        // Returns whatever the master data service holds at call time, without a network request.
        return masterdataService.getItems();
    }

    public void loadData() {
        Disposable disposable = userService.getMyProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onNext(SingleDto<User> user) {
                        // The view can detach before the response arrives, and in that case the
                        // result is dropped.
                        if (isViewAttached()) {
                            // setData comes first because showContent reads the stored user.
                            getView().setData(user.getData());
                            getView().showContent();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed, so the view gets no error state and its user
                        // stays null.
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        // The disposable is added to subscriptions alongside the presenter's other subscriptions.
        subscriptions.add(disposable);
    }

    /**
     * EventBus delivers this on the main thread, as required for updating views.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveGlobalDataEvent event) {
        Global global = event.getGlobalData();
        getView().updateBalance(global.getBalance());
    }
}
