/*
 * Reads the banned-viewer count of one user and posts the unban-all request; both responses are
 * parsed as a single Count.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Count;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class BannedCountRepository extends AppRepository<Count> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<Count>>() {
        }.getType();
    }

    @Override
    public Observable<SingleDto<Count>> get(RepositoryParams params) {
        // The ID option must be present and boxed as a Long: a missing value fails on unboxing and
        // an Integer fails the cast. Example: ID 42 gives the API version prefix followed by
        // /users/42/banned_viewers_count.
        long id = (long) params.repositoryOptions.get(RepositoryOption.ID.getOptionKey());
        return get(String.format("%s/users/%d/banned_viewers_count", Config.getApiVersion(), id), params);
    }

    public Observable<SingleDto<Count>> unbanAll(RepositoryParams params) {
        // Goes through create with a fixed path; unlike get, it reads no ID option.
        return create(String.format("%s/banned_viewers/unban_all", Config.getApiVersion()), params);
    }
}
