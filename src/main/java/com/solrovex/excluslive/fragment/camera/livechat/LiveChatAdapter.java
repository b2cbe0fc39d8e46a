/*
 * Feeds a RecyclerView with live chat lines, using one of two row layouts. Policy lines show plain
 * text, and every other line shows the sender's name and message as one styled text with two
 * separate tap targets. A tap on the name or on the message is forwarded to the
 * OnClickSpannableListener given at construction. getItemViewType picks the row kind, and
 * createView and bindView both branch on that same VIEW_TYPE_POLICY value, so the three must stay
 * in agreement.
 */
package com.solrovex.excluslive.fragment.camera.livechat;

import android.content.Context;
import android.os.Handler;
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
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.live.LiveChatLine;

public class LiveChatAdapter extends AppListAdapter<LiveChatLine> {
    private OnClickSpannableListener onClickSpannableListener;
    /**
     * Row kind for POLICY lines; createView and bindView treat every other view type as a user
     * message.
     */
    private static final int VIEW_TYPE_POLICY = 10;

    public LiveChatAdapter(Context context, OnClickSpannableListener onClickSpannableListener) {
        super(context);
        this.onClickSpannableListener = onClickSpannableListener;
    }

    /**
     * Inserts at index 0, which the fragment's reverse layout draws at the bottom, newest position
     * of the list.
     */
    public void addPolicyMessage() {
        LiveChatLine line = new LiveChatLine();
        line.setType(LiveChatLine.Type.POLICY);
        line.setContent(getContext().getString(R.string.live_chat_policy));
        insertItem(0, line);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        int layout = viewType != VIEW_TYPE_POLICY ? R.layout.item_recyclerview_live_message : R.layout.item_recyclerview_live_policy;
        return LayoutInflater.from(parent.getContext())
                .inflate(layout, parent, false);
    }

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
        if (getItemViewType(position) != VIEW_TYPE_POLICY) {
            bindUserMessage(position, holder);
        } else {
            bindPolicyMessage(position, holder);
        }
    }

    private void bindPolicyMessage(int position, BaseListAdapter.ViewHolder holder) {
        LiveChatLine item = getItem(position);
        ((TextView) holder.getView(R.id.text_message)).setText(item.getContent());
    }

    private void bindUserMessage(int position, BaseListAdapter.ViewHolder holder) {
        final LiveChatLine chatLine = getItem(position);
        final TextView textView = (TextView) holder.getView(R.id.text_content);
        String fullName = chatLine.getUser().getFullName();

        // Name and message are HTML-escaped before Html.fromHtml, so markup typed by users shows
        // as literal text. fromHtml decodes the escapes again, so the shown name keeps
        // fullName.length() characters, which the span offsets below rely on. A null content
        // becomes the text "null".
        String text = "<b>" + TextUtils.htmlEncode(fullName) + ":</b> "
                + TextUtils.htmlEncode(String.valueOf(chatLine.getContent()));
        ClickableSpan clickableSpanUser = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                onClickSpannableListener.onUserClicked(chatLine.getUser());
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                // Keeps the name span looking like plain text instead of an underlined link.
                textPaint.setUnderlineText(false);
            }
        };
        ClickableSpan clickableSpanChat = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                // Passes the TextView so the fragment can anchor its popup menu to this row.
                onClickSpannableListener.onMessageClicked(chatLine, textView);
            }

            @Override
            public void updateDrawState(TextPaint textPaint) {
                textPaint.setUnderlineText(false);
            }
        };

        // Worked offsets for name "Ann" and message "hi": the rendered text is "Ann: hi" (7
        // chars). The user span covers 0..4 ("Ann:") and the chat span covers 5..7 ("hi"), so the
        // space at 4 is not tappable.
        SpannableString styledText = new SpannableString(Html.fromHtml(text));
        styledText
                .setSpan(clickableSpanUser, 0, fullName.length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        styledText
                .setSpan(clickableSpanChat, fullName.length() + 2, styledText.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod routes taps inside the text to the ClickableSpans; without it the
        // spans draw but never fire.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        textView.setClickable(true);
        textView.setText(styledText);
    }

    @Override
    public int getItemViewType(int position) {
        if (items.get(position).getType().equals(LiveChatLine.Type.POLICY)) return VIEW_TYPE_POLICY;
        return super.getItemViewType(position);
    }

    public void setSeedData() {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 5000);
    }

    public interface OnClickSpannableListener {
        void onUserClicked(User user);
        void onMessageClicked(LiveChatLine liveChatLine, View view);
    }

    public interface MessageClickListener {
        void onUserClicked(User user);
        void onMessageClicked(LiveChatLine liveChatLine, View view);
    }
}
