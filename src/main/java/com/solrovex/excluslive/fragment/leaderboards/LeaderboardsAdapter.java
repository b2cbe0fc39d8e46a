/*
 * Builds the three tab pages for one leaderboard range and serves them to a ViewPager. The
 * constructor fixes which criteria and which title strings belong to each Range. It then creates
 * one LeaderboardFragment per tab, giving each the shared period, the range, the criterion at its
 * position and the parent tag. getItem and getPageTitle both index by tab position into these
 * lists, so the order of criteria and of titles must match.
 */
package com.solrovex.excluslive.fragment.leaderboards;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.leaderboards.leaderboard.LeaderboardFragment;
import com.solrovex.excluslive.fragment.leaderboards.leaderboard.LeaderboardOptions;
import com.solrovex.excluslive.fragment.leaderboards.leaderboard.LeaderboardOptions.Criteria;
import com.solrovex.excluslive.fragment.leaderboards.leaderboard.LeaderboardOptions.Period;
import com.solrovex.excluslive.fragment.leaderboards.leaderboard.LeaderboardOptions.Range;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeaderboardsAdapter extends FragmentPagerAdapter {
    /**
     * Tab criteria for each range, in tab order: GLOBAL maps to viewers, donation and new fans,
     * and MY_FANS to gifts, loyalty and shares. It is filled at field initialisation, so it is
     * ready before the constructor body reads it.
     */
    final Map<Range, List<Criteria>> criteriaMap = new HashMap<>();
    /**
     * String resource ids for the tab titles, in the same order as the criteria for the same
     * range.
     */
    final Map<Range, List<Integer>> titleIdMap;
    private Context context;
    private Range leaderboardRange;
    private Period leaderboardPeriod;
    /**
     * Page fragments built once in the constructor; getItem returns these same instances rather
     * than new ones.
     */
    private List<Fragment> registeredFragments;

    public LeaderboardsAdapter(Context context, FragmentManager fm, Range leaderboardRange, Period leaderboardPeriod,
                               String parentTag) {
        super(fm);
        List<Criteria> criteriaList = new ArrayList<>();
        criteriaList.add(Criteria.VIEWERS);
        criteriaList.add(Criteria.DONATION);
        criteriaList.add(Criteria.NEW_FANS);

        criteriaMap.put(Range.GLOBAL, criteriaList);

        criteriaList = new ArrayList<>();
        criteriaList.add(Criteria.GIFTS);
        criteriaList.add(Criteria.LOYALTY);
        criteriaList.add(Criteria.SHARES);

        criteriaMap.put(Range.MY_FANS, criteriaList);

        titleIdMap = new HashMap<>();

        List<Integer> titleIds = new ArrayList<>();
        titleIds.add(R.string.viewers);
        titleIds.add(R.string.donation);
        titleIds.add(R.string.new_fans);

        titleIdMap.put(Range.GLOBAL, titleIds);

        titleIds = new ArrayList<>();
        titleIds.add(R.string.gifts);
        titleIds.add(R.string.loyalty);
        titleIds.add(R.string.shares);

        titleIdMap.put(Range.MY_FANS, titleIds);

        this.context = context;
        this.leaderboardRange = leaderboardRange;
        this.leaderboardPeriod = leaderboardPeriod;
        this.registeredFragments = new ArrayList<>();

        // Each range's list has three entries, matching getCount, so index i is always in range;
        // for MY_FANS, i = 1 gives LOYALTY.
        for (int i = 0; i < getCount(); i++) {
            LeaderboardFragment leaderFragment = new LeaderboardFragment();
            Criteria criteria = criteriaMap.get(this.leaderboardRange).get(i);
            LeaderboardOptions leaderOption = new LeaderboardOptions(this.leaderboardPeriod,
                    this.leaderboardRange, criteria);

            leaderFragment.setLeaderboardOptions(leaderOption);
            leaderFragment.setParentFragmentTag(parentTag);

            registeredFragments.add(leaderFragment);
        }
    }

    @Override
    public Fragment getItem(int position) {
        return registeredFragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // For GLOBAL, position 2 resolves R.string.new_fans.
        return context.getString(titleIdMap.get(leaderboardRange).get(position));
    }

    @Override
    public int getCount() {
        // Fixed at 3 because both maps hold exactly three entries per range; raising it needs more
        // entries in each list, or the lookups by position throw.
        return 3;
    }
}
