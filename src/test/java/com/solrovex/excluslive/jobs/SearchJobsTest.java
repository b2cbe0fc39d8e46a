/*
 * Robolectric tests for people and live search and for the age and gender filter, run against the
 * test server that AppTestCase provides. The static helpers work in order: explore opens the
 * explore tab, the search row leads to a pager whose pages tab returns as lists, and filter drives
 * the filter screen that the filter icon opens. Each step waits with await for the fragment or row
 * count that the next step reads, because loading happens asynchronously.
 */
package com.solrovex.excluslive.jobs;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.solrovex.excluslive.AppTestCase;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.fragment.explore.ExploreAdapter;
import com.solrovex.excluslive.fragment.explore.ExploreFragment;
import com.solrovex.excluslive.fragment.filter.FilterFragment;
import com.solrovex.excluslive.fragment.search.SearchFilter;
import com.solrovex.excluslive.fragment.search.SearchFragment;
import com.solrovex.excluslive.fragment.search.people.SearchPeopleAdapter;
import com.solrovex.excluslive.fragment.userpopup.UserPopupFragment;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.AppPreferences;

import io.apptik.widget.MultiSlider;

import org.junit.After;
import org.junit.Test;

import java.util.List;

import static com.solrovex.excluslive.jobs.HomeJobsTest.await;
import static com.solrovex.excluslive.jobs.HomeJobsTest.current;
import static com.solrovex.excluslive.jobs.HomeJobsTest.list;
import static com.solrovex.excluslive.jobs.HomeJobsTest.main;
import static com.solrovex.excluslive.jobs.HomeJobsTest.row;
import static com.solrovex.excluslive.jobs.HomeJobsTest.tap;
import static org.junit.Assert.assertEquals;

/** J11 search and J12 filter. */
public class SearchJobsTest extends AppTestCase {

    @After
    public void settle() {
        // Runs await once after each test with a condition that already holds, so whatever await
        // does before it checks also happens at the end of every test.
        await(() -> true);
    }

    static MainActivity explore() {
        MainActivity main = main();
        main.findViewById(R.id.view_explore).performClick();
        // At least two rows are needed because callers use row 0 for its search view and expect
        // content after it.
        await(() -> current(main) instanceof ExploreFragment && list(main) != null && list(main).getAdapter().getItemCount() >= 2);
        return main;
    }

    static Fragment page(MainActivity main, int position) {
        // The pager belongs to the fragment currently shown, so this works only while the search
        // screen is current.
        ViewPager pager = current(main).getView().findViewById(R.id.view_pager);
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(position);
    }

    static RecyclerView tab(MainActivity main, int position) {
        // Reads the page's own view, so the page must already have a view before this is called.
        return page(main, position).getView().findViewById(R.id.recyclerView);
    }

    /** On the filter screen: the age thumbs dragged to min..max (the slider stand-in reports them), genders toggled, update. */
    static void filter(MainActivity main, int min, int max, int... toggles) {
        // Waits for the view as well as the fragment, because the slider is looked up inside it.
        await(() -> current(main) instanceof FilterFragment && current(main).getView() != null);
        MultiSlider slider = current(main).getView().findViewById(R.id.multi_slider_age);
        slider.getThumb(0).setValue(min);
        slider.getThumb(1).setValue(max);
        // Each id is clicked once, so passing the same id twice would toggle it back.
        for (int id : toggles) current(main).getView().findViewById(id).performClick();
        // The right header button applies the filter and leaves the filter screen.
        main.findViewById(R.id.btn_right).performClick();
    }

