/*
 * Fetches the list of viewers banned by one user, parsed as a ListDto of BannedViewer, from a path
 * built from the ID option.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.ListDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.BannedViewer;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class BannedViewerRepository extends AppRepository<BannedViewer> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<ListDto<BannedViewer>>() {
        }.getType();
    }

    @Override
    public Observable<ListDto<BannedViewer>> getList(RepositoryParams params) {
        // String.valueOf takes the option as an Object, so both Integer and Long ids work. A
        // missing ID does not throw: it puts the text "null" into the path.
        return getList(getBannedViewerEndpoint(String.valueOf(params.repositoryOptions.get(RepositoryOption.ID.getOptionKey()))), params);
    }

    private String getBannedViewerEndpoint(String id) {
        return Config.getApiVersion() + "/users/" + id + "/banned_viewers";
    }
}
