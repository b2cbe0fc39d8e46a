/*
 * Feeds a profile screen's list with a user info header at slot 0, then one empty slot per media
 * upload still in progress, then the loaded media. The loaded media are kept in medias, and the
 * adapter's items list is rebuilt from it by updateItems whenever the media or the in-progress
 * count change. getItemViewType picks the row kind by position using the same layout, so the two
 * must agree. Header rows bind from the stored user, placeholder rows bind nothing, and media rows
 * bind a thumbnail, a premium mask and type indicators.
 */
package com.solrovex.excluslive.fragment.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.fragment.common.PremiumMask;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class ProfileAdapter extends AppListAdapter<Media> {

    /**
     * Row kinds added beside the base adapter's VIEW_TYPE_ITEM and VIEW_TYPE_PROGRESS; createView
     * and getItemViewType both switch on them.
     */
    protected static final int VIEW_TYPE_USER_INFO = 2;
    protected static final int VIEW_TYPE_MEDIA_CREATING = 3;

    /**
     * Loaded media only, without header or placeholder slots; items is derived from this list, so
     * media changes go here first.
     */
    private List<Media> medias;
    /**
     * Number of placeholder slots between the header and the media; it changes only through
     * setCreatingMediaCount, which rebuilds items but does not notify.
     */
    private int creatingMediaCount = 0;
    private User user;
    private boolean isMyProfile;

    public void setMyProfile(boolean myProfile) {
        isMyProfile = myProfile;
    }

    public ProfileAdapter(Context context, boolean isMyProfile) {
        super(context);
        this.isMyProfile = isMyProfile;
        medias = new ArrayList<>();

        // Reserves the header slot so position 0 exists before any media or user arrives.
        items.add(null);
    }

    public int getCreatingMediaCount() {
        return creatingMediaCount;
    }

    // Slot 0 is the user info header, followed by placeholders for media being created
    private void updateItems() {
        items.clear();
        items.add(null);
        // With creatingMediaCount 2 and medias [A, B], items becomes [null, null, null, A, B], and
        // A sits at position 3.
        for (int i=0; i<creatingMediaCount; i++) {
            items.add(null);
        }
        items.addAll(medias);
    }

    @Override
    public void setItems(List<Media> items) {
        // The parameter shadows the field items, so this keeps the caller's list as medias, and
        // updateItems then refills the field from it.
        medias = items;
        updateItems();
        notifyDataSetChanged();
    }

    @Override
    public void addNextListItems(List<Media> medias) {
        // Appends to medias rather than items, so the next page lands after the placeholders once
        // items is rebuilt.
        this.medias.addAll(medias);
        updateItems();
        notifyDataSetChanged();
    }

    public void removeMedia(Media media) {
        if (media == null) {
            return;
        }
        // Removes from both lists directly instead of rebuilding; if only items dropped it, the
        // next rebuild from medias would bring it back.
        medias.remove(media);
        // media may be null
        removeItem(items.indexOf(media));
    }

    public void removeMedia(long mediaId) {
        Media media = null;
        // Scans items, skipping the null header and placeholder slots; if no media has the id,
        // media stays null and the overload returns without change.
        for (int i=0; i<items.size(); i++) {
            Media item = items.get(i);
            if (item != null && item.getId() == mediaId) {
                media = item;
                break;
            }
        }

        removeMedia(media);
    }

    public void setUser(User user) {
        this.user = user;
        // Only the header row depends on user, so only position 0 is rebound.
        notifyItemChanged(0);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        int layoutId;
        switch (viewType) {
            case VIEW_TYPE_USER_INFO:
                layoutId = R.layout.fragment_user_info;
                break;
            case VIEW_TYPE_PROGRESS:
                layoutId = R.layout.progressbar_item;
                break;
            case VIEW_TYPE_ITEM:
                layoutId = R.layout.item_recyclerview_profile;
                break;
            case VIEW_TYPE_MEDIA_CREATING:
                layoutId = R.layout.item_recyclerview_creating_media;
                break;
            default:
                // Any other view type gets 0 as the layout id.
                layoutId = 0;
                break;
        }
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        return inflater.inflate(layoutId, parent, false);
    }

    @Override
    public void onBindViewHolder(BaseListAdapter.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case VIEW_TYPE_USER_INFO:
                bindUserInfoView(holder);
                break;

            // Placeholder rows keep their layout as inflated and have no media to bind.
            case VIEW_TYPE_MEDIA_CREATING:
                break;

            default:
                super.onBindViewHolder(holder, position);
                break;
        }
    }

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
        // Reached for media rows; onBindViewHolder handles header and placeholder positions itself
        // and never passes them to the base binding.
        Media media = getItem(position);
        ImageView thumbnailView = (ImageView) holder.getView(R.id.image_thumbnail);
        PremiumMask premiumMask = (PremiumMask) holder.getView(R.id.view_premium_mask);
        View playButton = holder.getView(R.id.image_play);
        View liveIndicator = holder.getView(R.id.view_live_indicator);
        ImageUtils.loadImage(holder.getView().getContext(), media.getThumbnailUrl(), thumbnailView);
        premiumMask.setMedia(media);

        // The play icon shows only for VIDEO and the live indicator only for STREAMING; any other
        // type hides both, which also resets recycled rows.
        playButton.setVisibility(media.getType() == Constant.MediaType.VIDEO ? View.VISIBLE : View.GONE);
        liveIndicator.setVisibility(media.getType() == Constant.MediaType.STREAMING ? View.VISIBLE : View.GONE);
    }

    private void bindUserInfoView(BaseListAdapter.ViewHolder holder) {
        ImageView userAvatarView = (ImageView) holder.getView(R.id.image_avatar);
        TextView userNameView = (TextView) holder.getView(R.id.text_name);
        TextView userDescriptionView = (TextView) holder.getView(R.id.text_description);
        TextView levelValueView = (TextView) holder.getView(R.id.value_level);
        TextView trophiesValueView = (TextView) holder.getView(R.id.value_trophies);
        TextView tokensValueView = (TextView) holder.getView(R.id.value_tokens);
        TextView rubiesValueView = (TextView) holder.getView(R.id.value_rubies);
        TextView fansValueView = (TextView) holder.getView(R.id.value_fans);
        TextView premiumFansTextView = (TextView) holder.getView(R.id.text_premium_fans);
        TextView premiumFansValueView = (TextView) holder.getView(R.id.value_premium_fans);
        TextView followingsValueView = (TextView) holder.getView(R.id.value_followings);
        TextView donatedValueView = (TextView) holder.getView(R.id.value_donated);
        ImageButton actionButton = (ImageButton) holder.getView(R.id.btn_edit_profile);

        // Set before the null check so the edit or gift icon is right while the user is still
        // loading; the other views keep what they held until a user arrives.
        actionButton.setImageResource(isMyProfile ? R.drawable.ic_edit : R.drawable.ic_gift);

        if (user == null) {
            return;
        }
        ImageUtils.loadAvatar(getContext(), user.getAvatarUrl(), userAvatarView);
        userNameView.setText(user.getVerifiedName());
        userDescriptionView.setText(user.getShortDescription());
        levelValueView.setText(String.valueOf(user.getLevel()));
        trophiesValueView.setText(String.valueOf(user.getTrophyCount()));
        // Balances, followings and the donated total go through formatTokens, while level,
        // trophies and fan counts are shown as plain numbers.
        tokensValueView.setText(Utils.formatTokens(user.getBalance()));
        rubiesValueView.setText(Utils.formatTokens(user.getBalance2()));
        fansValueView.setText(String.valueOf(user.getFanCount()));
        premiumFansTextView.setText("\ud83d\udc8e Fans");
        premiumFansValueView.setText(String.valueOf(user.getPremiumFanCount()));
        followingsValueView.setText(Utils.formatTokens(user.getIdolCount()));
        donatedValueView.setText(Utils.formatTokens(user.getTotalDonated()));
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return VIEW_TYPE_USER_INFO;
        }

        // Positions 1 to creatingMediaCount are placeholders, matching updateItems; for a count of
        // 2 that is positions 1 and 2.
        if (position > 0 && position <= creatingMediaCount) {
            return VIEW_TYPE_MEDIA_CREATING;
        }

        return super.getItemViewType(position);
    }

    public void onCreateMediaSuccess(Media media, int creatingMediaCount) {
        // Puts the finished media at the front of medias, and the rebuild in setCreatingMediaCount
        // places it right after any remaining placeholders.
        medias.add(0, media);
        setCreatingMediaCount(creatingMediaCount);
        notifyDataSetChanged();
    }

    public void onCreateMediaError(int creatingMediaCount) {
        setCreatingMediaCount(creatingMediaCount);
        notifyDataSetChanged();
    }

    /**
     * Rebuilds items but leaves notifying to the caller, as onCreateMediaSuccess,
     * onCreateMediaError and the fragment do.
     */
    public void setCreatingMediaCount(int creatingMediaCount) {
        this.creatingMediaCount = creatingMediaCount;
        updateItems();
    }
}
