/*
 * Supplies the pages of a tabbed pager. The constructor builds a list of titles and a matching
 * list of fragment instances once, and the pager reads them by position. The lists hold one page,
 * a MessagesFragment titled with the messages string, which is given the parent fragment's tag.
 */
package com.solrovex.excluslive.fragment.notifications;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.notifications.messages.MessagesFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NotificationsAdapter extends FragmentPagerAdapter {
    private Context context;
    private List<String> titles;
    /**
     * Kept index-aligned with titles. getItem returns these prebuilt instances instead of creating
     * new ones, so each position maps to the same fragment object every time.
     */
    private List<Fragment> registeredFragments;

    public NotificationsAdapter(Context context, FragmentManager fragmentManager, String parentFragmentTag) {
        super(fragmentManager);
        this.context = context;

        init(parentFragmentTag);
    }

    @Override
    public Fragment getItem(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from titles, so a fragment added without a matching title would
        // never be reachable.
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    private void init(String parentFragmentTag) {
        titles = new ArrayList<>(Arrays.asList(context.getString(R.string.messages)));

        MessagesFragment messagesFragment = new MessagesFragment();
        messagesFragment.setParentFragmentTag(parentFragmentTag);
        registeredFragments = new ArrayList<>(Arrays.asList(messagesFragment));
    }
}
