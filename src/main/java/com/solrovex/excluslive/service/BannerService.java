/*
 * Exposes banners through the BaseListService interface; each of the three list methods builds an
 * empty options map and returns the banner repository's getList observable.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.model.Banner;
import com.solrovex.excluslive.respository.BannerRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class BannerService extends BaseListService<Banner> {

    private BannerRepository bannerRepository;

    /**
     * The repository is taken from RepositoryFactory once at construction and reused by every list
     * call.
     */
    public BannerService() {
        bannerRepository = RepositoryFactory.getInstance().getBannerRepository();
    }

    @Override
    public Observable<ListDto<Banner>> getList(int limit) {
        Map<String, String> options = new HashMap<>();
        // The params are built from options alone, without the extras map the id-keyed services
        // pass.
        RepositoryParams params = new RepositoryParams(options);
        return bannerRepository.getList(params);
    }

    @Override
    public Observable<ListDto<Banner>> getNextList(int limit, Pagination pagination) {
        Map<String, String> options = new HashMap<>();
        RepositoryParams params = new RepositoryParams(options);
        return bannerRepository.getList(params);
    }

    @Override
    public Observable<ListDto<Banner>> getPreviousList(int limit, Pagination pagination) {
        Map<String, String> options = new HashMap<>();
        RepositoryParams params = new RepositoryParams(options);
        return bannerRepository.getList(params);
    }
}