    @Test
    public void j11SearchPeopleAndLivesPagesAndFollows() {
        for (int i = 0; i < 22; i++) signIn();   // 22 others named "Facebook user <id>"
        Auth me = signIn();
        MainActivity main = explore();
        tap(main, row(list(main), 0, R.id.view_search));
        await(() -> current(main) instanceof SearchFragment && current(main).getView() != null);

        EditText box = current(main).getView().findViewById(R.id.edit_text_search);
        box.setText("Facebook user");
        RecyclerView people = tab(main, 0);
        // The first load is expected to stop at exactly 20 of the 22 matches, and scrolling to row
        // 19, the last one, asks for the next page.
        await(() -> people.getAdapter().getItemCount() == 20);
        people.scrollToPosition(19);
        // It also checks that the last row holds a user, not just that the count has grown.
        await(() -> people.getAdapter().getItemCount() >= 22
                && ((SearchPeopleAdapter) people.getAdapter()).getItem(people.getAdapter().getItemCount() - 1) != null);

        box.setText("chloe");
        RecyclerView lives = tab(main, 1);
        // Both tabs search the same text, so one change of the box reloads the people list and the
        // lives list.
        await(() -> people.getAdapter().getItemCount() == 1 && lives.getAdapter().getItemCount() >= 1);
        User chloe = ((SearchPeopleAdapter) people.getAdapter()).getItem(0);
        // The seeded user matching "chloe" has id 3, which is the idol id checked below.
        assertEquals(3, chloe.getId());

        // follow from the row (J15), the row itself opens the popup
        tap(main, row(people, 0, R.id.btn_follow));
        // Reads the server's follows under its lock until the follow from me to user 3 appears.
        await(() -> server().locked(s -> s.follows.stream().anyMatch(f -> f.fanId == me.getId() && f.idolId == 3)));
        tap(main, row(people, 0, R.id.text_name));
        // The popup is added to the people page's child manager under the tag "userDialog", not to
        // the activity's manager.
        FragmentManager popups = page(main, 0).getChildFragmentManager();
        await(() -> popups.findFragmentByTag("userDialog") instanceof UserPopupFragment);
        ((UserPopupFragment) popups.findFragmentByTag("userDialog")).dismiss();

        // a live opens the player
        ((ViewPager) current(main).getView().findViewById(R.id.view_pager)).setCurrentItem(1, false);   // swiped (no draw pass here to animate)
        tap(main, row(lives, 0, 0));
        // Passes if tapping the first live row switches the activity to its live stream view.
        await(main::isShowingLiveStreamView);
    }

    @Test
    public void j12FilterReloadsExploreAndPersists() {
        signIn();
        MainActivity main = explore();
        main.findViewById(R.id.image_filter).performClick();
        // The toggles switch guys and others off, which leaves girls, stored as the gender string
        // "female".
        filter(main, 20, 25, R.id.btn_guys, R.id.btn_others);   // girls of 20 to 25: Chloe (22) is live
        await(() -> current(main) instanceof ExploreFragment);
        // Every shown media's user must fall within 20..25 inclusive, and at least one must be
        // shown, so an empty list fails.
        await(() -> {
            List<Media> l = ((ExploreAdapter) list(main).getAdapter()).getItems();
            return l.size() >= 1 && l.stream().allMatch(m -> m.getUser().getAge() >= 20 && m.getUser().getAge() <= 25);
        });
        // Reads the filter back from preferences, showing it persists beyond the screen.
        SearchFilter saved = SearchFilter.fromPreferences(AppPreferences.getInstance());
        assertEquals(20, saved.getMinAge());
        assertEquals("female", saved.getGenderString());
    }

    @Test
    public void j12FilterFromSearchReloadsBothTabs() {
        signIn();
        MainActivity main = explore();
        tap(main, row(list(main), 0, R.id.view_search));
        await(() -> current(main) instanceof SearchFragment && current(main).getView() != null);
        ((EditText) current(main).getView().findViewById(R.id.edit_text_search)).setText("a");   // alice 27, daniel 41, eva 30
        await(() -> tab(main, 0).getAdapter().getItemCount() >= 3);

        main.findViewById(R.id.image_filter).performClick();
        filter(main, 25, 35, R.id.btn_guys, R.id.btn_others);   // girls of 25 to 35: alice
        // Filtering from search returns to the search screen, and page 0 has to be rebuilt with a
        // view before its list is read.
        await(() -> current(main) instanceof SearchFragment && page(main, 0).getView() != null);
        await(() -> {
            SearchPeopleAdapter people = (SearchPeopleAdapter) tab(main, 0).getAdapter();
            // Of alice 27, daniel 41 and eva 30, only alice (id 1) is a girl aged 25..35.
            return people.getItemCount() == 1 && people.getItem(0).getId() == 1;
        });
    }
}
