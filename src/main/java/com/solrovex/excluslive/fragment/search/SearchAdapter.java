/*
 * Feeds a two-page tab pager with a people search page and a media search page. Both pages are
 * created once in the constructor and then handed back by position. Search text and filter changes
 * are forwarded to both pages, so the two tabs always search the same keyword under the same
 * filter.
 */
package com.solrovex.excluslive.fragment.search;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.search.live.SearchMediaFragment;
import com.solrovex.excluslive.fragment.search.people.SearchPeopleFragment;

public class SearchAdapter extends FragmentPagerAdapter {

    private SearchMediaFragment searchPostFragment;
    private SearchPeopleFragment searchPeopleFragment;
    /**
     * The index order must match getItem, with 0 for the people page and 1 for the media page. The
     * array length sets the page count, so adding a page means adding both a title here and a case
     * there.
     */
    private int[] titleIds = {
            R.string.fragment_title_people,
            R.string.fragment_title_lives,
    };

    private Context context;

    public SearchAdapter(Context context, FragmentManager fm, String fragmentTag) {
        super(fm);
        this.context = context;

        // Each page gets the parent fragment's tag here, before the pager can ask for it.
        searchPeopleFragment = new SearchPeopleFragment();
        searchPeopleFragment.setParentFragmentTag(fragmentTag);

        searchPostFragment = new SearchMediaFragment();
        searchPostFragment.setParentFragmentTag(fragmentTag);
    }

    @Override
    public Fragment getItem(int position) {

        switch (position) {
            case 0:
                return searchPeopleFragment;
            case 1:
                return searchPostFragment;
            default:
                return null;
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return context.getString(titleIds[position]);
    }

    @Override
    public int getCount() {
        return titleIds.length;
    }

    public void search(String searchText) {
        searchPeopleFragment.search(searchText);
        searchPostFragment.search(searchText);
    }

    public void setSearchFilter(SearchFilter searchFilter) {
        searchPeopleFragment.setSearchFilter(searchFilter);
        searchPostFragment.setSearchFilter(searchFilter);
    }
}
