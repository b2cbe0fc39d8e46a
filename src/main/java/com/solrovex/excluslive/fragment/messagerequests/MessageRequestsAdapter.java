/*
 * Shows message requests in a recycler list, with either a progress row or a request row per view
 * type. Each request row is bound from its conversation and that conversation's participant. A row
 * shows a token count when the conversation's priority is above zero, and the latest message text
 * otherwise. removeConversation takes a single conversation out of the backing list and animates
 * its removal.
 */
package com.solrovex.excluslive.fragment.messagerequests;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;

public class MessageRequestsAdapter extends AppListAdapter<Conversation> {
    public MessageRequestsAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        final int layoutId;
        // Only the two view types defined by the base adapter get a real layout; any other type
        // falls through to resource id 0.
        switch (viewType) {
            case VIEW_TYPE_PROGRESS:
                layoutId = R.layout.progressbar_item;
                break;
            case VIEW_TYPE_ITEM:
                layoutId = R.layout.item_recyclerview_message_requests;
                break;
            default:
                layoutId = 0;
                break;
        }

        // The inflater comes from the parent's context, and attachToRoot is false because the
        // RecyclerView attaches the row itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
        Conversation conversation = getItem(position);
        User user = conversation.getParticipant();

        TextView nameTextView = holder.getView(R.id.text_name);
        ImageView iconImageView = holder.getView(R.id.image_avatar);
        TextView timeTextView = holder.getView(R.id.text_time);
        View contentTextView = holder.getView(R.id.view_text_content);
        View contentGiftView = holder.getView(R.id.view_gift_content);
        TextView messageMessageTextView = holder.getView(R.id.text_message);
        TextView tokenQuantityTextView = holder.getView(R.id.text_token_count);

        ImageUtils.loadAvatar(holder.getView().getContext(), user.getAvatarUrl(), iconImageView);

        nameTextView.setText(user.getVerifiedName());
        timeTextView.setText(Utils.relativeTimeToString(conversation.getUpdatedAt()));

        // Both content views are hidden first because holders are recycled, so a row that last
        // showed a gift must not keep that view visible; exactly one branch below turns its view
        // back on.
        contentTextView.setVisibility(View.GONE);
        contentGiftView.setVisibility(View.GONE);
        // A priority of 5, for example, takes this branch and shows "+" followed by
        // Utils.formatNumber(5); zero or a negative priority shows the recent message instead.
        if(conversation.getPriority() > 0 ) {
            contentGiftView.setVisibility(View.VISIBLE);
            tokenQuantityTextView.setText("+"+ Utils.formatNumber(conversation.getPriority()));
        } else {
            contentTextView.setVisibility(View.VISIBLE);
            messageMessageTextView.setText(conversation.getRecentLine().getContent());
        }
    }
    public void removeConversation(Conversation conversation){
        // indexOf matches through Conversation.equals, so the argument need not be the same
        // instance as the listed item. An index of -1 means the conversation is not listed, and
        // nothing changes.
        int index = items.indexOf(conversation);

        if (index >= 0) {
            items.remove(index);
            // The removal is notified at the same index it was removed from, keeping the adapter's
            // positions in step with the list.
            notifyItemRemoved(index);
        }
    }
}
