/*
 * Loads pending conversations page by page through ConversationService and handles ignoring a
 * message request. The first page comes from createDataObservable, and later pages come from
 * createNextDataObservable, using the limit and pagination state kept by the base presenter.
 * ignoreConverstion sends the request on an IO thread and receives the reply on the main thread.
 * It then tells the view to remove the conversation the server returned. The request count for the
 * title is read from GlobalDataService.
 */
package com.solrovex.excluslive.fragment.messagerequests;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.AppRecyclerPresenter;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.excluslive.service.ConversationService;
import com.solrovex.excluslive.service.GlobalDataService;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class MessageRequestsPresenter extends AppRecyclerPresenter<Conversation, MessageRequestsView> {

    private static final String TAG = MessageRequestsPresenter.class.getSimpleName();

    private ConversationService conversationService;
    private GlobalDataService globalDataService;

    public MessageRequestsPresenter(EventBus presenterBus) {
        super(presenterBus);
        conversationService = ServiceFactory.getInstance().getConversationService();
        globalDataService = ServiceFactory.getInstance().getGlobalDataService();
    }


    @Override
    protected Observable<ListDto<Conversation>> createDataObservable(boolean pullToRefresh) {
        // pullToRefresh is not consulted, so a refresh and a first load send the same request.
        return conversationService.getPendingConversations(mLimitItemsEachRequest);

    }

    @Override
    protected BaseListService getService() {
        return conversationService;
    }


    public long getMessageRequestCount() {
        Integer count = globalDataService.getGlobalData().getNewRequestCount();
        // A missing count is treated as 0; the Integer is then widened to long on return.
        count = count == null ? 0 : count;
        return count;
    }

    public void ignoreConverstion(Conversation conversation){
        // The request runs on an IO thread and its result is observed on the main thread, so the
        // callbacks can touch the view directly.
        Disposable disposable =  conversationService.ignoreConversation(conversation)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<Conversation>>() {
                    @Override
                    public void onNext(SingleDto<Conversation> value) {
                        // The view may have been detached while the request was in flight, so it
                        // is only called when it is still attached.
                        if (isViewAttached()) {
                            // The row removed is the conversation returned in the response, not
                            // the argument passed in, so the adapter finds it only if
                            // Conversation.equals matches the listed item.
                            getView().removeConversation(value.getData());
                        }    
                    }
        
                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        if (isViewAttached()) {
                            // On failure, the view is returned to its content state.
                            getView().showContent();
                        }
                    }
                    @Override
                    public void onComplete() {
        
                    }
                });
        // The disposable is kept in subscriptions together with the presenter's other requests.
        subscriptions.add(disposable);
    }

    @Override
    protected Observable<ListDto<Conversation>> createNextDataObservable() {
        // Later pages pass the same per-request limit together with the pagination state from the
        // previous response.
        return conversationService.getNextPendingConversation(mLimitItemsEachRequest, mNextPagination);
    }

}
