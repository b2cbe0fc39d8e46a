/*
 * Fetches paged media lists from several API paths, all decoded as ListDto of Media. Top medias,
 * one user's medias and the live stream search each have a first-page method on getList and a
 * next-page method on getMoreList. Their paths come from private helpers. getRetrofitEndpoint
 * supplies the newsfeed path to inherited calls that ask for it. Of the helpers, only the user
 * path reads an option, USER_ID from params.repositoryOptions.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.ListDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Map;

public class MediaRepository extends AppRepository<Media> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<ListDto<Media>>() {}.getType();
    }

    public Observable<ListDto<Media>> getTopMedias(RepositoryParams params) {
        // Calls through this rather than super; since this class overrides neither getList nor
        // getMoreList, the inherited versions run either way.
        return this.getList(this.getTopMediaEndpoint(params.repositoryOptions), params);
    }

    public Observable<ListDto<Media>> getMoreTopMedias(RepositoryParams params) {
        return this.getMoreList(this.getTopMediaEndpoint(params.repositoryOptions), params);
    }

    public Observable<ListDto<Media>> getUserMedias(RepositoryParams params) {
        return super.getList(this.getUserMediasEndpoint(params.repositoryOptions), params);
    }

    public Observable<ListDto<Media>> getMoreUserMedias(RepositoryParams params) {
        return super.getMoreList(this.getUserMediasEndpoint(params.repositoryOptions), params);
    }

    public Observable<ListDto<Media>> searchMedias(RepositoryParams params) {
        // Search uses the fixed live_streams path with no options in it; params pass through
        // unchanged.
        return super.getList(this.getSearchEndpoint(), params);
    }

    public Observable<ListDto<Media>> searchMoreMedias(RepositoryParams params) {
        return super.getMoreList(this.getSearchEndpoint(), params);
    }

    @Override
    public String getRetrofitEndpoint(Map<String, Object> options) {
        return Config.getApiVersion() + "/newsfeed";
    }

    private String getTopMediaEndpoint(Map<String, Object> options) {
        return Config.getApiVersion() + "/medias/top";
    }

    private String getUserMediasEndpoint(Map<String, Object> options) {
        // USER_ID must be a Long; a null or Integer value fails on the unboxing cast before any
        // request is made.
        long userId = (long) options.get(RepositoryOption.USER_ID.getOptionKey());
        return Config.getApiVersion() + "/users/" + userId + "/medias";
    }

    private String getSearchEndpoint() {
        return Config.getApiVersion() + "/live_streams";
    }
}
