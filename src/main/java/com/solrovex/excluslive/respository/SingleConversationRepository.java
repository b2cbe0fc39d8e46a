/*
 * Reads one conversation by the other user's id and marks one as ignored, passing paths built from
 * the USER_ID or ID option to the inherited get and update calls; replies are typed as a SingleDto
 * of Conversation.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class SingleConversationRepository extends AppRepository<Conversation> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<Conversation>>() {}.getType();
    }

    /**
     * The conversation between the signed-in user and the user in the options.
     */
    public Observable<SingleDto<Conversation>> getConversation(RepositoryParams params) {
        // USER_ID must be present as a Long, or the unboxing cast throws. For 7 the path is the
        // version prefix followed by /conversations/users/7.
        long userId = (long) params.repositoryOptions.get(RepositoryOption.USER_ID.getOptionKey());
        return get(String.format("%s/conversations/users/%d", Config.getApiVersion(), userId), params);
    }

    public Observable<SingleDto<Conversation>> ignoreConversation(RepositoryParams params) {
        // Ignoring is sent as an update on the conversation's own path, keyed by its ID rather
        // than by the user; for 3 that is the version prefix followed by /conversations/3.
        long id = (long) params.repositoryOptions.get(RepositoryOption.ID.getOptionKey());
        return update(String.format("%s/conversations/%d", Config.getApiVersion(), id), params);
    }
}
