/*
 * Creates, reads and deletes single medias and looks up a user's live stream. The constructor
 * hands the media storage to the base repository. getRetrofitEndpoint maps the ID option to one
 * media's path, and delete reuses that path. create and createMultipart post to the collection
 * path instead, and getUserStream builds its own path from USER_ID.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.respository.local.StorageFactory;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Single medias. MediaStorage keeps created medias but never answers a get, so reads always go to
 * the network.
 */
public class SingleMediaRepository extends AppRepository<Media> {
    public SingleMediaRepository() {
        super(StorageFactory.getInstance().getMediaStorage());
    }

    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<Media>>() {}.getType();
    }

    @Override
    protected String getRetrofitEndpoint(Map<String, Object> options) {
        // ID must be present as a Long; 9 gives the version prefix followed by /medias/9.
        long id = (long) options.get(RepositoryOption.ID.getOptionKey());
        return String.format("%s/medias/%d", Config.getApiVersion(), id);
    }

    public Observable<SingleDto<Media>> create(RepositoryParams params) {
        return create(Config.getApiVersion() + "/medias", params);
    }

    public Observable<SingleDto<Media>> createMultipart(RepositoryParams params) {
        return createMultipart(Config.getApiVersion() + "/medias", params);
    }

    /**
     * Emits true once the server has accepted the deletion; the body is not read.
     */
    public Observable<Boolean> delete(RepositoryParams params) {
        // Calls the Retrofit service directly rather than an inherited helper, so no model is
        // parsed. processServerResponseCode still sees the raw reply before it is replaced by
        // true.
        return retrofitService.delete(getRetrofitEndpoint(params.repositoryOptions), params.requestOptions)
                .map(this::processServerResponseCode)
                .map(json -> true);
    }

    public Observable<SingleDto<Media>> getUserStream(RepositoryParams params) {
        // USER_ID must be a Long; 12 gives the version prefix followed by /users/12/live_stream.
        long userId = (long) params.repositoryOptions.get(RepositoryOption.USER_ID.getOptionKey());
        return get(String.format("%s/users/%d/live_stream", Config.getApiVersion(), userId), params);
    }
}
