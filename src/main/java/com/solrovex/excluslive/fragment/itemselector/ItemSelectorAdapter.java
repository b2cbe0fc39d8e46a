/*
 * Splits the gift item list into fixed-size pages, with one ItemsFragment per page, all built up
 * front in the constructor. Each fragment gets its slice of items through its arguments and the
 * selection listener set directly on it. setSelectedItem passes the same item to every page, so
 * each page can update its own highlight.
 */
package com.solrovex.excluslive.fragment.itemselector;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrovex.excluslive.model.Item;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ItemSelectorAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<Item> items;
    private List<ItemsFragment> fragments;
    private int itemPerPage;
    private ItemsAdapter.OnItemSelectedListener listener;

    public ItemSelectorAdapter(Context context, FragmentManager fm, List<Item> items, int itemPerPage, ItemsAdapter.OnItemSelectedListener listener) {
        super(fm);
        this.context = context;
        this.items = items;
        this.itemPerPage = itemPerPage;
        this.listener = listener;
        // initFragments calls getCount, which reads items and itemPerPage, so it has to run after
        // those fields are assigned.
        initFragments();
    }

    private void initFragments() {
        fragments = new ArrayList<>();
        for (int i = 0; i < getCount(); i++) {
            int start = itemPerPage * i;
            // Example with 17 items and 8 per page: page 2 gives start 16 and end min(17, 24) =
            // 17, so the last page holds a single item.
            int end = Math.min(items.size(), itemPerPage + start);
            // subList is a view on the source list; copying it into a new ArrayList gives a
            // separate, Serializable list that can go into the Bundle.
            List<Item> subItems = new ArrayList<>(items.subList(start, end));

            Bundle bundle = new Bundle();
            bundle.putSerializable("items", (Serializable) subItems);
            bundle.putSerializable("item_per_page", itemPerPage);
            ItemsFragment fragment = new ItemsFragment();
            fragment.setArguments(bundle);
            fragment.setOnItemSelectedListener(listener);
            fragments.add(fragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        // Rounds up: 17 items at 8 per page gives 17 / 8 = 2 with remainder 1, so 3 pages.
        // itemPerPage must be nonzero.
        int count = items.size() / itemPerPage;
        if (items.size() % itemPerPage != 0) {
            count += 1;
        }
        return count;
    }

    public void setSelectedItem(Item item) {
        for (ItemsFragment fragment : fragments) {
            fragment.setSelectedItem(item);
        }
    }
}
