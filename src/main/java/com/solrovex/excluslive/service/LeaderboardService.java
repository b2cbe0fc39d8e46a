/*
 * Builds leaderboard and gifter queries and returns the repository's observables unchanged, with
 * no per-item enrichment. Leaderboard requests carry the page size, the cursor paging type, a
 * fixed TYPE value, and the range, period and criteria taken from LeaderboardOptions. Gifter
 * requests carry only the page size and paging type, with the media id passed as a separate
 * argument. Next-page calls add the previous page's after-cursor when one is given.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.leaderboards.leaderboard.LeaderboardOptions;
import com.solrovex.excluslive.model.TopUser;
import com.solrovex.excluslive.respository.LeaderboardRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class LeaderboardService extends BaseListService<TopUser> {
    private LeaderboardRepository leaderboardRepository = RepositoryFactory.getInstance().getLeaderboardRepository();

    /**
     * options must be non-null and must supply a range, a period and a criteria, each read through
     * getValue.
     */
    public Observable<ListDto<TopUser>> getList(LeaderboardOptions options, int limit) {
        HashMap<String, String> requestParams = setupCommonRequest(options, limit);

        return leaderboardRepository.getList(new RepositoryParams(requestParams));
    }

    /**
     * A null pagination drops the cursor. Follow-up pages go to getMoreList rather than getList.
     */
    public Observable<ListDto<TopUser>> getNextList(LeaderboardOptions options, int limit, Pagination pagination) {
        HashMap<String, String> requestParams = setupCommonRequest(options, limit);

        if (pagination != null) {
            requestParams.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }

        return leaderboardRepository.getMoreList(new RepositoryParams(requestParams));
    }

    public Observable<ListDto<TopUser>> getGifter(long mediaID, int limit) {
        HashMap<String, String> requestParams = setupGiftersRequest(limit);

        return leaderboardRepository.getGifters(mediaID, new RepositoryParams(requestParams));
    }

    /**
     * The next page of gifters goes to the same getGifters call as the first page; only the added
     * after-cursor tells the two requests apart.
     */
    public Observable<ListDto<TopUser>> getNextGifter(long mediaID, int limit, Pagination prevPagination) {
        Map<String, String> requestParams = setupGiftersRequest(limit);

        if (prevPagination != null) {
            requestParams.put(RequestOption.P_AFTER.getOptionKey(), prevPagination.getAfter());
        }

        return leaderboardRepository.getGifters(mediaID, new RepositoryParams(requestParams));
    }

    private HashMap<String, String> setupGiftersRequest(int limit) {
        HashMap<String, String> requestParams = new HashMap<>();

        requestParams.put(RequestOption.P_LIMIT.getOptionKey(), String.valueOf(limit));
        requestParams.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");

        return requestParams;
    }

    /**
     * TYPE is the fixed string "3" on every leaderboard request, so changing options only changes
     * range, period and criteria.
     */
    private HashMap<String, String> setupCommonRequest(LeaderboardOptions options, int limit) {
        HashMap<String, String> requestParams = new HashMap<>();

        requestParams.put(RequestOption.P_LIMIT.getOptionKey(), String.valueOf(limit));
        requestParams.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");
        requestParams.put(RequestOption.TYPE.getOptionKey(), "3");
        requestParams.put(RequestOption.RANGE.getOptionKey(), options.getRange().getValue());
        requestParams.put(RequestOption.PERIOD.getOptionKey(), options.getPeriod().getValue());
        requestParams.put(RequestOption.CRITERIA.getOptionKey(), options.getCriteria().getValue());

        return requestParams;
    }

    @Override
    public Observable<ListDto<TopUser>> getList(int limit) {
        return null;
    }

    @Override
    public Observable<ListDto<TopUser>> getNextList(int limit, Pagination pagination) {
        return null;
    }

    @Override
    public Observable<ListDto<TopUser>> getPreviousList(int limit, Pagination pagination) {
        return null;
    }
}
