/*
 * Loads the token history page by page from TransactionsRepository and attaches the source user to
 * each entry. getTokenHistory fetches the first page and getNextTokenHistory the page after a
 * cursor, and both pass the page through the base class's addListInfo. addItemInfo asks
 * UserService for the source user only when an entry has a positive source id, and zips the user
 * back onto that entry. The generic list overrides return null.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.UserTokenHistory;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.TransactionsRepository;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class TransactionsService extends BaseListService<UserTokenHistory> {
    private TransactionsRepository transactionsRepository;
    private UserService userService;

    public TransactionsService() {
        transactionsRepository = RepositoryFactory.getInstance().getTransactionsRepository();
        userService = ServiceFactory.getInstance().getUserService();
    }

    /**
     * No user id option is sent; the request carries only the limit and the cursor2 type.
     */
    public Observable<ListDto<UserTokenHistory>> getTokenHistory(int limit) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);
        RepositoryParams repositoryParams = new RepositoryParams(requestParams);
        return transactionsRepository.getTokenHistory(repositoryParams)
                .flatMap(addListInfo());
    }

    public Observable<ListDto<UserTokenHistory>> getNextTokenHistory(int limit, Pagination pagination) {
        HashMap<String, String> requestParams = setupCommonRequest(limit);
        // With a null pagination no P_AFTER is added, so the call asks getMoreTokenHistory for a
        // page without a cursor.
        if (pagination != null) {
            requestParams.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }
        RepositoryParams repositoryParams = new RepositoryParams(requestParams);
        // Uses getMoreTokenHistory, a different repository method from the first-page call.
        return transactionsRepository.getMoreTokenHistory(repositoryParams)
                .flatMap(addListInfo());

    }

    @Override
    protected Observable<UserTokenHistory> addItemInfo(UserTokenHistory tokenHistory) {
        Observable<UserTokenHistory> observable = Observable.just(tokenHistory);
        // Example: an entry with source id 0 or below is emitted unchanged and its user is left
        // unset; source id 42 triggers a lookup of user 42.
        if (tokenHistory.getSourceId() > 0) {
            observable = observable.flatMap(addUserInfo());
        }
        return observable;
    }

    private Function<UserTokenHistory, Observable<UserTokenHistory>> addUserInfo() {
        return new Function<UserTokenHistory, Observable<UserTokenHistory>>() {
            @Override
            public Observable<UserTokenHistory> apply(@NonNull UserTokenHistory userTokenHistory) throws Exception {
                Observable<SingleDto<User>> observable = userService.get(userTokenHistory.getSourceId());
                // The entry is emitted only if the user lookup emits; an empty lookup drops it,
                // and a failing lookup fails the stream.
                return Observable.zip(Observable.just(userTokenHistory), observable, new BiFunction<UserTokenHistory, SingleDto<User>, UserTokenHistory>() {
                    @Override
                    public UserTokenHistory apply(@NonNull UserTokenHistory userTokenHistory, @NonNull SingleDto<User> singleDto) throws Exception {
                        userTokenHistory.setUser(singleDto.getData());
                        return userTokenHistory;
                    }
                });
            }
        };
    }


    private HashMap<String, String> setupCommonRequest(int limit) {
        HashMap<String, String> requestParams = new HashMap<>();
        requestParams.put(RequestOption.P_LIMIT.getOptionKey(), String.valueOf(limit));
        requestParams.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");
        return requestParams;
    }

    /**
     * Returns null, as do both paging overrides below; this class serves history only through
     * getTokenHistory and getNextTokenHistory.
     */
    @Override
    public Observable<ListDto<UserTokenHistory>> getList(int limit) {
        return null;
    }

    @Override
    public Observable<ListDto<UserTokenHistory>> getNextList(int limit, Pagination pagination) {
        return null;
    }

    @Override
    public Observable<ListDto<UserTokenHistory>> getPreviousList(int limit, Pagination pagination) {
        return null;
    }
}
