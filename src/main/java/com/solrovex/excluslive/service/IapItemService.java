/*
 * Loads in-app purchase items from the repository and keeps only those whose type is "coin". The
 * request holds just the page size and the cursor paging type. Filtering happens on the emitted
 * page on the client side, so a page can hold fewer items than the limit.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.model.IapItem;
import com.solrovex.excluslive.respository.IapItemRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class IapItemService extends BaseListService<IapItem> {
    private IapItemRepository iapItemRepository = RepositoryFactory.getInstance().getIapItemRepository();

    @Override
    public Observable<ListDto<IapItem>> getList(int limit) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);

        // The DTO's list is replaced by the filtered copy, and the same DTO is returned, so its
        // other fields are kept.
        return iapItemRepository.getList(new RepositoryParams(requestParams)).map(new Function<ListDto<IapItem>, ListDto<IapItem>>() {
            @Override
            public ListDto<IapItem> apply(@NonNull ListDto<IapItem> listDto) throws Exception {
                List<IapItem> iapItems = new ArrayList<>();

                for (IapItem item : listDto.getData()) {
                    // The match is exact and case-sensitive, and getType must be non-null for each
                    // item because equals is called on it.
                    if (item.getType().equals("coin")) {
                        iapItems.add(item);
                    }
                }

                listDto.setData(iapItems);
                return listDto;
            }
        });
    }

    /**
     * Builds a new map per request with P_LIMIT set to the decimal limit and the fixed paging
     * type.
     */
    private HashMap<String, String> setupCommonRequest(int limit) {
        HashMap<String, String> requestParams = new HashMap<>();

        requestParams.put(RequestOption.P_LIMIT.getOptionKey(), String.valueOf(limit));
        requestParams.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");

        return requestParams;
    }

    @Override
    public Observable<ListDto<IapItem>> getNextList(int limit, Pagination prevPagination) {
        return null;
    }

    @Override
    public Observable<ListDto<IapItem>> getPreviousList(int limit, Pagination pagination) {
        return null;
    }
}
