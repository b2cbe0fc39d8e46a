/*
 * Sends one-off write requests whose responses carry no data, typed as SingleDto of Empty. Gift,
 * report and device calls post through the inherited create, on paths built from the MEDIA_ID or
 * USER_ID option. shareMedia instead calls retrofitService.post itself and swaps the reply for an
 * empty SingleDto.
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

import retrofit2.Response;

public class MiscRepository extends AppRepository<Empty> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<Empty>>() {}.getType();
    }

    public Observable<SingleDto<Empty>> shareMedia(RepositoryParams params) {
        long mediaId = (long) params.repositoryOptions.get(RepositoryOption.MEDIA_ID.getOptionKey());
        String endpoint = String.format("%s/medias/%d/invites", Config.getApiVersion(), mediaId);
        // Posts requestOptions directly instead of going through create, so the raw Response
        // reaches processServerResponseCode below.
        Observable<Response<String>> networkOb = retrofitService.post(endpoint, params.requestOptions);

        // Whatever processServerResponseCode returns is dropped; flatMap emits a SingleDto
        // wrapping null, so subscribers learn only that the call finished.
        return networkOb.map(this::processServerResponseCode)
                .flatMap(data ->  Observable.just(new SingleDto<>(null)));
    }

    public Observable<SingleDto<Empty>> sendGift(final RepositoryParams params) {
        // MEDIA_ID must hold a Long for the unboxing cast; for media 42 the path ends in
        // /medias/42/gifts.
        long mediaId = (long) params.repositoryOptions.get(RepositoryOption.MEDIA_ID.getOptionKey());
        String endpoint = String.format("%s/medias/%d/gifts", Config.getApiVersion(), mediaId);

        return super.create(endpoint, params);
    }

    public Observable<SingleDto<Empty>> reportUser(final RepositoryParams params) {
        long userId = (long) params.repositoryOptions.get(RepositoryOption.USER_ID.getOptionKey());
        String endpoint = String.format("%s/users/%d/reports", Config.getApiVersion(), userId);

        return super.create(endpoint, params);
    }

    public Observable<SingleDto<Empty>> reportMedia(final RepositoryParams params) {
        long userId = (long) params.repositoryOptions.get(RepositoryOption.USER_ID.getOptionKey());
        // Reads the same USER_ID option and builds the same user reports path as reportUser.
        String endpoint = String.format("%s/users/%d/reports", Config.getApiVersion(), userId);

        return super.create(endpoint, params);
    }

    public Observable<SingleDto<Empty>> sendFirebaseToken(final RepositoryParams params) {
        // Fixed user_devices path that takes no option; everything sent comes from params.
        String endpoint = Config.getApiVersion() + "/user_devices";

        return super.create(endpoint, params);
    }
}
