/*
 * Shows the fans, or the premium fans, of the user passed in the fragment arguments, with a search
 * box that filters the list as the user types. The presenter is built from those arguments and
 * pages are shown through the fan adapter. Search text is debounced and stored in the presenter
 * before each reload, so every reload queries with the latest key. A tap on a row either toggles
 * follow or opens the tapped user's popup, and follow changes reach the adapter through
 * updateFollowStatus.
 */
package com.solrovex.excluslive.fragment.fans;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.UserListFagment;
import com.solrovex.excluslive.model.Fan;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.Utils;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class FansFragment extends UserListFagment<Fan, PtrFrameLayout, FansView, FansPresenter> implements FansView,
        View.OnClickListener {

    @BindView(R.id.edit_text_search)
    EditText editTextKeySearch;


    @Override
    public FansPresenter createPresenter() {
        // The search key starts empty, so the first load is unfiltered. The user and the premium
        // flag come from the arguments and must be present before the presenter is created.
        return new FansPresenter(EventBusFactory.getInstance().getPresenterBus(),
                getUser().getId(), getDefaultKeySearch(), isPremiumFan());
    }

    @Override
    protected BaseListAdapter<Fan> createAdapter() {
        return new FansAdapter(getActivity());
    }

    @Override
    protected void onItemClicked(
            @SuppressWarnings("rawtypes") RecyclerView parent, int position,
            View v) {
        Fan item = ((FansAdapter) parent.getAdapter()).getItem(position);
        // The follow button is matched by its own id. A tap anywhere else in the row opens the
        // user popup.
        switch (v.getId()) {
            case R.id.btn_follow:
                onFollowButtonClicked(item.getUserFan());
                break;
            default:
                showUserPopup(item.getUserFan());
                break;
        }
    }

    /**
     * Passes follow changes to the adapter, which updates the matching row in place instead of
     * reloading the list.
     */
    @Override
    public void updateFollowStatus(long userId, boolean isFollowed) {
        ((FansAdapter) mAdapter).updateFollowStatus(userId, isFollowed);
    }

    /*
     * ----------------- LIFECYCLE METHOD -----------------
     */

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init needs the created view because it attaches listeners to the search field.
        init();
    }

    /*
     * ----------------- PRIVATE METHOD -----------------
     */

    private void init() {
        editTextKeySearch.setHint(R.string.search_hint);
        // Debounce lets through only the text present after a pause of Constant.SEARCH_DELAY_TIME
        // milliseconds. Typing "ab" quickly triggers one reload for "ab", not two. The chain ends
        // when the field detaches, so no reload starts after the view is gone.
        RxTextView.textChanges(editTextKeySearch)
                .map(new Function<CharSequence, String>() {
                    @Override
                    public String apply(@NonNull CharSequence charSequence) throws Exception {
                        return new String(charSequence.toString());
                    }
                })
                .debounce(Constant.SEARCH_DELAY_TIME, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(RxView.detaches(editTextKeySearch))
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(@NonNull CharSequence charSequence) throws Exception {
                        // The key must be set before loadData, since the presenter reads it when
                        // it builds the request. loadData(true) then reloads the list with the new
                        // key.
                        presenter.setKeySearch(charSequence.toString());
                        presenter.loadData(true);
                    }
                });
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        inflatTopToolbar(R.layout.header_common);
    }

    @Override
    protected String getTitle() {
        User user = getUser();
        long userLoginId = getMainActivity().getCurrentUserId();
        // There are four titles. Your own list gets the plain or premium "your" title, and someone
        // else's list adds their full name. The list counts as your own when the argument user's
        // id equals the logged-in user's id.
        return user.getId() == userLoginId ? (Utils.booleanValue(isPremiumFan()) ?
                getString(R.string.fragment_title_your_premium_fans) :
                getString(R.string.fragment_title_your_fans))
                : (Utils.booleanValue(isPremiumFan()) ?
                getString(R.string.fragment_title_others_premium_fans, user.getFullName()) :
                getString(R.string.fragment_title_others_fans, user.getFullName()));
    }

    @Override
    protected boolean isSupportGradientTitle() {
        // The gradient title is used only on the logged-in user's own fan list.
        return getUser().getId() == getMainActivity().getCurrentUserId();
    }

    @Override
    protected View getFirstContentView() {
        return getView().findViewById(R.id.view_container);
    }

    /*
     * ----------------- BUNDLE DATA -----------------
     */

    private long isPremiumFan() {
        // The premium flag is a long, not a boolean; Bundle.getLong yields 0 when the key is
        // absent.
        return getArguments().getLong("is_premium_fan");
    }

    private User getUser() {
        // Expects a serialized User under "user"; the title, the gradient check and the presenter
        // all depend on it.
        return (User) getArguments().getSerializable("user");
    }

    private String getDefaultKeySearch() {
        return "";
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_fans;
    }

}
