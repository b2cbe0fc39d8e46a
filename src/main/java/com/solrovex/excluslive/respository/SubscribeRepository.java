/*
 * Lists subscriptions for the user in USER_ID through the overridden getList, typed as a ListDto.
 * It also deletes one through unsubscribe, which skips the inherited helpers: the delete reply is
 * one Subscription, not the list type that getModelConvertType gives. The delete path depends on
 * whether USER_ID is set.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Subscription;
import com.solrovex.excluslive.model.converter.ConverterUtil;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;

/**
 * Lists a fan's subscriptions and cancels one, either by idol (USER_ID option) or by iapId.
 */
public class SubscribeRepository extends AppRepository<Subscription> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<ListDto<Subscription>>() {}.getType();
    }

    @Override
    public Observable<ListDto<Subscription>> getList(RepositoryParams params) {
        // USER_ID must be present as a Long here; 3 gives the version prefix followed by
        // /users/3/subscriptions.
        long userId = (long) params.repositoryOptions.get(RepositoryOption.USER_ID.getOptionKey());
        return getList(String.format("%s/users/%d/subscriptions", Config.getApiVersion(), userId), params);
    }

    /**
     * The reply is a single Subscription, so it is parsed here instead of through
     * getModelConvertType.
     */
    public Observable<SingleDto<Subscription>> unsubscribe(RepositoryParams params) {
        Object userId = params.repositoryOptions.get(RepositoryOption.USER_ID.getOptionKey());
        // If USER_ID is set, the idol's subscribers path is deleted, and it must then hold a Long
        // for the cast. If it is not set, the generic subscriptions path is used, and only
        // params.requestOptions can say which subscription to cancel.
        String endpoint = userId != null
                ? String.format("%s/users/%d/subscribers", Config.getApiVersion(), (long) userId)
                : Config.getApiVersion() + "/subscriptions";
        Type type = new TypeToken<SingleDto<Subscription>>() {}.getType();
        // After the response code check, the parsed single DTO goes through processMetaData via
        // flatMap, so the Observable that call returns replaces the emission.
        return retrofitService.delete(endpoint, params.requestOptions)
                .map(this::processServerResponseCode)
                .flatMap(json -> processMetaData(ConverterUtil.<SingleDto<Subscription>>fromJson(json, type)));
    }
}
