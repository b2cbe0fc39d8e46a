/*
 * Loads the banner list from a fixed banners path into a ListDto of Banner, and hands the base
 * repository the banner storage from StorageFactory.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.ListDto;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Banner;
import com.solrovex.excluslive.respository.local.StorageFactory;

import java.lang.reflect.Type;
import java.util.Map;

public class BannerRepository extends AppRepository<Banner> {
    public BannerRepository() {
        super(StorageFactory.getInstance().getBannerStorage());
    }

    @Override
    public Type getModelConvertType() {
        return new TypeToken<ListDto<Banner>>() {
        }.getType();
    }

    @Override
    public String getRetrofitEndpoint(Map<String, Object> options) {
        // Ignores its options, so every request goes to the same path.
        return Config.getApiVersion() + "/banners";
    }
}
