/*
 * Mediates the live chat screen. It relays send and ban requests to services, filters chat and
 * like events from the bus down to the stream set by setMedia, and loads the user's profile and
 * the broadcast price. Bus events are handled on the main thread. Chat lines and likes reach the
 * view only when it is attached.
 */
package com.solrovex.excluslive.fragment.camera.livechat;

import com.solrovex.core.model.SingleDto;
import com.solrovex.excluslive.event.ReceiveGlobalDataEvent;
import com.solrovex.excluslive.event.ReceiveLiveChatEvent;
import com.solrovex.excluslive.event.ReceiveLiveLikeEvent;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.model.BuzzEffect;
import com.solrovex.excluslive.model.Global;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.BannedService;
import com.solrovex.excluslive.service.LiveDataService;
import com.solrovex.excluslive.service.MasterdataService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.UserService;
import com.solrovex.excluslive.util.Constant;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LiveChatPresenter extends AppPresenter<LiveChatView> {

    private LiveDataService liveDataService = ServiceFactory.getInstance().getLiveDataService();
    private BannedService bannedService = ServiceFactory.getInstance().getBannedService();
    private MasterdataService masterdataService = ServiceFactory.getInstance().getMasterdataService();
    private UserService userService = ServiceFactory.getInstance().getUserService();
    /**
     * The current stream; while it is null, every chat and like event is ignored.
     */
    private Media media;

    public Media getMedia() {
        return media;
    }

    public void setMedia(Media media) {
        this.media = media;
    }

    public LiveChatPresenter(EventBus bus) {
        super(bus);
    }

    public boolean sendMessage(String msg) {
        // Returns the service result unchanged; the fragment treats false as not yet connected and
        // keeps the input.
        return liveDataService.sendMessage(msg);
    }

    public boolean sendBroadcastMessage(String msg) {
        return liveDataService.sendBroadcastMessage(msg);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveLiveChatEvent event) {
        // A room is matched by the stream owner's user id, so lines for other rooms on the shared
        // bus are dropped. Buzz messages are never added to the chat list.
        if (this.media == null || this.media.getUserId() != event.getLiveChatLine().getRoomId()) return;
        if (isViewAttached()) {
            if (!event.getLiveChatLine().isBuzzMessage()) {
                getView().addMessage(event.getLiveChatLine());
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveLiveLikeEvent event) {
        // Likes use the same room match as chat lines.
        if (this.media == null || this.media.getUserId() != event.getLiveData().getRoomId()) return;
        if (isViewAttached()) getView().addLike();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveGlobalDataEvent event) {
        Global global  = event.getGlobalData();
        getView().updateBalance(global.getBalance());
    }

    public void loadData() {
        // The profile is fetched on the io scheduler and delivered on the main thread, and the
        // disposable is kept in the inherited subscriptions collection. Errors are only printed,
        // which leaves the view's user null.
        Disposable disposable = userService.getMyProfile()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<User>>() {
                    @Override
                    public void onNext(SingleDto<User> dto) {
                        if (isViewAttached()) getView().setData(dto.getData());
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        subscriptions.add(disposable);
    }

    public void ban(long userId, long banLevel, long reasonId) {
        bannedService.ban(userId, banLevel, reasonId);
    }

    public long getBroadcastMessagePrice() {
        // Linear search: the first BuzzEffect with the BROADCAST id gives the price. If none
        // exists the result is 0, which lets a broadcast pass the balance check.
        for (BuzzEffect buzzEffect : masterdataService.getBuzzEffects()) {
            if (buzzEffect.getId() == Constant.BuzzEffectType.BROADCAST) {
                return buzzEffect.getPrice();
            }
        }
        return 0;
    }
}
