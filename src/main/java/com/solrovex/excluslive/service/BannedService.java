/*
 * Moderation service for banned viewers. It counts and lists bans per channel, bans, unbans and
 * updates single viewers, and lifts all bans at a level. Each method turns its arguments into
 * string request options plus object extras and hands them to one of three repositories. Ban and
 * unban share one private request builder, which tags the acting user from AuthService and
 * invalidates the affected viewer through UserService on each result. The public ban subscribes
 * itself on the io scheduler and posts a BannedViewerEvent on the service bus for each result
 * delivered on the main thread.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.event.BannedViewerEvent;
import com.solrovex.excluslive.model.BannedViewer;
import com.solrovex.excluslive.model.Count;
import com.solrovex.excluslive.respository.BannedCountRepository;
import com.solrovex.excluslive.respository.BannedViewerRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.SingleBannedViewerRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

public class BannedService extends AppListService<BannedViewer> {

    private AuthService authService;
    private UserService userService;
    private BannedCountRepository bannedCountRepository;
    private SingleBannedViewerRepository singleBannedViewerRepository;
    private BannedViewerRepository bannedViewerRepository;

    /**
     * Services come from ServiceFactory and repositories from RepositoryFactory; by the time this
     * runs, AppListService's constructor has already registered the instance on the repository
     * bus.
     */
    public BannedService() {
        authService = ServiceFactory.getInstance().getAuthService();
        userService = ServiceFactory.getInstance().getUserService();
        bannedCountRepository = RepositoryFactory.getInstance().getBannedCountRepository();
        singleBannedViewerRepository =
                RepositoryFactory.getInstance().getSingleBannedViewerRepository();
        bannedViewerRepository = RepositoryFactory.getInstance().getBannedViewerRepository();
    }

    /**
     * The channel id goes into extras, not options, while the ban level is sent as a decimal
     * string, e.g. level 2 becomes "2".
     */
    public Observable<SingleDto<Count>> unbanAll(long channelId, long banLevel) {
        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.BAN_LEVEL.getOptionKey(), String.valueOf(banLevel));

        Map<String, Object> extras = new HashMap<>();
        extras.put(RepositoryOption.ID.getOptionKey(), channelId);

        RepositoryParams params = new RepositoryParams(options, extras);
        return bannedCountRepository.unbanAll(params);
    }

    /**
     * Builds the same parameters as unbanAll, but reads them through the count repository's get.
     */
    public Observable<SingleDto<Count>> getBannedViewerCount(long channelId, long banLevel) {
        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.BAN_LEVEL.getOptionKey(), String.valueOf(banLevel));

        Map<String, Object> extras = new HashMap<>();
        extras.put(RepositoryOption.ID.getOptionKey(), channelId);

        RepositoryParams params = new RepositoryParams(options, extras);
        return bannedCountRepository.get(params);
    }

    /**
     * Fire-and-forget ban: it passes -1 as the duration and, instead of returning the observable,
     * reports each result as a BannedViewerEvent.
     */
    public void ban(long viewer_id, long ban_level, Long reason_id) {
        ban(viewer_id, -1, ban_level, reason_id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<BannedViewer>>() {
                    @Override
                    public void onNext(@NonNull SingleDto<BannedViewer> bannedViewerSingleDto) {
                        // The event is posted from the main thread because of the observeOn above.
                        postEvent(new BannedViewerEvent(bannedViewerSingleDto.getData()));
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * An unban is the same request as a ban with duration 0.
     */
    public Observable<SingleDto<BannedViewer>> unban(long viewerId, long banLevel, Long reasonId) {
        return ban(viewerId, 0, banLevel, reasonId);
    }

    /**
     * Duration -1 comes from the public ban and 0 from unban; reasonId is optional, and its option
     * is left out when null. For viewerId 42, level 1 and no reason, the options hold ban level
     * "1", viewer id "42" and the duration, with no reason key.
     */
    private Observable<SingleDto<BannedViewer>> ban(long viewerId, long duration, long banLevel, Long reasonId) {
        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.BAN_LEVEL.getOptionKey(), String.valueOf(banLevel));
        options.put(RequestOption.VIEWER_ID.getOptionKey(), String.valueOf(viewerId));
        options.put(RequestOption.DURATION.getOptionKey(), String.valueOf(duration));
        if (reasonId != null)
            options.put(RequestOption.REASON_ID.getOptionKey(), String.valueOf(reasonId));

        Map<String, Object> extras = new HashMap<>();
        // The acting user's id, which is 0 when nobody is logged in, as
        // AuthService.getCurrentUserId returns.
        extras.put(RepositoryOption.USER_ID.getOptionKey(), authService.getCurrentUserId());

        RepositoryParams params = new RepositoryParams(options, extras);
        return singleBannedViewerRepository.ban(params)
                .map(new Function<SingleDto<BannedViewer>, SingleDto<BannedViewer>>() {
                    @Override
                    public SingleDto<BannedViewer> apply(@NonNull SingleDto<BannedViewer> bannedViewerSingleDto) throws Exception {
                        // Calls UserService.invalidate with the affected viewer's id, then passes
                        // the DTO on unchanged; a DTO with null data throws here and ends the
                        // stream with an error.
                        userService.invalidate(bannedViewerSingleDto.getData().getViewerId());

                        return bannedViewerSingleDto;
                    }
                });
    }

    /**
     * banLevel is sent as the ban level filter; type and limit are the pagination parameters.
     */
    public Observable<ListDto<BannedViewer>> getList(long channelId, String type, long limit, long banLevel) {
        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.P_TYPE.getOptionKey(), type);
        options.put(RequestOption.P_LIMIT.getOptionKey(), String.valueOf(limit));
        options.put(RequestOption.BAN_LEVEL.getOptionKey(), String.valueOf(banLevel));

        Map<String, Object> extras = new HashMap<>();
        extras.put(RepositoryOption.ID.getOptionKey(), channelId);

        RepositoryParams params = new RepositoryParams(options, extras);
        return bannedViewerRepository.getList(params);
    }

    /**
     * Unlike the private builder, this method always sends the reason, and it puts the
     * banned-viewer record id, not the acting user, into extras.
     */
    public Observable<SingleDto<BannedViewer>> updateBannedViewer(long bannedViewerId, long viewerId, long banLevel, long reasonId, long duration) {
        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.BAN_LEVEL.getOptionKey(), String.valueOf(banLevel));
        options.put(RequestOption.VIEWER_ID.getOptionKey(), String.valueOf(viewerId));
        options.put(RequestOption.DURATION.getOptionKey(), String.valueOf(duration));
        options.put(RequestOption.REASON_ID.getOptionKey(), String.valueOf(reasonId));

        Map<String, Object> extras = new HashMap<>();
        extras.put(RepositoryOption.ID.getOptionKey(), bannedViewerId);

        RepositoryParams params = new RepositoryParams(options, extras);
        return singleBannedViewerRepository.updateBannedViewer(params);
    }

    /**
     * Channel-less variant: only the ban level is sent, the extras map stays empty, and the
     * single-viewer repository handles the call.
     */
    public Observable<SingleDto<BannedViewer>> unbanAll(long ban_level) {
        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.BAN_LEVEL.getOptionKey(), String.valueOf(ban_level));

        Map<String, Object> extras = new HashMap<>();

        RepositoryParams params = new RepositoryParams(options, extras);
        return singleBannedViewerRepository.unbanAll(params);
    }

    @Override
    public Observable<ListDto<BannedViewer>> getList(int limit) {
        return null;
    }

    @Override
    public Observable<ListDto<BannedViewer>> getNextList(int limit, Pagination pagination) {
        return null;
    }

    @Override
    public Observable<ListDto<BannedViewer>> getPreviousList(int limit, Pagination pagination) {
        return null;
    }
}
