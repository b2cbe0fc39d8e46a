/*
 * Reports a media share to the server. The reply carries no model, so it is typed as a SingleDto
 * of Empty.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Empty;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class SocialRepository extends AppRepository<Empty> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<Empty>>() {}.getType();
    }

    /**
     * Records that the media was shared on a social network.
     */
    public Observable<SingleDto<Empty>> sendSharing(RepositoryParams params) {
        // MEDIA_ID must be present as a Long; 8 gives the version prefix followed by
        // /medias/8/shares.
        long mediaId = (long) params.repositoryOptions.get(RepositoryOption.MEDIA_ID.getOptionKey());
        return create(String.format("%s/medias/%d/shares", Config.getApiVersion(), mediaId), params);
    }
}
