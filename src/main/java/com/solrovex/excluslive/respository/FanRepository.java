/*
 * Fetches two paged user lists for a given user, fans and idols, both decoded as ListDto of Fan.
 * Each getX method asks the inherited getList for a first page, and each getMoreX method asks
 * getMoreList for the next page. The path for both comes from the USER_ID option in
 * params.repositoryOptions.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.ListDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Fan;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Map;

public class FanRepository extends AppRepository<Fan> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<ListDto<Fan>>() {}.getType();
    }

    public Observable<ListDto<Fan>> getFans(RepositoryParams params) {
        return super.getList(this.getFansEndPoint(params.repositoryOptions), params);
    }

    public Observable<ListDto<Fan>> getMoreFans(RepositoryParams params) {
        return super.getMoreList(this.getFansEndPoint(params.repositoryOptions), params);
    }

    public Observable<ListDto<Fan>> getIdols(RepositoryParams params) {
        return super.getList(this.getIdolsEndPoint(params.repositoryOptions), params);
    }

    public Observable<ListDto<Fan>> getMoreIdols(RepositoryParams params) {
        return super.getMoreList(this.getIdolsEndPoint(params.repositoryOptions), params);
    }

    private String getFansEndPoint(Map<String, Object> options) {
        // The option must hold a Long, because casting to long unboxes it: a null value throws
        // NullPointerException and an Integer throws ClassCastException.
        long userId = (long) options.get(RepositoryOption.USER_ID.getOptionKey());
        return Config.getApiVersion() + "/users/" + userId + "/fans";
    }

    private String getIdolsEndPoint(Map<String, Object> options) {
        long userId = (long) options.get(RepositoryOption.USER_ID.getOptionKey());
        // Same path shape as getFansEndPoint, built with format instead; for user 7 it gives the
        // version prefix followed by /users/7/idols.
        return String.format("%s/users/%d/idols", Config.getApiVersion(), userId);
    }
}
