/*
 * Renders a media item's comments as one clickable line each: a bold author name followed by the
 * comment text. It adds an extra caption row for the media once paging is finished or the list is
 * empty. Tapping the name or the text goes to the supplied listener, which decides what happens.
 * Callers must call setMedia before the caption row is bound, and should pass the paging state
 * through setHasMoreData so the caption appears at the right time.
 */
package com.solrovex.excluslive.fragment.mediaviewer.base.comment;

import android.content.Context;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.model.Comment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;

public class MediaCommentAdapter extends AppListAdapter<Comment> {
  /**
   * Must differ from the inherited VIEW_TYPE_PROGRESS and VIEW_TYPE_ITEM, because createView
   * switches on all three.
   */
  private static final int VIEW_TYPE_CAPTION = 10;

  private OnClickSpannableListener onClickSpannableListener;
  /**
   * Starts true, so a non-empty list shows no caption until the owner reports that paging has
   * ended.
   */
  private boolean hasMoreData = true;
  private Media media;

  public MediaCommentAdapter(Context context, OnClickSpannableListener onSpannableListener) {
    super(context);
    this.onClickSpannableListener = onSpannableListener;
  }

  public void setMedia(Media media) {
    this.media = media;
  }

  public void setHasMoreData(boolean hasMoreData) {
    // A full refresh happens only when the flag actually changes, so repeated calls with the same
    // value cost nothing.
    if (this.hasMoreData != hasMoreData) {
      this.hasMoreData = hasMoreData;
      notifyDataSetChanged();
    }
  }

  // The caption row is appended when there is no more data or the list is empty.
  @Override
  public int getItemCount() {
    // For example, 3 comments with more to load gives the base count plus 0; with no more to load
    // it gives the base count plus 1. An empty list always gets the extra row.
    return super.getItemCount() + (hasMoreData && (items.size() != 0) ? 0 : 1);
  }

  @Override
  public int getItemViewType(int position) {
    // Every position at or past the last comment is treated as the caption row.
    if (position >= items.size()) {
      return VIEW_TYPE_CAPTION;
    }
    return super.getItemViewType(position);
  }

  @Override
  public void onBindViewHolder(BaseListAdapter.ViewHolder holder, int position) {
    if (getItemViewType(position) == VIEW_TYPE_CAPTION) {
      bindMediaCaption(holder);
    } else {
      super.onBindViewHolder(holder, position);
    }
  }

  @Override
  protected View createView(Context context, ViewGroup parent, int viewType) {
    int layoutId = 0;
    switch (viewType) {
      case VIEW_TYPE_CAPTION:
        layoutId = R.layout.item_recyclerview_live_caption;
        break;
      case VIEW_TYPE_PROGRESS:
        layoutId = R.layout.progressbar_item;
        break;
      case VIEW_TYPE_ITEM:
        layoutId = R.layout.item_recyclerview_live_message;
        break;
    }
    return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
  }

  @Override
  protected void bindView(int position, final BaseListAdapter.ViewHolder holder) {
    final Comment comment = getItem(position);
    final TextView textView = (TextView) holder.getView(R.id.text_content);
    // Usernames always be bold
    // Text color would follow textView color
    final String fullName = comment.getUser().getFullName();
    // Both name and content are HTML-escaped before being wrapped in markup. Html.fromHtml then
    // decodes them back, so the plain text keeps exactly fullName's characters and the offsets
    // below still line up.
    final String strUserSpan = "<b>" + TextUtils.htmlEncode(fullName) + ":</b>";
    final String content = comment.getContent();
    final String strMessageSpan = " " + (content == null ? "" : TextUtils.htmlEncode(content));
    final String finalTextMessage = strUserSpan + strMessageSpan;
    ClickableSpan userNameSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        onClickSpannableListener.onUserClicked(comment.getUser());
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
      }
    };

    ClickableSpan messageSpan = new ClickableSpan() {
      @Override
      public void onClick(View widget) {
        onClickSpannableListener.onMessageClicked(comment, textView);
      }

      @Override
      public void updateDrawState(TextPaint ds) {
        ds.setUnderlineText(false);
      }
    };

    // Span offsets depend on the rendered text being name, colon, space, content. For "Ann" and
    // "hi" the text is "Ann: hi": the user span covers 0 to 4 ("Ann:") and the message span covers
    // 5 to 7 ("hi").
    SpannableString sp = new SpannableString(Html.fromHtml(finalTextMessage));
    sp.setSpan(userNameSpan, 0, 1 + fullName.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    sp.setSpan(
        messageSpan, 2 + fullName.length(), sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    // ClickableSpans only get taps when the TextView uses LinkMovementMethod.
    textView.setMovementMethod(LinkMovementMethod.getInstance());
    textView.setClickable(true);
    textView.setText(sp);
  }

  private void bindMediaCaption(BaseListAdapter.ViewHolder viewHolder) {
    TextView textCaption = (TextView) viewHolder.getView(R.id.text_message);
    // media must already be set. The row is hidden when the caption is null or empty, so no blank
    // line is left.
    textCaption.setText(media.getCaption());
    textCaption.setVisibility(TextUtils.isEmpty(media.getCaption()) ? View.GONE : View.VISIBLE);
  }

  public interface OnClickSpannableListener {

    void onMessageClicked(Comment comment, View anchor);

    void onUserClicked(User user);
  }
}
