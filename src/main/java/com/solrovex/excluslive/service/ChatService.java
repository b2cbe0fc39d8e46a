/*
 * Chat service for conversation lines. It pages lines from the repository, sends text and gift
 * lines over the chat socket, and turns socket data from the repository bus into events on the
 * service bus. List results pass through the base class's addListInfo. Incoming socket lines go
 * through addItemInfo, which attaches the sender from UserService and, depending on the line type,
 * parses the metadata and attaches a Media from MediaService (type 2) or an Item from
 * MasterdataService (type 3). Loading the first page also posts an event that marks the
 * conversation read.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.event.ReceiveConversationLineEvent;
import com.solrovex.excluslive.event.ReceiveSocketErrorEvent;
import com.solrovex.excluslive.event.SocketDataEvent;
import com.solrovex.excluslive.model.ConversationGift;
import com.solrovex.excluslive.model.ConversationLine;
import com.solrovex.excluslive.model.ConversationLineMeta;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.SocketError;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.converter.ConverterUtil;
import com.solrovex.excluslive.respository.ConversationLineRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;

public class ChatService extends AppListService<ConversationLine> {

    private UserService userService;
    private MediaService mediaService;
    private MasterdataService masterdataService;
    private ConversationLineRepository conversationLineRepository;

    /**
     * Services and the repository are fetched once from the two factories and held for the life of
     * the instance.
     */
    public ChatService() {
        userService = ServiceFactory.getInstance().getUserService();
        mediaService = ServiceFactory.getInstance().getMediaService();
        masterdataService = ServiceFactory.getInstance().getMasterdataService();
        conversationLineRepository = RepositoryFactory.getInstance().getConversationLineRepository();
    }

    /**
     * First page: cursor options from setupCommonRequest, the conversation id in extras and no
     * cursor position. Each time an enriched list arrives, a MarkConversationIsReadEvent is posted
     * for this conversation.
     */
    public Observable<ListDto<ConversationLine>> getList(long conversationId, int limit) {
        HashMap<String, String> options = setupCommonRequest(limit);
        HashMap<String, Object> extras = new HashMap<>();
        extras.put(RepositoryOption.CONVERSATION_ID.getOptionKey(), conversationId);
        RepositoryParams params = new RepositoryParams(options, extras);
        return conversationLineRepository.getConversastionLines(params)
                .flatMap(addListInfo())
                .map(new Function<ListDto<ConversationLine>, ListDto<ConversationLine>>() {
                    @Override
                    public ListDto<ConversationLine> apply(@NonNull ListDto<ConversationLine> l) throws Exception {
                        // Because the event is posted inside map, it fires only when a list
                        // arrives and again on every re-subscription; nothing is posted if the
                        // request fails.
                        postEvent(new MarkConversationIsReadEvent(conversationId));
                        return l;
                    }
                });
    }

    /**
     * Following page: the same request as getList plus the pagination's after cursor. A null
     * pagination leaves the cursor out and repeats the first-page options, and this method posts
     * no read event.
     */
    public Observable<ListDto<ConversationLine>> getNextList(long conversationId, int limit, Pagination pagination) {
        HashMap<String, String> options = setupCommonRequest(limit);
        if (pagination != null) {
            options.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }
        HashMap<String, Object> extras = new HashMap<>();
        extras.put(RepositoryOption.CONVERSATION_ID.getOptionKey(), conversationId);
        RepositoryParams params = new RepositoryParams(options, extras);
        return conversationLineRepository.getConversastionLines(params)
                .flatMap(addListInfo());
    }

    /**
     * Shared by both list calls: it puts the limit as a decimal string (e.g. 20 becomes "20") and
     * the fixed pagination type "cursor2", in a new map each call so callers can add keys.
     */
    private HashMap<String, String> setupCommonRequest(int limit) {
        HashMap<String, String> options = new HashMap<>();
        options.put(RequestOption.P_LIMIT.getOptionKey(), String.valueOf(limit));
        options.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");
        return options;
    }

    @Override
    public Observable<ListDto<ConversationLine>> getList(int limit) {
        return null;
    }

    @Override
    public Observable<ListDto<ConversationLine>> getNextList(int limit, Pagination pagination) {
        return null;
    }

    @Override
    public Observable<ListDto<ConversationLine>> getPreviousList(int limit, Pagination pagination) {
        return null;
    }

    /**
     * Sends a plain line that carries only content and conversation id, and returns the socket
     * repository's send result; the line is not enriched or posted locally here.
     */
    public boolean sendMessage(String message, long conversationId) {
        ConversationLine conversationLine = new ConversationLine();
        conversationLine.setContent(message);
        conversationLine.setConversationId(conversationId);

        return RepositoryFactory.getInstance().getChatSocketRepository().send(conversationLine);
    }

    /**
     * Type 3 marks a gift line, matching the branch in addItemInfo. Item and quantity are sent both
     * as fields and inside the metadata JSON.
     */
    public boolean sendGift(long itemId, long quantity, String message, long conversationId, long solrovexId) {
        ConversationLineMeta meta = new ConversationLineMeta(itemId, quantity);
        ConversationGift conversationLine = new ConversationGift();
        conversationLine.setConversationId(conversationId);
        conversationLine.setType(3);
        conversationLine.setContent(message);
        conversationLine.setItemId(itemId);
        conversationLine.setQuantity(quantity);
        conversationLine.setRecipientUid(solrovexId);
        conversationLine.setMetadata(ConverterUtil.toJson(meta));

        return RepositoryFactory.getInstance().getChatSocketRepository().send(conversationLine);
    }

    /**
     * Repository-bus handler: socket data of the two known types is routed on, and anything else
     * is ignored.
     */
    @Subscribe
    public void onEvent(SocketDataEvent event) {
        if (event.getData() instanceof ConversationLine) {
            onReceiveConversationLine((ConversationLine) event.getData());
        }
        if (event.getData() instanceof SocketError) {
            onReceiveSocketError((SocketError) event.getData());
        }
    }

    /**
     * Enriches one incoming line and posts a ReceiveConversationLineEvent with the result; if
     * enrichment fails, the error is printed and no event is posted.
     */
    private void onReceiveConversationLine(ConversationLine data) {
        // No scheduler is set, so enrichment starts on the thread that delivered the socket event.
        Observable.just(data)
                .flatMap(addItemInfo())
                .subscribeWith(new DisposableObserver<ConversationLine>() {
                    @Override
                    public void onNext(ConversationLine conversationLine) {
                        postEvent(new ReceiveConversationLineEvent(conversationLine));
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    private void onReceiveSocketError(SocketError data) {
        postEvent(new ReceiveSocketErrorEvent(data));
    }

    @Override
    protected Observable<ConversationLine> addItemInfo(ConversationLine model) {
        Observable<ConversationLine> observable = Observable.just(model)
                .flatMap(addSenderInfo());

        long lineType = model.getType();
        if (lineType != 1L) {
            // The metadata is parsed when the chain is built, before subscription, so getMeta() is
            // already set when the media or gift step runs.
            model.setMeta(ConverterUtil.fromJson(model.getMetadata(), ConversationLineMeta.class));

            if (lineType == 2) {
                observable = observable.flatMap(addMediaInfo());
            } else if (lineType == 3) {
                observable = observable.flatMap(addGiftInfo());
            }
        }
        return observable;
    }

    /**
     * Looks up the sender by user id and zips the result with the line, so the line is emitted
     * once the user observable emits; if that lookup fails, the whole line fails.
     */
    private Function<ConversationLine, Observable<ConversationLine>> addSenderInfo() {
        return new Function<ConversationLine, Observable<ConversationLine>>() {
            @Override
            public Observable<ConversationLine> apply(@NonNull final ConversationLine conversationLine) throws Exception {
                Observable<SingleDto<User>> observable = userService.get(conversationLine.getUserId());
                return Observable.zip(Observable.just(conversationLine), observable, new BiFunction<ConversationLine, SingleDto<User>, ConversationLine>() {
                    @Override
                    public ConversationLine apply(@NonNull ConversationLine sender, @NonNull SingleDto<User> user) throws Exception {
                        sender.setUser(user.getData());
                        return sender;
                    }
                });
            }
        };
    }

    private Function<ConversationLine, Observable<ConversationLine>> addGiftInfo() {
        return new Function<ConversationLine, Observable<ConversationLine>>() {
            @Override
            public Observable<ConversationLine> apply(@NonNull final ConversationLine conversationLine) throws Exception {
                // The item comes from a direct masterdataService.getItem call made when this step
                // runs, then is wrapped with just; a null item makes just throw.
                Observable<Item> observable = Observable.just(masterdataService.getItem(conversationLine.getMeta().getDataId()));
                return Observable.zip(Observable.just(conversationLine), observable, new BiFunction<ConversationLine, Item, ConversationLine>() {
                    @Override
                    public ConversationLine apply(@NonNull ConversationLine conversationLine, @NonNull Item item) throws Exception {
                        conversationLine.getMeta().setItem(item);
                        return conversationLine;
                    }
                });
            }
        };
    }

    private Function<ConversationLine, Observable<ConversationLine>> addMediaInfo() {
        return new Function<ConversationLine, Observable<ConversationLine>>() {
            @Override
            public Observable<ConversationLine> apply(@NonNull final ConversationLine conversationLine) throws Exception {
                // A failed media lookup is replaced by a DTO with null data, so the line still
                // arrives, with null media, instead of failing the chain.
                Observable<SingleDto<Media>> observable = mediaService.get(conversationLine.getMeta().getDataId())
                        .onErrorResumeNext(Observable.<SingleDto<Media>>just(new SingleDto<Media>(null)));
                return Observable.zip(Observable.just(conversationLine), observable, new BiFunction<ConversationLine, SingleDto<Media>, ConversationLine>() {
                    @Override
                    public ConversationLine apply(@io.reactivex.annotations.NonNull ConversationLine conversationLine, @io.reactivex.annotations.NonNull SingleDto<Media> media) throws Exception {
                        conversationLine.getMeta().setMedia(media.getData());
                        return conversationLine;
                    }
                });
            }
        };
    }

    /**
     * Disconnects the chat socket repository obtained from RepositoryFactory.
     */
    public void disconnect() {
        RepositoryFactory.getInstance().getChatSocketRepository().disconnect();
    }
}
