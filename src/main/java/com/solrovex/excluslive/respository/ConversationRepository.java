/*
 * Serves paged conversation lists from the API, split into non-pending and pending sets by an
 * isPending query flag. Each public pair calls the inherited getList for a first page and
 * getMoreList for the next page. The endpoint comes from a private helper given
 * params.repositoryOptions. getModelConvertType tells the base class to decode responses as a
 * ListDto of Conversation.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.ListDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Conversation;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Map;

public class ConversationRepository extends AppRepository<Conversation> {
    @Override
    public Type getModelConvertType() {
        // The anonymous TypeToken subclass keeps the generic argument past erasure, so Gson can
        // build ListDto<Conversation> rather than a raw ListDto.
        return new TypeToken<ListDto<Conversation>>() {}.getType();
    }

    public Observable<ListDto<Conversation>> getConversations(RepositoryParams params) {
        return super.getList(this.getConversationEndpoint(params.repositoryOptions), params);
    }

    public Observable<ListDto<Conversation>> getMoreConversations(RepositoryParams params) {
        return super.getMoreList(this.getConversationEndpoint(params.repositoryOptions), params);
    }

    public Observable<ListDto<Conversation>> getPendingConversations(RepositoryParams params) {
        return super.getList(this.getPendingConversationEndpoint(params.repositoryOptions), params);
    }

    public Observable<ListDto<Conversation>> getMorePendingConversations(RepositoryParams params) {
        return super.getMoreList(this.getPendingConversationEndpoint(params.repositoryOptions), params);
    }

    /**
     * Returns the API version prefix plus a fixed path whose isPending=0 selects non-pending
     * conversations; the pending helper below differs only in passing 1.
     */
    private String getConversationEndpoint(Map<String, Object> options) {
        return Config.getApiVersion() + "/conversations?isPending=0";
    }

    private String getPendingConversationEndpoint(Map<String, Object> options) {
        return Config.getApiVersion() + "/conversations?isPending=1";
    }

    @Override
    public String getRetrofitEndpoint(Map<String, Object> options) {
        // Returns an empty path; every listing method in this class passes its own endpoint to
        // getList or getMoreList.
        return "";
    }
}
