/*
 * Hosts the search screen: a search box above a tab pager of people results and media results.
 * Typed text is debounced and passed through the adapter to both tabs. The filter button opens the
 * filter screen with the presenter's current filter. When the presenter reports a new filter,
 * onFilterChanged hands it to both tabs through the adapter.
 */
package com.solrovex.excluslive.fragment.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.fragment.filter.SearchFilterType;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.ViewUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.concurrent.TimeUnit;

public class SearchFragment extends AppFragment<SearchView, SearchPresenter> implements SearchView {

    SearchAdapter searchAdapter;

    @BindView(R.id.view_pager)
    ViewPager viewPager;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    @BindView(R.id.edit_text_search)
    EditText searchEditText;


    @Override
    public SearchPresenter createPresenter() {
        return new SearchPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_search;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // The adapter is kept when the view is rebuilt, so the pager gets back the same two tab
        // fragment instances.
        if (searchAdapter == null) {
            searchAdapter = new SearchAdapter(getContext(), getChildFragmentManager(), getFragmentTag() );
        }
        viewPager.setAdapter(searchAdapter);

        ViewUtils.initTabLayout(tabLayout);

        searchEditText.setHint(R.string.explore_search_hint);
        // Each edit is turned into an immutable String so that distinctUntilChanged compares text
        // content. debounce passes on only the latest text after Constant.SEARCH_DELAY_TIME
        // milliseconds of quiet. For example, typing "cat" and pausing emits "cat"; then typing
        // "s" and deleting it within the delay emits nothing new. takeUntil ends the stream when
        // the box detaches, so a rebuilt view starts its own stream.
        RxTextView.textChanges(searchEditText).filter(new Predicate<CharSequence>() {
            @Override
            public boolean test(@NonNull CharSequence charSequence) throws Exception {
                // Empty text is dropped, so clearing the box leaves the last results in place
                // instead of searching for nothing.
                return charSequence.length() > 0;
            }
        }).map(charSeq -> new String(charSeq.toString())).debounce(Constant.SEARCH_DELAY_TIME, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(RxView.detaches(searchEditText))
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(@NonNull CharSequence charSequence) throws Exception {
                        // observeOn moves delivery to the main thread, because debounce emits on a
                        // timer scheduler. Both tabs then search with the text.
                        searchAdapter.search(charSequence.toString());
                    }
                });
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        View view = inflatTopToolbar( R.layout.header_search);

        // The filter icon lives in the inflated header, not in the bound layout, so its click is
        // routed to this fragment's onClick.
        view.findViewById(R.id.image_filter).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.image_filter: {
                // The filter screen gets the SEARCH type, which SearchPresenter checks so that it
                // accepts only update events meant for this screen.
                getMainActivity().showFilter(presenter.getSearchFilter(), SearchFilterType.SEARCH);
                break;
            }
            default:
                super.onClick(view);
        }
    }

    @Override
    protected String getTitle() {
        return getString(R.string.fragment_title_search);
    }

    @Override
    public void onFilterChanged() {
        // The presenter has already stored the new filter; this pushes it to both tabs once the
        // pager has added them again (onDestroyView removes them while the filter screen shows).
        viewPager.post(() -> searchAdapter.setSearchFilter(presenter.getSearchFilter()));
    }
}
