/*
 * Shows the comments for one media item in a list laid out from the bottom up. Newest comments sit
 * at position 0 and the adapter's caption row is at the top. The fragment sends typed comments
 * through MediaCommentPresenter. It offers delete in a popup when the user wrote the comment or
 * owns the media. It shows and hides the input toolbar in step with KeyboardEvent. Data flows from
 * presenter.loadData into setData and addLoadMoreData, which also copy the presenter's paging
 * state into the adapter.
 */
package com.solrovex.excluslive.fragment.mediaviewer.base.comment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PopupMenu;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.camera.CameraActivity;
import com.solrovex.excluslive.event.KeyboardEvent;
import com.solrovex.excluslive.fragment.common.AppRecyclerFragment;
import com.solrovex.excluslive.model.Comment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.Utils;

import java.util.List;
import java.util.ListIterator;

import org.greenrobot.eventbus.Subscribe;

public class MediaCommentFragment extends
                                  AppRecyclerFragment<Comment, View, MediaCommentView, MediaCommentPresenter>
    implements MediaCommentView {

  @BindView(R.id.emptyView) TextView emptyView;
  @BindView(R.id.view_chat_bottom_toolbar) View bottomToolbar;
  @BindView(R.id.edit_text_message) EditText messageEditText;
  @BindView(R.id.btn_send) View sendButton;

  @Override
  protected int getLayoutRes() {
    return R.layout.fragment_media_comment;
  }

  @Override
  protected void animateLoadingViewIn() {
    // do nothing
  }

  @Override
  protected void animateErrorViewIn() {
    // do nothing
  }

  @Override
  protected void setUpRecyclerViewLoadDataAction() {
    this.setupLoadMoreEvent();
  }

  @Override
  protected void addOnItemTouchListenerForRecycleView() {
    // do nothing
  }

  @Override
  protected RecyclerView.LayoutManager createLayoutManager() {
    LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    // Reverse layout puts adapter position 0 at the bottom, which is where addComment inserts new
    // comments.
    layoutManager.setReverseLayout(true);
    return layoutManager;
  }

  @Override
  protected RecyclerView findRecyclerView(View view) {
    return (RecyclerView) view.findViewById(R.id.recycler_view_media_comment);
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
  }

  @Override
  public MediaCommentPresenter createPresenter() {
    return new MediaCommentPresenter(EventBusFactory.getInstance().getPresenterBus());
  }

  @Override
  protected BaseListAdapter<Comment> createAdapter() {
    // The anonymous listener only forwards taps to the fragment's own handlers, so those handlers
    // are public.
    return new MediaCommentAdapter(getActivity(),
                                   new MediaCommentAdapter.OnClickSpannableListener() {
                                     @Override
                                     public void onMessageClicked(Comment comment, View anchor) {
                                       MediaCommentFragment.this.onMessageClicked(comment, anchor);
                                     }

                                     @Override
                                     public void onUserClicked(User user) {
                                       MediaCommentFragment.this.onUserClicked(user);

                                     }
                                   });
  }


  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  /**
   * The order matters. The adapter gets the new media and drops the old comments first, and paging
   * is reset to "more data". Only then does the presenter switch media and load, so rows from the
   * previous media are never mixed with new results.
   */
  public void setMedia(Media media) {
    getCommentAdapter().setMedia(media);
    getCommentAdapter().clear();
    getCommentAdapter().setHasMoreData(true);

    presenter.setMedia(media);
    presenter.loadData(false);
  }

  @OnClick(R.id.btn_send)
  public void onSendClicked() {
    sendMessage();
  }

  /**
   * Errors are shown as a toast, so a comment that was not sent or deleted does not look done.
   */
  @Override
  public void showError(Throwable throwable, boolean pullToRefresh) {
    Toast.makeText(getActivity(), throwable.getMessage(), Toast.LENGTH_LONG).show();
  }

  private void sendMessage() {
    sendNormalMessage();
  }

  private void sendNormalMessage() {
    // Surrounding whitespace is removed, and an all-blank message sends nothing. The field is
    // cleared as soon as the request starts, not when the server answers.
    String content = this.messageEditText.getText().toString().trim();
    if (!TextUtils.isEmpty(content)) {
      presenter.sendComment(content);
      messageEditText.setText("");
    }
  }

  private CameraActivity getCameraActivity() {
    return (CameraActivity) getActivity();
  }

  public boolean isToobarVisible() {
    return bottomToolbar.getVisibility() == View.VISIBLE;
  }

  /**
   * Both branches toggle the keyboard. Focus is requested or cleared first so the toggle acts on
   * the message field. The toolbar's own visibility then follows from the KeyboardEvent handler.
   */
  public void setToolbarVisible(boolean visible) {
    if (visible) {
      messageEditText.requestFocus();
      Utils.toggleKeyboard(getContext());
    } else {
      messageEditText.clearFocus();
      Utils.toggleKeyboard(getContext());
    }
  }

  /**
   * No thread mode is given, so EventBus runs this on the posting thread, and views are changed
   * directly.
   */
  @Subscribe
  public void onEvent(KeyboardEvent event) {
    if (event.isKeyboardOpened()) {
      bottomToolbar.setVisibility(View.VISIBLE);
    } else {
      bottomToolbar.setVisibility(View.GONE);
      // Clearing focus when the keyboard closes stops the hidden field from keeping input focus.
      messageEditText.clearFocus();
    }
  }

  @Override
  protected void onItemClicked(RecyclerView recyclerView, int position, View view) {
    hideKeyboard();
  }

  public void onUserClicked(User user) {
    hideKeyboard();
    FragmentNavigationManager.showUserPopup(getChildFragmentManager(), user, false, true);
  }

  public void onMessageClicked(final Comment comment, View anchor) {
    hideKeyboard();
    // Deleting is offered to the comment's author or to the media's owner. For anyone else the tap
    // only hides the keyboard.
    boolean shouldAllowToDelete = comment.getUser().isMe() || presenter.getMedia().getUser().isMe();
    if (!shouldAllowToDelete) {
      return;
    }

    PopupMenu popupMenu = new PopupMenu(getContext(), anchor);
    popupMenu.inflate(R.menu.more_owner_media_viewer_menu);

    popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
      @Override
      public boolean onMenuItemClick(MenuItem item) {
        int itemId = item.getItemId();
        // The comment leaves the list only after the presenter's request succeeds and
        // deleteComment is called back. Every menu item returns true, so the click is consumed.
        if (itemId == R.id.menu_delete) {
          presenter.delete(comment.getId());
        }
        return true;
      }
    });
    popupMenu.show();
  }

  private void confirmMute(final User user) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setMessage(R.string.sure_to_mute)
           .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               presenter.ban(user.getId(), Constant.BanLevel.MUTED, 0);
               dialog.dismiss();
             }
           })
           .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               dialog.dismiss();
             }
           });

    AlertDialog dialog = builder.create();
    dialog.show();
  }

  private void confirmBan(final User user) {
    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
    builder.setMessage(R.string.sure_to_ban)
           .setPositiveButton(R.string.sure, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               presenter.ban(user.getId(), Constant.BanLevel.BANNED, 0);
               dialog.dismiss();
             }
           })
           .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
             public void onClick(DialogInterface dialog, int id) {
               dialog.dismiss();
             }
           });

    AlertDialog dialog = builder.create();
    dialog.show();
  }

  //region MediaCommentView
  @Override
  public void addComment(Comment comment) {
    LinearLayoutManager layoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
    // Read before the insert: if the newest comment (position 0, at the bottom) was in view, the
    // list scrolls to show the new one. If the user had scrolled up to older comments, their place
    // is kept.
    int oldPosition = layoutManager.findFirstVisibleItemPosition();

    boolean scrollToTop = oldPosition == 0;
    mAdapter.insertItem(0, comment);

    if (scrollToTop) {
      mRecyclerView.scrollToPosition(0);
    }
  }

  @Override
  public void addLoadMoreData(List<Comment> items) {
    super.addLoadMoreData(items);
    // Syncing after the base adds items lets the adapter show the caption row once the presenter
    // reports the last page.
    getCommentAdapter().setHasMoreData(presenter.hasMoreData());
  }

  @Override
  public void setData(List<Comment> items) {
    super.setData(items);
    getCommentAdapter().setHasMoreData(presenter.hasMoreData());
  }
  //endregion

  private MediaCommentAdapter getCommentAdapter() {
    return (MediaCommentAdapter) mAdapter;
  }

  @Override
  public void deleteComment(long id) {
    // nextIndex is read before next so that index matches the returned item. Only the first
    // matching id is removed, through the adapter so the list is notified. An unknown id changes
    // nothing.
    ListIterator<Comment> iterator = mAdapter.getItems().listIterator();
    while (iterator.hasNext()) {
      int index = iterator.nextIndex();
      Comment item = iterator.next();

      if (item.getId() == id) {
        mAdapter.removeItem(index);
        break;
      }
    }

  }
}
