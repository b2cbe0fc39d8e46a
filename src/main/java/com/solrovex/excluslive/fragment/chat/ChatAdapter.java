/*
 * Renders a conversation's lines in a recycled list, choosing one of three row layouts from who
 * sent each line and whether it is a gift. getItemViewType picks the row type, createView inflates
 * the matching layout, and bindView fills it: it shows one of the text, media or gift panels and
 * hands media and gift rows to bindMediaView or bindGiftView. A single selected index is shared
 * state. Only the row whose line equals the selected line shows its relative time, and
 * setSelectedPosition refreshes both the old and the new row so the time moves with the selection.
 */
package com.solrovex.excluslive.fragment.chat;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.fragment.common.PremiumMask;
import com.solrovex.excluslive.model.ConversationLine;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;

public class ChatAdapter extends AppListAdapter<ConversationLine> {

    /**
     * Row-type codes returned by getItemViewType and switched on in createView. They must differ
     * from the inherited VIEW_TYPE_PROGRESS, since a duplicate case label would not compile.
     */
    private static final int VIEW_TYPE_MY_TEXT = 10;
    private static final int VIEW_TYPE_OTHERS_TEXT = 11;
    private static final int VIEW_TYPE_OTHERS_GIFT = 12;

    /**
     * Starts at 0, which is the newest line, because the fragment lays the list out reversed and
     * inserts arriving lines at index 0.
     */
    private int selectedPosition = 0;

    public ChatAdapter(Context context) {
        super(context);
    }

    /**
     * bindView and bindGiftView compare each row's line against this one with equals to decide
     * whether the row shows its time.
     */
    public ConversationLine getSelectedConversationLine() {
        return getItem(selectedPosition);
    }

