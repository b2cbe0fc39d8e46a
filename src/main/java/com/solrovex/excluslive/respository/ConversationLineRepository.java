/*
 * Loads the lines of one conversation: a first list through getConversastionLines and more through
 * getMoreConversationLines. Both build the same path from the CONVERSATION_ID option and parse a
 * ListDto of ConversationLine.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.ListDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.ConversationLine;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Map;

public class ConversationLineRepository extends AppRepository<ConversationLine> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<ListDto<ConversationLine>>() {
        }.getType();
    }

    /**
     * These are extra methods, not overrides of getList or getMoreList, so callers must use these
     * names to reach the conversation path.
     */
    public Observable<ListDto<ConversationLine>> getConversastionLines(RepositoryParams params){
        return getList(getConversationLineEndpoint(params.repositoryOptions), params);
    }

    public Observable<ListDto<ConversationLine>> getMoreConversationLines(RepositoryParams params){
        return getMoreList(getConversationLineEndpoint(params.repositoryOptions), params);
    }

    private String getConversationLineEndpoint(Map<String, Object> options) {
        // The option must be present and boxed as a Long, or the cast fails. Example: 12 gives the
        // API version prefix followed by /conversations/12/lines.
        long conversationId = (long) options.get(RepositoryOption.CONVERSATION_ID.getOptionKey());
        return Config.getApiVersion() + "/conversations/" + conversationId + "/lines";
    }
}
