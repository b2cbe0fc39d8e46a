/*
 * Sends follow, unfollow, subscribe and renewal requests, and fetches the subscription supplement.
 * Per-idol actions get their path from getUserEndpoint, which reads USER_ID. Renewals and the
 * supplement use fixed paths with no user id. getSupplement skips the inherited helpers: it checks
 * the response code, then converts the JSON itself with its own type.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Subscription;
import com.solrovex.excluslive.model.SubscriptionSupplement;
import com.solrovex.excluslive.model.converter.ConverterUtil;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Follows and subscriptions of the signed-in user to the idol in the USER_ID option.
 */
public class SingleSubscribeRepository extends AppRepository<Subscription> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<Subscription>>() {}.getType();
    }

    public Observable<SingleDto<Subscription>> follow(RepositoryParams params) {
        // follow and unfollow share one path and differ only in using create versus remove.
        return create(getUserEndpoint(params.repositoryOptions, "follow"), params);
    }

    public Observable<SingleDto<Subscription>> unfollow(RepositoryParams params) {
        return remove(getUserEndpoint(params.repositoryOptions, "follow"), params);
    }

    public Observable<SingleDto<Subscription>> createSubscribe(RepositoryParams params) {
        // Subscribing goes to the idol's subscribers path, not the follow path, so a follow and a
        // subscription are separate server records.
        return create(getUserEndpoint(params.repositoryOptions, "subscribers"), params);
    }

    public Observable<SingleDto<Subscription>> renewByPurchase(RepositoryParams params) {
        // Renewal paths hold no idol id, so the subscription to renew has to be identified through
        // params.
        return create(Config.getApiVersion() + "/subscriptions/renew", params);
    }

    public Observable<SingleDto<Subscription>> autoRenew(RepositoryParams params) {
        return create(Config.getApiVersion() + "/subscriptions/auto_renew", params);
    }

    /**
     * The reply carries a SubscriptionSupplement, so it is parsed here instead of through
     * getModelConvertType.
     */
    public Observable<SingleDto<SubscriptionSupplement>> getSupplement(RepositoryParams params) {
        Type type = new TypeToken<SingleDto<SubscriptionSupplement>>() {}.getType();
        // The JSON is converted straight from the raw reply; no metadata step follows, unlike
        // SubscribeRepository.unsubscribe.
        return retrofitService.get(Config.getApiVersion() + "/subscriptions/supplement", params.requestOptions)
                .map(this::processServerResponseCode)
                .map(json -> ConverterUtil.<SingleDto<SubscriptionSupplement>>fromJson(json, type));
    }

    private String getUserEndpoint(Map<String, Object> options, String action) {
        // USER_ID must be present as a Long. For 4 and "follow", the result is the version prefix
        // followed by /users/4/follow.
        long userId = (long) options.get(RepositoryOption.USER_ID.getOptionKey());
        return String.format("%s/users/%d/%s", Config.getApiVersion(), userId, action);
    }
}
