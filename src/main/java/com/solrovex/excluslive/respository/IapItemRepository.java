/*
 * Loads the IapItem list from the fixed android iap_items path, decoded as a ListDto of IapItem.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.ListDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.IapItem;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class IapItemRepository extends AppRepository<IapItem> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<ListDto<IapItem>>() {}.getType();
    }

    @Override
    public Observable<ListDto<IapItem>> getList(RepositoryParams params) {
        return super.getList(Config.getApiVersion() + "/iap_items/android", params);
    }
}
