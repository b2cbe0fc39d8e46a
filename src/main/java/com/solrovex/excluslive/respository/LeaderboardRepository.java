/*
 * Reads TopUser rankings as ListDto results. getRetrofitEndpoint supplies the general leaderboard
 * path to inherited calls that ask for it. getGifters and getMoreGifters fetch the first and next
 * pages for one media through a media-specific path.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.ListDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.TopUser;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Map;

public class LeaderboardRepository extends AppRepository<TopUser> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<ListDto<TopUser>>() {}.getType();
    }

    @Override
    public String getRetrofitEndpoint(Map<String, Object> options) {
        return Config.getApiVersion() + "/leaderboard";
    }

    public Observable<ListDto<TopUser>> getGifters(long mediaId, RepositoryParams params) {
        return super.getList(this.getGiftersEndpoint(mediaId), params);
    }

    public Observable<ListDto<TopUser>> getMoreGifters(long mediaId, RepositoryParams params) {
        return super.getMoreList(this.getGiftersEndpoint(mediaId), params);
    }

    private String getGiftersEndpoint(long mediaId) {
        // For mediaId 42 this yields the version prefix followed by /medias/42/gifters; %d takes
        // the long directly.
        return String.format("%s/medias/%d/gifters", Config.getApiVersion(), mediaId);
    }
}
