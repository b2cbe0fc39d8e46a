/*
 * Fetches pages of fans and idols for a given user and attaches user records to each entry. Each
 * request map starts from setupCommonRequest with the page size and the cursor paging type, then
 * gains the premium flag, the name filter and the after-cursor as needed. The user id goes into a
 * separate object map, and the two maps together form RepositoryParams. Results pass through
 * addListInfo. addItemInfo enriches one Fan by running addIdolInfo and then addFanInfo, each a
 * UserService lookup whose result is zipped back onto the same Fan.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.model.Fan;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.respository.FanRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Function;

import java.util.HashMap;

public class FanService extends BaseListService<Fan> {
    /**
     * Both collaborators are taken from the factory singletons once, at construction time.
     */
    private UserService userService = ServiceFactory.getInstance().getUserService();
    private FanRepository fanRepository = RepositoryFactory.getInstance().getFanRepository();

    /**
     * isPremium is sent as its decimal string, so 1 becomes "1". fanName is put into the map
     * unchanged, so a null name is stored as a null value.
     */
    public Observable<ListDto<Fan>> getFans(long userId, long isPremium, String fanName, int limit) {
        HashMap<String, String> requestOptions = setupCommonRequest(limit);

        requestOptions.put(RequestOption.IS_PREMIUM.getOptionKey(), String.valueOf(isPremium));
        requestOptions.put(RequestOption.FAN_NAME.getOptionKey(), fanName);

        HashMap<String, Object> repositoryOption = new HashMap<>();
        repositoryOption.put(RepositoryOption.USER_ID.getOptionKey(), userId);

        RepositoryParams params = new RepositoryParams(requestOptions, repositoryOption);

        return fanRepository.getFans(params).flatMap(addListInfo());
    }


    /**
     * Uses the same filters as getFans plus the previous page's after-cursor. A null
     * prevPagination leaves the cursor out, and the request goes to getMoreFans.
     */
    public Observable<ListDto<Fan>> getNextFans(long userId, long isPremium, String fanName, int limit, Pagination prevPagination) {
        HashMap<String, String> requestOptions = setupCommonRequest(limit);

        if (prevPagination != null) {
            requestOptions.put(RequestOption.P_AFTER.getOptionKey(), prevPagination.getAfter());
        }

        requestOptions.put(RequestOption.IS_PREMIUM.getOptionKey(), String.valueOf(isPremium));
        requestOptions.put(RequestOption.FAN_NAME.getOptionKey(), fanName);

        HashMap<String, Object> repositoryOption = new HashMap<>();
        repositoryOption.put(RepositoryOption.USER_ID.getOptionKey(), userId);

        RepositoryParams params = new RepositoryParams(requestOptions, repositoryOption);

        return fanRepository.getMoreFans(params).flatMap(addListInfo());
    }

    /**
     * Idol lists send no premium flag, only the name filter, the page settings and the user id.
     */
    public Observable<ListDto<Fan>> getIdols(long userId, String fanName, int limit) {
        HashMap<String, String> requestOptions = setupCommonRequest(limit);

        requestOptions.put(RequestOption.FAN_NAME.getOptionKey(), fanName);

        HashMap<String, Object> repositoryOption = new HashMap<>();
        repositoryOption.put(RepositoryOption.USER_ID.getOptionKey(), userId);

        RepositoryParams params = new RepositoryParams(requestOptions, repositoryOption);

        return fanRepository.getIdols(params).flatMap(addListInfo());
    }

    /**
     * Next page of idols: the cursor comes from prevPagination when present, and the name filter
     * must be repeated because each map is built fresh.
     */
    public Observable<ListDto<Fan>> getNextIdols(long userId, String fanName, int limit, Pagination prevPagination) {
        HashMap<String, String> requestOptions = setupCommonRequest(limit);

        if (prevPagination != null) {
            requestOptions.put(RequestOption.P_AFTER.getOptionKey(), prevPagination.getAfter());
        }
        requestOptions.put(RequestOption.FAN_NAME.getOptionKey(), fanName);

        HashMap<String, Object> repositoryOption = new HashMap<>();
        repositoryOption.put(RepositoryOption.USER_ID.getOptionKey(), userId);

        RepositoryParams params = new RepositoryParams(requestOptions, repositoryOption);

        return fanRepository.getMoreIdols(params).flatMap(addListInfo());
    }

    /**
     * The two lookups run one after the other: the idol's User is set first, then the fan's User
     * on the same instance. An error in the idol lookup ends the chain before the fan lookup
     * starts.
     */
    @Override
    protected Observable<Fan> addItemInfo(Fan item) {
        return Observable.just(item).flatMap(addIdolInfo())
                .flatMap(addFanInfo());
    }

    /**
     * Returns a step for flatMap. The idol id is read from the Fan when the step runs, and zip
     * pairs that Fan with the user DTO and stores the DTO's data as the idol.
     */
    private Function<Fan, Observable<Fan>> addIdolInfo() {
        return new Function<Fan, Observable<Fan>>() {
            @Override
            public Observable<Fan> apply(@NonNull final Fan fan) throws Exception {
                Observable<SingleDto<User>> getIdol = userService.get(fan.getIdolId());

                return Observable.zip(Observable.just(fan), getIdol, new BiFunction<Fan, SingleDto<User>, Fan>() {
                    @Override
                    public Fan apply(@NonNull Fan fan, @NonNull SingleDto<User> userDto) throws Exception {
                        fan.setUserIdol(userDto.getData());
                        return fan;
                    }
                });
            }
        };
    }

    /**
     * Mirrors addIdolInfo for the fan side: it is keyed by getFanId and stores the result with
     * setUserFan.
     */
    private Function<Fan, Observable<Fan>> addFanInfo() {
        return new Function<Fan, Observable<Fan>>() {
            @Override
            public Observable<Fan> apply(@NonNull final Fan fan) throws Exception {
                Observable<SingleDto<User>> getFan = userService.get(fan.getFanId());

                return Observable.zip(Observable.just(fan), getFan, new BiFunction<Fan, SingleDto<User>, Fan>() {
                    @Override
                    public Fan apply(@NonNull Fan fan, @NonNull SingleDto<User> userDto) throws Exception {
                        fan.setUserFan(userDto.getData());
                        return fan;
                    }
                });
            }
        };
    }

    /**
     * Holds only the page size and the fixed paging type. For example, limit 30 gives P_LIMIT =
     * "30".
     */
    private HashMap<String, String> setupCommonRequest(int limit) {
        HashMap<String, String> requestParams = new HashMap<>();

        requestParams.put(RequestOption.P_LIMIT.getOptionKey(), String.valueOf(limit));
        requestParams.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");
        return requestParams;
    }

    @Override
    public Observable<ListDto<Fan>> getList(int limit) {
        return null;
    }

    @Override
    public Observable<ListDto<Fan>> getNextList(int limit, Pagination pagination) {
        return null;
    }

    @Override
    public Observable<ListDto<Fan>> getPreviousList(int limit, Pagination pagination) {
        return null;
    }
}
