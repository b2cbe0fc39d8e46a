/*
 * Creates, updates and clears banned-viewer records, each request going through the inherited
 * create and decoding into a SingleDto of BannedViewer. ban and updateBannedViewer both post to a
 * user's banned_viewers path. ban takes the user from the USER_ID option and updateBannedViewer
 * from the ID option. unbanAll posts to a fixed path.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.BannedViewer;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class SingleBannedViewerRepository extends AppRepository<BannedViewer> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<BannedViewer>>() {}.getType();
    }

    public Observable<SingleDto<BannedViewer>> ban(final RepositoryParams params) {
        // USER_ID must be a Long for the unboxing cast; a null or Integer value fails before any
        // request is made.
        long userId = (long) params.repositoryOptions.get(RepositoryOption.USER_ID.getOptionKey());
        return super.create(Config.getApiVersion() + "/users/" + userId + "/banned_viewers", params);
    }

    public Observable<SingleDto<BannedViewer>> updateBannedViewer(final RepositoryParams params) {
        // String.valueOf accepts an ID option of any type, and an absent ID becomes the text null
        // inside the path. Through getBannedViewerEndpoint the path takes the same shape as the
        // one ban builds.
        return super.create(this.getBannedViewerEndpoint(String.valueOf(params.repositoryOptions.get(RepositoryOption.ID.getOptionKey()))), params);
    }

    public Observable<SingleDto<BannedViewer>> unbanAll(final RepositoryParams params) {
        return super.create(Config.getApiVersion() + "/banned_viewers/unban_all", params);
    }

    private String getBannedViewerEndpoint(String option) {
        return Config.getApiVersion() + "/users/" + option + "/banned_viewers";
    }
}
