/*
 * Loads conversations for the messages list, filtered by a search keyword. A fresh load first
 * fetches pending stats and passes them to an attached view, and only then requests the first
 * page, so the adapter knows about the summary row before the items arrive. Later pages use the
 * base class's page size and pagination cursor. Read-state events from the event bus are forwarded
 * to the view.
 */
package com.solrovex.excluslive.fragment.notifications.messages;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.AppRecyclerPresenter;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.excluslive.model.PendingStats;
import com.solrovex.excluslive.service.ConversationService;
import com.solrovex.excluslive.service.MarkConversationIsReadEvent;
import com.solrovex.excluslive.service.MiscService;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class MessagesPresenter extends AppRecyclerPresenter<Conversation, MessagesView> {
    private static final String TAG = "MessagesPresenter";

    /**
     * Stays empty until search is called. Every first-page and next-page request sends the current
     * value.
     */
    private String keyword = "";
    private ConversationService conversationService;
    private MiscService miscService;

    public MessagesPresenter(EventBus eventBus) {
        super(eventBus);
        conversationService = ServiceFactory.getInstance().getConversationService();
        miscService = ServiceFactory.getInstance().getMiscService();
    }

    public void search(String newText) {
        // Reloads from the first page with the new keyword, requested as a pull-to-refresh load.
        keyword = newText;
        loadData(true);
    }

    @Override
    protected Observable<ListDto<Conversation>> createNextDataObservable() {
        return conversationService.getNextList(keyword, mLimitItemsEachRequest, mNextPagination);
    }

    @Override
    protected Observable<ListDto<Conversation>> createDataObservable(boolean pullToRefresh) {
        // Load pending stats first, then the first page of conversations
        return miscService.getPendingStats()
                .flatMap(new Function<SingleDto<PendingStats>, Observable<ListDto<Conversation>>>() {
                    @Override
                    public Observable<ListDto<Conversation>> apply(@NonNull SingleDto<PendingStats> pendingStatsSingleDto)
                            throws Exception {
                        // When no view is attached the stats are dropped, but the conversation
                        // request still goes ahead.
                        if (isViewAttached()) {
                            getView().setData(pendingStatsSingleDto.getData());
                        }
                        return conversationService.getList(keyword, mLimitItemsEachRequest);
                    }
                });
    }

    @Override
    protected BaseListService getService() {
        return conversationService;
    }

    @Subscribe
    public void onEvent(MarkConversationIsReadEvent event) {
        // When addPendingEvent takes the event, the view is left alone for now. Otherwise the
        // conversation is marked read in the view right away.
        if (!addPendingEvent(event)) {
            getView().markConversationIsRead(event.getConversationId());
        }
    }
}
