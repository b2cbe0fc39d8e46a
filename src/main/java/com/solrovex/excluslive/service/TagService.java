/*
 * Fetches a page of tags from TagRepository. Only the requested limit is sent, and the
 * repository's page is returned without per-item enrichment. Both paging overrides return null
 * instead of an Observable.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.model.Tag;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.TagRepository;

import io.reactivex.Observable;

import java.util.HashMap;

public class TagService extends BaseListService<Tag> {
    private TagRepository tagRepository;

    public TagService() {
        tagRepository = RepositoryFactory.getInstance().getTagRepository();
    }

    @Override
    public Observable<ListDto<Tag>> getList(int limit) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);
        // The repository result is returned as is; unlike the other list services, no addListInfo
        // step follows.
        return tagRepository.getList(new RepositoryParams(requestParams));
    }

    @Override
    public Observable<ListDto<Tag>> getNextList(int limit, Pagination pagination) {
        // Returns null, not an Observable, so a caller must not chain operators on or subscribe to
        // the result; the same holds for getPreviousList.
        return null;
    }

    @Override
    public Observable<ListDto<Tag>> getPreviousList(int limit, Pagination pagination) {
        return null;
    }

    /**
     * Sends only P_LIMIT; no P_TYPE cursor mode is set here, unlike the other services.
     */
    private HashMap<String, String> setupCommonRequest(int limit) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(RequestOption.P_LIMIT.getOptionKey(), String.valueOf(limit));
        return requestParams;
    }
}
