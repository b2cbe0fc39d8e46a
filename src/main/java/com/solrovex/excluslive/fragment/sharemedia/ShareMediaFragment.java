/*
 * Screen for picking users to share a media item with. Search text is filtered, debounced and
 * de-duplicated before the presenter runs a friend search. A tap on a row's avatar opens the user
 * popup, and a tap anywhere else on the row toggles that user in the adapter's selection. The send
 * button in the toolbar header is enabled only while the selection is non-empty. It sends the
 * "media_id" argument with the selected ids and an empty message, and on success the screen goes
 * back.
 */
package com.solrovex.excluslive.fragment.sharemedia;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.BindView;

import com.jakewharton.rxbinding2.view.RxView;
import com.jakewharton.rxbinding2.widget.RxTextView;
import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.UserListFagment;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.Constant;

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class ShareMediaFragment extends UserListFagment<User, PtrFrameLayout, ShareMediaView, ShareMediaPresenter>
        implements ShareMediaView, View.OnClickListener {

    @BindView(R.id.edit_text_search)
    EditText searchEditText;

    /**
     * Not bound by annotation; it is only assigned in setupTopToolbar, so it stays null until the
     * toolbar has been set up.
     */
    Button sendButton;


    @Override
    public ShareMediaPresenter createPresenter() {
        // The presenter posts to and listens on the shared presenter bus from the factory.
        return new ShareMediaPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected BaseListAdapter<User> createAdapter() {
        return new ShareMediaAdapter(getActivity());
    }

    @Override
    protected void onItemClicked(RecyclerView recyclerView, int position, View v) {
        ShareMediaAdapter adapter = (ShareMediaAdapter) recyclerView.getAdapter();
        User user = adapter.getItem(position);

        // Only the avatar view opens the popup; a click on any other view falls through to a
        // selection toggle.
        switch (v.getId()) {
            case R.id.image_avatar:
                showUserPopup(user);
                break;

            default:
                adapter.onItemClicked(recyclerView, position, v);
                // Re-evaluated after each toggle: deselecting the last chosen user empties the set
                // and disables the button again.
                sendButton.setEnabled(!adapter.getSelectedIds().isEmpty());
                break;

        }
    }

    @Override
    public void updateFollowStatus(long userId, boolean isSubscribe) {
        // do nothing
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after the view exists, because it sets the hint and listens to the search field.
        init();
    }

    private void init() {
        String searchHint = getContext().getString(R.string.search_friends_hint);
        searchEditText.setHint(searchHint);

        // Empty text is dropped, so clearing the field leaves the last results in place. Copying
        // to a String makes distinctUntilChanged compare text by content. Debounce waits
        // SEARCH_DELAY_TIME ms of quiet, so typing "ab" and then quickly "abc" searches only
        // "abc".
        RxTextView.textChanges(searchEditText)
                .filter(new Predicate<CharSequence>() {
                    @Override
                    public boolean test(@NonNull CharSequence charSequence) throws Exception {
                        return charSequence.length() > 0;
                    }
                })
                .map(new Function<CharSequence, String>() {
                    @Override
                    public String apply(@NonNull CharSequence charSequence) throws Exception {
                        return new String(charSequence.toString());
                    }
                })
                .debounce(Constant.SEARCH_DELAY_TIME, TimeUnit.MILLISECONDS)
                .distinctUntilChanged()
                .observeOn(AndroidSchedulers.mainThread())
                .takeUntil(RxView.detaches(searchEditText))
                .subscribe(new Consumer<CharSequence>() {
                    @Override
                    public void accept(@NonNull CharSequence charSequence) throws Exception {
                        getPresenter().search(charSequence.toString());
                    }
                });
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        View headerView = inflatTopToolbar(R.layout.header_share_media);
        // Assigned only here, so onItemClicked works only after the toolbar has been set up.
        sendButton = (Button) headerView.findViewById(R.id.btn_submit);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareMediaAdapter adapter = (ShareMediaAdapter) mRecyclerView.getAdapter();
                // Copies the live selection into a new list, so the request carries the ids
                // selected at the moment of the tap.
                getPresenter().shareMedia(getMediaIdArgument(), new ArrayList<>(adapter.getSelectedIds()), "");
            }
        });
    }

    @Override
    protected String getTitle() {
        return getString(R.string.fragment_title_share);
    }

    @Override
    protected View getFirstContentView() {
        // Uses the container that holds the search bar as the first content view.
        return (View) getView().findViewById(R.id.view_search_bar).getParent();
    }

    @Override
    protected int getLayoutRes() {
        // Reuses the fans screen layout, which provides the search bar and the list.
        return R.layout.fragment_fans;
    }

    private long getMediaIdArgument() {
        // The media id is stored as a Serializable Long and unboxed here.
        return (Long) getArguments().getSerializable("media_id");
    }

    @Override
    public void onShareMediaSuccess() {
        // Leaves the screen once the share request has succeeded.
        getActivity().onBackPressed();
    }
}
