/*
 * Hosts the leaderboard screen: a tab strip over a ViewPager of three LeaderboardFragment pages
 * for one range, plus a header button that picks the time period. Range and period come from the
 * "range" and "period" arguments, and the period field then holds the current choice, which the
 * popup menu changes and pushes into pages. A period change reaches only the visible page at once.
 * Other pages receive it when they are next selected, and each page reloads only if its own period
 * differs.
 */
package com.solrovex.excluslive.fragment.leaderboards;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.fragment.leaderboards.leaderboard.LeaderboardFragment;
import com.solrovex.excluslive.fragment.leaderboards.leaderboard.LeaderboardOptions.Period;
import com.solrovex.excluslive.fragment.leaderboards.leaderboard.LeaderboardOptions.Range;
import com.solrovex.excluslive.util.ViewUtils;

public class LeaderboardsFragment extends AppFragment<LeaderboardsView, LeaderboardsPresenter>
        implements LeaderboardsView {

    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    /**
     * Kept across view re-creation; once built it is reused, so its pages keep the range and
     * period they were created with.
     */
    LeaderboardsAdapter leaderboardsAdapter;
    Range leaderboardRange;
    Period leaderboardPeriod;
    private Button selectorButton;

    @Override
    public LeaderboardsPresenter createPresenter() {
        return new LeaderboardsPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Links the tabs to the pager; once the adapter is attached, tab titles come from its
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        Bundle args = getArguments();
        this.leaderboardRange = (Range) args.getSerializable("range");
        this.leaderboardPeriod = (Period) args.getSerializable("period");

        // Only the first view creation builds the adapter; later ones reattach the existing pages
        // through the child fragment manager.
        if (leaderboardsAdapter == null) {
            leaderboardsAdapter = new LeaderboardsAdapter(getContext(), getChildFragmentManager(), leaderboardRange,
                    leaderboardPeriod, getFragmentTag());
        }
        viewPager.setAdapter(leaderboardsAdapter);
        // Every other page lies within 3 of any position, so none is destroyed while swiping among
        // the three.
        viewPager.setOffscreenPageLimit(3); //--> allows to load the other pages too.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            // Brings the newly shown page up to the current period; the page ignores the call when
            // its period already matches, so plain swiping does not reload.
            @Override
            public void onPageSelected(int position) {
                LeaderboardFragment selectedLeaderFragment = (LeaderboardFragment) leaderboardsAdapter.getItem(position);
                selectedLeaderFragment.setLeaderboardPeriod(leaderboardPeriod);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ViewUtils.initTabLayout(tabLayout);
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        // The header layout is inflated through the superclass helper, and its button opens the
        // period menu.
        View container = inflatTopToolbar(R.layout.header_leaderboards);
        selectorButton = (Button) container.findViewById(R.id.btn_selector);
        selectorButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popup = new PopupMenu(getContext(), v);
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.leaderboard_selection_menu, popup.getMenu());
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The page is looked up before the switch, so the chosen period goes to
                        // whichever tab is visible.
                        LeaderboardFragment selectedLeaderFragment = (LeaderboardFragment) leaderboardsAdapter.getItem(viewPager.getCurrentItem());
                        switch (item.getItemId()) {
                            case R.id.menu_24H:
                                leaderboardPeriod = Period.DAY;
                                selectorButton.setText(getString(R.string.last_24_hours_short));
                                break;
                            case R.id.menu_7D:
                                leaderboardPeriod = Period.WEEK;
                                selectorButton.setText(getString(R.string.last_7_days_short));
                                break;
                            case R.id.menu_30D:
                                leaderboardPeriod = Period.MONTH;
                                selectorButton.setText(getString(R.string.last_30_days_short));
                                break;
                            // An unknown id leaves the period and the button text as they were;
                            // the visible page is still sent the current period.
                            default:
                                break;
                        }
                        selectedLeaderFragment.setLeaderboardPeriod(leaderboardPeriod);
                        return true;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    protected String getTitle() {
        // Any range other than GLOBAL, including a null one before the arguments are read, gets
        // the fan leaderboard title.
        return leaderboardRange == Range.GLOBAL ? getString(R.string.fragment_title_leaderboard)
                : getString(R.string.fragment_title_fan_leaderboard);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_leaderboards;
    }
}
