/*
 * Builds paged conversation queries and fills each returned conversation with its creator and
 * target users. Every list call starts from setupCommonRequest, which puts the page size and the
 * cursor paging type into a fresh string map. The call then adds optional search text or the
 * previous page's after-cursor, wraps the map in RepositoryParams and sends the repository's
 * observable through addListInfo. addItemInfo runs both user lookups through UserService and joins
 * the results onto the conversation. Single-conversation calls put the conversation id or user id
 * into a separate object map, which RepositoryParams carries alongside the request map.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.respository.ConversationRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.SingleConversationRepository;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function3;

import java.util.HashMap;
import java.util.Map;

public class ConversationService extends BaseListService<Conversation> {
    /**
     * The three collaborators are taken from the factory singletons once, when the service is
     * constructed, so both factories must be ready before a ConversationService is created.
     */
    private UserService userService = ServiceFactory.getInstance().getUserService();
    private ConversationRepository conversationRepository = RepositoryFactory.getInstance().getConversationRepository();
    private SingleConversationRepository singleConversationRepository = RepositoryFactory.getInstance().getSingleConversationRepository();

    /**
     * Loads the first page of the unfiltered list, sending only the limit and the paging type with
     * no after-cursor.
     */
    @Override
    public Observable<ListDto<Conversation>> getList(int limit) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);

        return conversationRepository.getConversations(new RepositoryParams(requestParams))
                .flatMap(addListInfo());
    }

    @Override
    public Observable<ListDto<Conversation>> getNextList(int limit, Pagination pagination) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);

        // A null pagination sends no after-cursor, so getMoreConversations receives the same
        // parameters as a first-page request.
        if (pagination != null) {
            requestParams.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }

        return conversationRepository.getMoreConversations(new RepositoryParams(requestParams))
                .flatMap(addListInfo());
    }

    /**
     * searchValue must be non-null because isEmpty is called on it. An empty string drops the
     * filter, so the request then matches getList(limit).
     */
    public Observable<ListDto<Conversation>> getList(String searchValue, int limit) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);

        if (!searchValue.isEmpty()) {
            requestParams.put(RequestOption.VALUE.getOptionKey(), searchValue);
        }

        return conversationRepository.getConversations(new RepositoryParams(requestParams))
                .flatMap(addListInfo());
    }

    /**
     * The search text has to be sent again with the cursor because each call builds its map from
     * scratch and keeps no state between pages.
     */
    public Observable<ListDto<Conversation>> getNextList(String searchValue, int limit, Pagination pagination) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);

        if (!searchValue.isEmpty()) {
            requestParams.put(RequestOption.VALUE.getOptionKey(), searchValue);
        }

        if (pagination != null) {
            requestParams.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }

        return conversationRepository.getMoreConversations(new RepositoryParams(requestParams))
                .flatMap(addListInfo());
    }

    /**
     * Pending conversations use their own repository endpoints but the same request shape as the
     * main list.
     */
    public Observable<ListDto<Conversation>> getPendingConversations(int limit) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);
        return conversationRepository.getPendingConversations(new RepositoryParams(requestParams))
                .flatMap(addListInfo());
    }

    /**
     * A null prevPagination omits the cursor, so the request looks like a first page sent to the
     * follow-up endpoint.
     */
    public Observable<ListDto<Conversation>> getNextPendingConversation(int limit, Pagination prevPagination) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);
        if (prevPagination != null) {
            requestParams.put(RequestOption.P_AFTER.getOptionKey(), prevPagination.getAfter());
        }
        return conversationRepository.getMorePendingConversations(new RepositoryParams(requestParams))
                .flatMap(addListInfo());
    }

    /**
     * Returns a new map on every call, so callers can add keys without touching other requests.
     * For example, limit 20 gives P_LIMIT = "20" plus the fixed paging type value.
     */
    private HashMap<String, String> setupCommonRequest(int limit) {
        HashMap<String, String> requestParams = new HashMap<>();

        requestParams.put(RequestOption.P_LIMIT.getOptionKey(), String.valueOf(limit));
        requestParams.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");

        return requestParams;
    }

    /**
     * zip emits once the conversation and both user lookups have each emitted. The same
     * conversation instance is filled in and returned. If either lookup errors, the zipped
     * observable errors and no conversation is emitted.
     */
    @Override
    protected Observable<Conversation> addItemInfo(final Conversation conversation) {
        Observable<SingleDto<User>> getCreator = userService.get(conversation.getCreatorId());
        Observable<SingleDto<User>> getTarget = userService.get(conversation.getTargetId());

        return Observable.zip(Observable.just(conversation), getCreator, getTarget, new Function3<Conversation, SingleDto<User>, SingleDto<User>, Conversation>() {
            @Override
            public Conversation apply(@NonNull Conversation conversation, @NonNull SingleDto<User> creatorDto, @NonNull SingleDto<User> targerDto) throws Exception {
                conversation.setCreator(creatorDto.getData());
                conversation.setTarget(targerDto.getData());
                return conversation;
            }
        });
    }

    /**
     * The conversation id goes into the repository options, and the flag IS_IGNORE = "1" goes into
     * the request options. The result is returned as is, without user info added.
     */
    public Observable<SingleDto<Conversation>> ignoreConversation(Conversation conversation) {
        Map<String, Object> repositoryOptions = new HashMap<>();
        repositoryOptions.put(RepositoryOption.ID.getOptionKey(), conversation.getId());

        Map<String, String> requestOptions = new HashMap<>();
        requestOptions.put(RequestOption.IS_IGNORE.getOptionKey(), "1");

        return singleConversationRepository.ignoreConversation(new RepositoryParams(requestOptions, repositoryOptions));
    }

    /**
     * Sends an empty request map; the user id travels only in the repository options. The single
     * result then goes through addSingleItemInfo.
     */
    public Observable<SingleDto<Conversation>> getByUserID(long userID) {
        Map<String, Object> repositoryOptions = new HashMap<>();
        repositoryOptions.put(RepositoryOption.USER_ID.getOptionKey(), userID);

        HashMap<String, String> requestParams = new HashMap<>();

        return singleConversationRepository.getConversation(new RepositoryParams(requestParams, repositoryOptions))
                .flatMap(addSingleItemInfo());
    }

    @Override
    public Observable<ListDto<Conversation>> getPreviousList(int limit, Pagination pagination) {
        return null;
    }
}
