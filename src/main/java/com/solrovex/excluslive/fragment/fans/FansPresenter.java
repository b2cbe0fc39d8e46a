/*
 * Builds fan list requests for one user, carrying the premium flag and the current search key into
 * both the first-page and next-page calls to the fan service. The key can be changed so the
 * fragment can update it between loads. Page size and next pagination come from inherited state.
 */
package com.solrovex.excluslive.fragment.fans;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.UserListPresenter;
import com.solrovex.excluslive.model.Fan;
import com.solrovex.excluslive.service.FanService;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class FansPresenter extends UserListPresenter<Fan, FansView> {

    private FanService fanService;

    private long userId;
    private long isPremium = 0;
    private String keySearch;

    public FansPresenter(EventBus eventBusPresenter,
                         long userId, String keySearch, long isPremium) {
        super(eventBusPresenter);
        this.fanService = ServiceFactory.getInstance().getFanService();
        this.userId = userId;
        this.keySearch = keySearch;
        this.isPremium = isPremium;
    }

    public void setKeySearch(String keySearch) {
        // Only stores the key; nothing reloads until loadData is called.
        this.keySearch = keySearch;
    }

    @Override
    protected Observable<ListDto<Fan>> createDataObservable(boolean isRefresh) {
        // isRefresh is not used, so a refresh and a first load build the same request.
        return fanService.getFans(userId, isPremium, keySearch, mLimitItemsEachRequest);
    }

    @Override
    protected Observable<ListDto<Fan>> createNextDataObservable() {
        return fanService.getNextFans(userId, isPremium, keySearch, mLimitItemsEachRequest, mNextPagination);
    }

    @Override
    protected BaseListService getService() {
        return fanService;
    }

}