    public int getCurrentSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Refreshes the old row and then the new one, so both are rebound against the new selection:
     * the old row hides its time and the new row shows it. For example, moving from 0 to 3 redraws
     * rows 0 and 3. Passing the current index does nothing, which is why addMessage refreshes the
     * shifted row itself.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition != this.selectedPosition) {
            notifyItemChanged(this.selectedPosition);
            this.selectedPosition = selectedPosition;
            notifyItemChanged(this.selectedPosition);
        }
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        int layoutId = 0;
        switch (viewType) {
            case VIEW_TYPE_MY_TEXT:
                layoutId = R.layout.item_recyclerview_my_message;
                break;
            case VIEW_TYPE_OTHERS_TEXT:
                layoutId = R.layout.item_recyclerview_others_message;
                break;
            case VIEW_TYPE_OTHERS_GIFT:
                layoutId = R.layout.item_recyclerview_gift_message;
                break;
            case VIEW_TYPE_PROGRESS:
                // progress bar row
                layoutId = R.layout.progressbar_item;
                break;
        }
        // Inflating with the parent but without attaching gives the row the parent's layout params
        // and leaves attaching to the RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    protected void bindView(final int position, final BaseListAdapter.ViewHolder holder) {
        // Others' gift rows have a layout of their own, which bindGiftView fills completely, so
        // the shared panel logic below is skipped for them.
        final ConversationLine item = getItem(position);
        if (getItemViewType(position) == VIEW_TYPE_OTHERS_GIFT) {
            bindGiftView(item, holder);
            return;
        }
        
        final TextView tvText = (TextView) holder.getView(R.id.text_message);
        TextView tvTime = (TextView) holder.getView(R.id.text_time);
        View viewTextContent = holder.getView(R.id.view_text_content);
        ViewGroup viewMediaContent = (ViewGroup) holder.getView(R.id.view_media_content);
        // The gift panel can be absent from a layout, which is why it is null-checked before use.
        View viewGiftContent = holder.getView(R.id.view_gift_content);



        // Only rows from other users show a sender avatar; rows from the current user have none to
        // load.
        if (getItemViewType(position) == VIEW_TYPE_OTHERS_TEXT) {
            ImageView ivAvatar = (ImageView) holder.getView(R.id.image_avatar);
            ImageUtils.loadAvatar(getContext(), item.getUser().getAvatarUrl(), ivAvatar);
        }

        if (item.equals(getSelectedConversationLine())) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(Utils.relativeTimeToString(item.getUpdatedAt()));
        } else {
            tvTime.setVisibility(View.GONE);
        }

        // Recycled rows keep whatever visibility an earlier line gave them, so all panels are
        // hidden first and only the one for this line's type is shown. A line of any other type
        // ends up with no panel visible.
        viewTextContent.setVisibility(View.GONE);
        viewMediaContent.setVisibility(View.GONE);
        if (viewGiftContent != null) {
            viewGiftContent.setVisibility(View.GONE);
        }

        // line types: 1 = text, 2 = media, 3 = gift
        if (item.getType() == Constant.ConversationLineType.TEXT) {
            viewTextContent.setVisibility(View.VISIBLE);
            tvText.setText(item.getContent());
        } else if (item.getType() == Constant.ConversationLineType.MEDIA) {
            // The media can be null, for example when it was removed; bindMediaView draws a
            // placeholder for that case.
            Media media = item.getMeta().getMedia();
            viewMediaContent.setVisibility(View.VISIBLE);
            bindMediaView(media, viewMediaContent);
        } else if (item.getType() == Constant.ConversationLineType.GIFT) {
            viewGiftContent.setVisibility(View.VISIBLE);
            bindGiftView(item, holder);
        }
    }

    /**
     * Both branches set the visibility of every view they toggle, because a recycled panel may
     * have last shown the other state. With null media the panel shows the removed caption, empty
     * images, hidden stats and icons, and the removed background. Otherwise it loads the
     * thumbnail, the uploader's avatar, the caption, the name and the counts.
     */
    private void bindMediaView(Media media, ViewGroup viewMediaContent) {
        TextView tvCaption = (TextView) viewMediaContent.findViewById(R.id.text_caption);
        TextView tvName = (TextView) viewMediaContent.findViewById(R.id.text_name);
        TextView tvViewCount = (TextView) viewMediaContent.findViewById(R.id.text_view_count);
        TextView tvLikeCount = (TextView) viewMediaContent.findViewById(R.id.text_like_count);
        ImageView ivThumbnail = (ImageView) viewMediaContent.findViewById(R.id.image_thumbnail);
        ImageView ivAvatar = (ImageView) viewMediaContent.findViewById(R.id.image_avatar);
        PremiumMask premiumMask = (PremiumMask) viewMediaContent.findViewById(R.id.view_premium_mask);
        ImageView ivLive = (ImageView) viewMediaContent.findViewById(R.id.image_live);
        ImageView ivPlay = (ImageView) viewMediaContent.findViewById(R.id.image_play);
        View viewMediaRemovedBackground = viewMediaContent.findViewById(R.id.view_media_removed_background);
        View viewMediaStats = viewMediaContent.findViewById(R.id.view_media_stats);

        if (media == null) {
            ivThumbnail.setImageDrawable(null);
            ivAvatar.setImageDrawable(null);
            tvCaption.setText(R.string.media_removed);
            tvName.setText("");
            premiumMask.setMedia(media);
            ivLive.setVisibility(View.INVISIBLE);
            ivPlay.setVisibility(View.INVISIBLE);
            viewMediaStats.setVisibility(View.INVISIBLE);
            ivAvatar.setVisibility(View.GONE);
            viewMediaRemovedBackground.setVisibility(View.VISIBLE);

        } else {
            viewMediaStats.setVisibility(View.VISIBLE);
            ivAvatar.setVisibility(View.VISIBLE);
            viewMediaRemovedBackground.setVisibility(View.GONE);
            ImageUtils.loadImage(viewMediaContent.getContext(), media.getThumbnailUrl(), ivThumbnail);
            ImageUtils.loadAvatar(viewMediaContent.getContext(), media.getUser().getAvatarUrl(), ivAvatar);
            tvCaption.setText(media.getCaption());
            tvName.setText(media.getUser().getVerifiedName());
            tvViewCount.setText(String.valueOf(media.getViewerCount()));
            tvLikeCount.setText(String.valueOf(media.getLikeCount()));
            premiumMask.setMedia(media);
            // INVISIBLE rather than GONE keeps each icon's space, so the layout does not shift.
            // Streams get the live icon, videos get the play icon, and every other type gets
            // neither.
            ivLive.setVisibility(media.getType() == Constant.MediaType.STREAMING ? View.VISIBLE : View.INVISIBLE);
            ivPlay.setVisibility(media.getType() == Constant.MediaType.VIDEO ? View.VISIBLE : View.INVISIBLE);
        }
    }

    /**
     * Serves both others' gift rows and gift lines from the current user. The total is price times
     * quantity: a gift priced 50 sent 3 times shows "+150", formatted by Utils.formatNumber. The
     * total is skipped where the layout has no view for it. The quantity text fills the
     * gift_quantity string with the count and the gift's name.
     */
    private void bindGiftView(ConversationLine item, BaseListAdapter.ViewHolder holder) {
        ImageView ivGift = (ImageView) holder.getView(R.id.image_gift);
        TextView tvTotalToken = (TextView) holder.getView(R.id.text_total_token);
        TextView tvQuantity = (TextView) holder.getView(R.id.text_quantity);
        TextView tvTime = (TextView) holder.getView(R.id.text_time);
        Item gift = item.getMeta().getItem();
        long quantity = item.getMeta().getQuantity();
        ImageUtils.loadImage(getContext(), gift.getImageUrl(), ivGift);
        if (tvTotalToken != null) {
            tvTotalToken.setText("+" + Utils.formatNumber(gift.getPrice() * quantity));
        }
        tvQuantity.setText(getContext().getString(R.string.gift_quantity, quantity, gift.getName()));
        if (item.equals(getSelectedConversationLine())) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(Utils.relativeTimeToString(item.getUpdatedAt()));
        } else {
            tvTime.setVisibility(View.GONE);
        }
    }

    /**
     * A null item falls back to the base adapter's type. Every line from the current user uses the
     * my-message layout, whatever its type, and bindView then picks its panel. Others' gift lines
     * get the gift layout, and all other lines from others get the text layout.
     */
    @Override
    public int getItemViewType(int position) {
        ConversationLine item = getItem(position);
        if (item == null) {
            return super.getItemViewType(position);
        }
        if (item.getUser().isMe()) {
            return VIEW_TYPE_MY_TEXT;
        }
        if (item.getType() == Constant.ConversationLineType.GIFT) {
            return VIEW_TYPE_OTHERS_GIFT;
        }
        return VIEW_TYPE_OTHERS_TEXT;
    }
}
