/*
 * Hosts the notifications screen: a tab strip over a view pager whose pages come from
 * NotificationsAdapter, with a search box above them. Typed text is debounced and forwarded to the
 * presenter of the page currently shown, which reloads its list with that keyword. The screen's
 * own presenter only receives the presenter event bus; the list work happens in the page
 * fragments.
 */
package com.solrovex.excluslive.fragment.notifications;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.jakewharton.rxbinding2.widget.RxTextView;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;
import com.solrovex.excluslive.fragment.notifications.messages.MessagesFragment;
import com.solrovex.excluslive.fragment.notifications.messages.MessagesPresenter;
import com.solrovex.excluslive.util.ViewUtils;
import com.solrovex.excluslive.view.SearchEditText;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;

import java.util.concurrent.TimeUnit;

public class NotificationsFragment extends AppFragment<NotificationsView, NotificationsPresenter>
        implements NotificationsView {
    @BindView(R.id.view_pager)
    ViewPager viewPager;
    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.edit_text_search)
    SearchEditText searchEditText;
    /**
     * Survives view recreation: onViewCreated builds it only while it is null, so the pages and
     * their fragment instances are reused when the view is rebuilt.
     */
    NotificationsAdapter notificationsAdapter;

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_notifications;
    }

    @Override
    public NotificationsPresenter createPresenter() {
        return new NotificationsPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout.setupWithViewPager(viewPager);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // The child fragment manager is used because the pages are nested inside this fragment,
        // and getFragmentTag() is handed on to them as their parent tag.
        if (notificationsAdapter == null) {
            notificationsAdapter = new NotificationsAdapter(getContext(), getChildFragmentManager(), getFragmentTag());
        }
        viewPager.setAdapter(notificationsAdapter);

        searchEditText.setHint(getString(R.string.search_text_hint_conversations));

        // textChanges emits the current text on subscription and again on each edit.
        // throttleWithTimeout passes a value on only after 500 ms with no newer one, so typing
        // "abc" quickly yields a single search for "abc". The opening text also produces one
        // search.
        RxTextView.textChanges(searchEditText)
                .throttleWithTimeout(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(@NonNull CharSequence text) throws Exception {
                        // The view pager is null once the view bindings are cleared, so a late
                        // emission is dropped instead of touching a destroyed view.
                        if (viewPager == null) {
                            return;
                        }
                        int currentItem = viewPager.getCurrentItem();
                        // The cast holds because the adapter's only page is a MessagesFragment.
                        // The search is skipped while that page has no presenter yet.
                        MessagesFragment fragment = (MessagesFragment) notificationsAdapter.getItem(currentItem);
                        if (fragment.getPresenter() != null) {
                            fragment.getPresenter().search(text.toString());
                        }
                    }
                });
        searchEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
                // Consumes every editor action, such as the keyboard's search key, by dropping
                // focus and hiding the keyboard. The search itself already runs from the text
                // stream.
                view.clearFocus();
                hideKeyboard();
                return true;
            }
        });

        ViewUtils.initTabLayout(tabLayout);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        inflatTopToolbar(R.layout.header_with_tabs);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.fragment_title_notifications);
    }
}
