/*
 * Loads the token transaction history in pages. getTokenHistory and getMoreTokenHistory build
 * their path from the same helper, so the inherited getList and getMoreList always work on one
 * list path. Any paging state stays inside those inherited calls and the caller's params.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.ListDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.UserTokenHistory;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class TransactionsRepository extends AppRepository<UserTokenHistory> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<ListDto<UserTokenHistory>>() {}.getType();
    }

    public Observable<ListDto<UserTokenHistory>> getTokenHistory(RepositoryParams params) {
        return getList(getTokenHistoryEndpoint(), params);
    }

    public Observable<ListDto<UserTokenHistory>> getMoreTokenHistory(RepositoryParams params) {
        return getMoreList(getTokenHistoryEndpoint(), params);
    }

    private String getTokenHistoryEndpoint() {
        return Config.getApiVersion() + "/transactions/tokens";
    }
}
