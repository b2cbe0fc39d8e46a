/*
 * Loads explore media pages through MediaService using the current criteria, the search filter
 * and, for later pages, the pivot media that the fragment sets from the last item loaded. Criteria
 * starts at MOST_VIEWERS and the filter is read from preferences at construction. It also listens
 * on the event bus: opening or closing a live stream pauses or resumes the view's top video,
 * explore filter updates are saved and trigger a reload, and subscribe events update rows. The
 * last two go through addPendingEvent and reach the view only when that returns false.
 */
package com.solrovex.excluslive.fragment.explore;

import android.util.Log;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.event.ChangeLiveStreamEvent;
import com.solrovex.excluslive.event.CloseLiveStreamEvent;
import com.solrovex.excluslive.event.SubscribeIdolEvent;
import com.solrovex.excluslive.event.UpdateSearchFilterEvent;
import com.solrovex.excluslive.fragment.common.AppRecyclerPresenter;
import com.solrovex.excluslive.fragment.filter.SearchFilterType;
import com.solrovex.excluslive.fragment.search.SearchFilter;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.service.MasterdataService;
import com.solrovex.excluslive.service.MediaService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.util.AppPreferences;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ExplorePresenter extends AppRecyclerPresenter<Media, ExploreView> {

    private static final String TAG = "ExplorePresenter";

    /**
     * Null until the first non-empty page; passed to getNextTopMedias to fetch the page after it.
     */
    private Media pivot;

    private MediaService mediaService;
    private MasterdataService masterdataService;

    private ExploreCriteria criteria = ExploreCriteria.MOST_VIEWERS;
    private SearchFilter searchFilter;

    /**
     * Only read and written through its accessors here.
     */
    private boolean filterChanged = false;

    public ExplorePresenter(EventBus eventBus) {
        super(eventBus);
        Log.d(TAG, "constructor " + this.toString());
        mediaService = ServiceFactory.getInstance().getMediaService();
        masterdataService = ServiceFactory.getInstance().getMasterdataService();
        searchFilter = SearchFilter.fromPreferences(AppPreferences.getInstance());
    }

    public ExploreCriteria getCriteria() {
        return criteria;
    }

    public SearchFilter getSearchFilter() {
        return searchFilter;
    }

    public boolean isFilterChanged() {
        return filterChanged;
    }

    public void setFilterChanged(boolean filterChanged) {
        this.filterChanged = filterChanged;
    }

    /**
     * Disposes in-flight requests first so a result for the old criteria cannot arrive after the
     * switch. A new container is needed because a disposed CompositeDisposable disposes anything
     * added to it later. The criteria must be set before loadData, which reads it.
     */
    public void changeCriteria(ExploreCriteria criteria) {
        subscriptions.dispose();
        subscriptions = new CompositeDisposable();
        if (isViewAttached()) {
            getView().setData(new ArrayList<Media>());
            getView().showContent();
        }
        this.criteria = criteria;
        loadData(false);
    }

    public String getExploreBannerUrl() {
        return this.masterdataService.getConfigs().getExploreBannerUrl();
    }

    @Override
    protected Observable<ListDto<Media>> createDataObservable(boolean pullToRefresh) {
        // First page for the current criteria and filter.
        return mediaService.getTopMedias(criteria, searchFilter, mLimitItemsEachRequest);
    }

    @Override
    protected Observable<ListDto<Media>> createNextDataObservable() {
        // Page following the pivot.
        return mediaService.getNextTopMedias(criteria, searchFilter, pivot, mLimitItemsEachRequest);
    }

    public void setPivot(Media pivot) {
        this.pivot = pivot;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Event Bus
    ///////////////////////////////////////////////////////////////////////////
    @Subscribe
    public void onEvent(ChangeLiveStreamEvent event) {
        if (isViewAttached()) {
            getView().pauseTopMedia();
        }
    }

    @Subscribe
    public void onEvent(CloseLiveStreamEvent event) {
        if (isViewAttached()) {
            getView().resumeTopMedia();
        }
    }

    @Subscribe
    public void onEvent(UpdateSearchFilterEvent event) {
        // Filter events meant for other screens are ignored.
        if (!event.getFilterType().equals(SearchFilterType.EXPLORE)) {
            return;
        }
        searchFilter = event.getSearchFilter();
        // Saved so the next presenter built picks it up from preferences.
        searchFilter.save(AppPreferences.getInstance());
        if (!addPendingEvent(event)) {
            getView().onFilterChanged();
        }
    }

    @Override
    protected BaseListService getService() {
        return this.mediaService;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(SubscribeIdolEvent event) {
        // Runs on the main thread because it updates adapter rows; the status is always set to
        // subscribed.
        if (!addPendingEvent(event)) {
            getView().onUpdateSubscribeStatus(event.getIdolId(), true);
        }
    }
}
