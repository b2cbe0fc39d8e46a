/*
 * Fetches the next subscription item on offer for an idol and posts purchases, with both replies
 * typed as a SingleDto of IapItem.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.IapItem;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class SingleIapItemRepository extends AppRepository<IapItem> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<IapItem>>() {}.getType();
    }

    /**
     * The subscription item the signed-in user would buy next for the idol in the options.
     */
    public Observable<SingleDto<IapItem>> getNextSubscribe(RepositoryParams params) {
        // USER_ID must be a Long; 5 gives the version prefix followed by /users/5/next_subscribe.
        long userId = (long) params.repositoryOptions.get(RepositoryOption.USER_ID.getOptionKey());
        return get(String.format("%s/users/%d/next_subscribe", Config.getApiVersion(), userId), params);
    }

    public Observable<SingleDto<IapItem>> purchase(RepositoryParams params) {
        // The purchase path carries no id, so the purchased item can only be described by what the
        // caller puts in params.
        return create(Config.getApiVersion() + "/purchases", params);
    }
}
