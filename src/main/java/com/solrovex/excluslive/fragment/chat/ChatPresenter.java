/*
 * Loads and sends messages for one conversation. Paged history comes from chatService through the
 * inherited loadData and loadMoreData, and both skip while the conversation id is negative until
 * the fragment calls setConversationId. Live lines arrive as bus events on the main thread and go
 * to the view's addMessage unless addPendingEvent holds them back; socket errors are shown only
 * when their HTTP status is 400. getConverstionByUserID fetches a conversation on an io thread and
 * returns it to the view through getConversationCompleted.
 */
package com.solrovex.excluslive.fragment.chat;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.event.ReceiveConversationLineEvent;
import com.solrovex.excluslive.event.ReceiveSocketErrorEvent;
import com.solrovex.excluslive.fragment.common.AppRecyclerPresenter;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.excluslive.model.ConversationLine;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.service.AuthService;
import com.solrovex.excluslive.service.ChatService;
import com.solrovex.excluslive.service.ConversationService;
import com.solrovex.excluslive.service.MasterdataService;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatPresenter extends AppRecyclerPresenter<ConversationLine, ChatView> {

    private static final String TAG = "ChatPresenter";

    /**
     * Negative, as the fragment passes -1, means the conversation is unknown, and every list load
     * is skipped.
     */
    private long conversationId;
    
    private ChatService chatService;
    private ConversationService conversationService;
    private AuthService authService;
    private MasterdataService masterdataService;
    private User myProfile;

    public void setConversationId(long conversationId) {
        this.conversationId = conversationId;
    }

    public void setMyProfile(User myProfile) {
        this.myProfile = myProfile;
    }

    /**
     * The fragment compares this id with the conversation's creator id to choose the current
     * user's profile.
     */
    public long getMyID() {
        return authService.getCurrentUserId();
    }

    public ChatPresenter(EventBus eventBus, long conversationId) {
        super(eventBus);
        this.conversationId = conversationId;
        this.chatService = ServiceFactory.getInstance().getChatService();
        this.conversationService = ServiceFactory.getInstance().getConversationService();
        this.authService = ServiceFactory.getInstance().getAuthService();
        this.masterdataService = ServiceFactory.getInstance().getMasterdataService();
    }

    @Override
    public void loadData(boolean forceReload) {
        // Without this guard, a request for conversation -1 would be sent before the fragment
        // supplies the real id.
        if (conversationId < 0) {
            return;
        }
        super.loadData(forceReload);
    }

    @Override
    public void loadMoreData() {
        if (conversationId < 0) {
            return;
        }
        super.loadMoreData();
    }

    @Override
    protected Observable<ListDto<ConversationLine>> createDataObservable(boolean forceReload) {
        // The first page holds mLimitItemsEachRequest lines; the next-page request adds the
        // mNextPagination cursor kept by the base presenter.
        return chatService.getList(conversationId, mLimitItemsEachRequest);
    }

    @Override
    protected Observable<ListDto<ConversationLine>> createNextDataObservable() {
        return chatService.getNextList(conversationId, mLimitItemsEachRequest, mNextPagination);
    }

    @Override
    protected BaseListService getService() {
        return chatService;
    }

    /**
     * The fragment treats false as not sent: it keeps the typed text and shows a connecting toast.
     */
    public boolean sendMessage(String text) {
        return chatService.sendMessage(text, conversationId);
    }

    public void sendGift(long giftId, long quantity, String message, long receiverId) {
        chatService.sendGift(giftId, quantity, message, conversationId, receiverId);
    }

    /**
     * Uses the id passed in rather than the field. The socket repository is shared, so
     * disconnectSocket takes no id.
     */
    public void connectSocket(long conversationId) {
        RepositoryFactory.getInstance().getChatSocketRepository().connect(conversationId);
    }

    public void disconnectSocket() {
        RepositoryFactory.getInstance().getChatSocketRepository().disconnect();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveConversationLineEvent event) {
        // When addPendingEvent returns true, the line is not shown at once.
        if (!addPendingEvent(event)) {
            getView().addMessage(event.getConversationLine());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ReceiveSocketErrorEvent event) {
        if (isViewAttached()) {
            // Only status 400 reaches the user; other socket errors are dropped.
            if (event.getSocketError().getHttpStatus() == 400L) {
                getView().showErrorMessage(event.getSocketError().getMsg());
            }
        }
    }
    
    public void getConverstionByUserID(long userId) {
        // Runs on an io thread and delivers on the main thread. Results and errors reach the view
        // only while it is attached, and the subscription is kept in the inherited subscriptions.
        Disposable disposable = conversationService.getByUserID(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<Conversation>>() {
                    @Override
                    public void onNext(SingleDto<Conversation> result) {
                        if (isViewAttached()) {
                            getView().getConversationCompleted(result.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (isViewAttached()) {
                            getView().showErrorMessage(e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
        subscriptions.add(disposable);
    }
}
