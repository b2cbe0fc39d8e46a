/*
 * Shows a searchable list of the users followed by the user whose id arrives as the user_id
 * argument. The presenter is built with that id and an empty search key. init asks the presenter
 * for that user's profile, which sets the title when onGetUserComplete delivers it, and turns
 * typing in the search box into new-key-and-reload calls. A row click either acts on following the
 * row's user or opens that user's popup; follow changes come back through updateFollowStatus into
 * the adapter.
 */
package com.solrovex.excluslive.fragment.following;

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

import in.srain.cube.views.ptr.PtrFrameLayout;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

public class FollowingFragment extends UserListFagment<Fan, PtrFrameLayout, FollowingView, FollowingPresenter>
    implements FollowingView, View.OnClickListener {

  @BindView(R.id.edit_text_search)
  EditText editTextKeySearch;
  /**
   * Owner of the list; null until onGetUserComplete, and until then getTitle gives an empty title
   * when the owner is someone else.
   */
  User user;

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_fans;
  }

  @Override
  public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    init();
  }

  private void init() {

    editTextKeySearch.setHint(R.string.search_hint);
    presenter.getUser();
    editTextKeySearch.setHint(R.string.search_hint);
    // textChanges also emits the current text on subscription. The debounce lets only text left
    // after a pause of Constant.SEARCH_DELAY_TIME milliseconds trigger a search, and takeUntil
    // ends the stream when the search box detaches.
    RxTextView.textChanges(editTextKeySearch)
        .map(new Function<CharSequence, String>() {
          @Override
          public String apply(@NonNull CharSequence sequence) throws Exception {
            // the search key is kept as a String
            return new String(sequence.toString());
          }
        })
        .debounce(Constant.SEARCH_DELAY_TIME, TimeUnit.MILLISECONDS)
        .observeOn(AndroidSchedulers.mainThread())
        .takeUntil(RxView.detaches(editTextKeySearch))
        .subscribe(new Consumer<CharSequence>() {
          @Override
          public void accept(@NonNull CharSequence charSequence) throws Exception {
            // The key is set before loadData so the reload queries with the new text.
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
  protected View getFirstContentView() {
    return getView().findViewById(R.id.view_container);
  }

  @Override
  protected String getTitle() {
    // Compares the argument id with the signed-in user's id to choose between the own-list title
    // and one naming the owner.
    if (getUserIdolId() == getMainActivity().getCurrentUserId()) {
      return getString(R.string.fragment_title_your_following);
    }
    return user != null ? getString(R.string.fragment_title_others_following, user.getFullName()) : "";
  }

  @Override
  protected boolean isSupportGradientTitle() {
    return getUserIdolId() == getMainActivity().getCurrentUserId();
  }

  private void reSearchFans() {
    presenter.setKeySearch(editTextKeySearch.getText().toString());
    loadData(false);
  }

  private long getUserIdolId() {
    // A missing user_id reads as 0, because Bundle.getLong returns 0 by default.
    return getArguments().getLong("user_id");
  }

  @Override
  public void onGetUserComplete(User user) {
    this.user = user;
    updateTitle();
  }

  @Override
  protected BaseListAdapter<Fan> createAdapter() {
    return new FollowingAdapter(getActivity());
  }

  @Override
  protected void onItemClicked(RecyclerView recyclerView, int position, View clickView) {
    FollowingAdapter adapter = ((FollowingAdapter) recyclerView.getAdapter());
    Fan item = adapter.getItem(position);
    // The follow button acts on the followed user; any other click in the row opens the popup for
    // that same user.
    switch (clickView.getId()) {
      case R.id.btn_follow:
        onFollowButtonClicked(item.getUserIdol());
        break;
      default:
        showUserPopup(item.getUserIdol());
        break;
    }
  }

  @Override
  public void updateFollowStatus(long userId, boolean isFollowed) {
    ((FollowingAdapter) mAdapter).updateFollowStatus(userId, isFollowed);
  }

  private String getDefaultKeySearch() {
    return "";
  }


  @Override
  public FollowingPresenter createPresenter() {
    return new FollowingPresenter(EventBusFactory.getInstance().getPresenterBus(),
        getUserIdolId(), getDefaultKeySearch());
  }
}
