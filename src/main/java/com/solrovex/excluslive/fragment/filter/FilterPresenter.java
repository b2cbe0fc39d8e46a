/*
 * Turns a finished filter edit into an UpdateSearchFilterEvent on the event bus given by the
 * fragment, tagged with the filter type.
 */
package com.solrovex.excluslive.fragment.filter;

import android.util.Log;

import com.solrovex.excluslive.event.UpdateSearchFilterEvent;
import com.solrovex.excluslive.fragment.common.AppPresenter;
import com.solrovex.excluslive.fragment.search.SearchFilter;

import org.greenrobot.eventbus.EventBus;

public class FilterPresenter extends AppPresenter<FilterView> {
  private static final String TAG = "FilterPresenter";

  public FilterPresenter(EventBus eventBus) {
    super(eventBus);
    Log.d(TAG, "constructor " + this.toString());
  }

  public void updateFilter(SearchFilter searchFilter, SearchFilterType type) {
    // The presenter keeps no copy of the filter; it only posts it.
    eventBus.post(new UpdateSearchFilterEvent(type, searchFilter));
  }
}
