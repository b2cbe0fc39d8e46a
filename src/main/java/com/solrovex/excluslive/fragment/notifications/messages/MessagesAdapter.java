/*
 * Backs the conversation list with an optional summary row for pending message requests. If
 * pending stats with a positive count are set before setItems, a null entry is inserted at index
 * 0. For that position, getItemViewType reports the pending type, createView inflates the matching
 * layout, and onBindViewHolder routes it to bindPendingView. All other rows go through the base
 * class to bindView. Callers must set the stats first and treat index 0 as the summary row
 * whenever isShowPendingStats is true.
 */
package com.solrovex.excluslive.fragment.notifications.messages;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.excluslive.model.PendingStats;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;

import java.util.List;

public class MessagesAdapter extends AppListAdapter<Conversation> {
    /**
     * Row type for the pending-requests summary, reported only for position 0.
     */
    protected static final int VIEW_TYPE_PENDING_STATS = 2;

    /**
     * Read only when setItems, getItemViewType or bindPendingView runs. Setting it does not
     * refresh the list by itself.
     */
    private PendingStats pendingStats;

    public MessagesAdapter(Context context) {
        super(context);
    }

    public PendingStats getPendingStats() {
        return pendingStats;
    }

    public void setPendingStats(PendingStats pendingStats) {
        this.pendingStats = pendingStats;
    }

    @Override
    public void setItems(List<Conversation> items) {
        // The given list is kept and changed in place, so the inserted null also appears in the
        // caller's list.
        this.items = items;
        if (isShowPendingStats()) {
            // The null entry occupies index 0 for the summary row. This shifts every conversation
            // down by one and keeps the list size equal to the row count.
            this.items.add(0, null);
        }
        notifyDataSetChanged();
    }

    public boolean isShowPendingStats() {
        // True only for non-null stats with a count above zero, so a count of 0 hides the row.
        return pendingStats != null && pendingStats.getCount() > 0;
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        int layoutId = 0;
        switch (viewType) {
            case VIEW_TYPE_PROGRESS:
                layoutId = R.layout.progressbar_item;
                break;
            case VIEW_TYPE_ITEM:
                layoutId = R.layout.item_recyclerview_message;
                break;
            case VIEW_TYPE_PENDING_STATS:
                layoutId = R.layout.item_recyclerview_message_pending;
                break;
        }
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseListAdapter.ViewHolder viewHolder, int position) {
        int viewType = getItemViewType(position);
        // The summary row has no Conversation behind it, so it is bound from pendingStats instead
        // of through the base class.
        switch (viewType) {
            case VIEW_TYPE_PENDING_STATS:
                bindPendingView(viewHolder);
                break;
            default:
                super.onBindViewHolder(viewHolder, position);
        }
    }

    private void bindPendingView(BaseListAdapter.ViewHolder viewHolder) {
        TextView pendingCountTextView = (TextView) viewHolder.getView(R.id.text_pending_count);
        TextView infoTextView = (TextView) viewHolder.getView(R.id.text_info);
        TextView tokenCountTextView = (TextView) viewHolder.getView(R.id.text_token_count);

        long pendingCount = pendingStats.getCount();
        // Counts above 99 are capped on screen: 150 shows as "99+", while 42 stays "42".
        pendingCountTextView.setText(pendingCount > 99 ? "99+" : (pendingCount + ""));

        // Up to two sender names are listed, and pendingCount drops by one per name so it ends as
        // the number of senders not named. With a count of 5 and users A and B, the text becomes
        // names_and_others with "A, B" and 3. With a count of 1 and user A, it is just "A". With
        // no users, the text stays empty.
        String infoText = "";
        if (pendingStats.getUsers().size() > 0) {
            infoText = pendingStats.getUsers().get(0).getFullName();
            pendingCount -= 1;
            if (pendingStats.getUsers().size() > 1) {
                infoText = infoText + ", " + pendingStats.getUsers().get(1).getFullName();
                pendingCount -= 1;
            }
            if (pendingCount > 0) {
                infoText = getContext().getString(R.string.names_and_others, infoText, pendingCount);
            }
        }
        infoTextView.setText(infoText);
        // The coin total is shown with a leading plus and hidden entirely when it is zero or less.
        tokenCountTextView.setText("+" + Utils.formatNumber(pendingStats.getTotalCoins()));
        tokenCountTextView.setVisibility(pendingStats.getTotalCoins() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder viewHolder) {
        Conversation item = getItem(position);
        // Fills one conversation row from its participant and its most recent line.
        User user = item.getParticipant();

        View liveIndicator = viewHolder.getView(R.id.live_indicator);
        TextView nameTextView = (TextView) viewHolder.getView(R.id.text_name);
        ImageView avatarImageView = (ImageView) viewHolder.getView(R.id.image_avatar);
        TextView statusTextView = (TextView) viewHolder.getView(R.id.text_info);
        ImageUtils.loadAvatar(
                viewHolder.getView().getContext(),
                user.getAvatarUrl(),
                avatarImageView);
        nameTextView.setText(user.getVerifiedName());
        statusTextView.setText(item.getRecentLine().getContent());
        // isRead is numeric, and only the value 1 counts as read. Unread rows get bold name and
        // preview text. Read rows are reset to normal style because a recycled view may still
        // carry bold from an earlier row.
        boolean read = item.getIsRead() == 1;
        if (read) {
            nameTextView.setTypeface(null, 0);
            statusTextView.setTypeface(null, 0);
        } else {
            nameTextView.setTypeface(null, Typeface.BOLD);
            statusTextView.setTypeface(null, Typeface.BOLD);
        }

        // The live indicator shows for any positive isLiving value.
        liveIndicator.setVisibility(user.getIsLiving() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 is the summary row only while the stats are shown; otherwise the base class
        // decides the type.
        if (isShowPendingStats() && position == 0) {
            return VIEW_TYPE_PENDING_STATS;
        }
        return super.getItemViewType(position);
    }
}
