/*
 * Binds media items to newsfeed cards: thumbnail, owner avatar and name, optional caption, viewer
 * and like counts, and type icons. It inflates either a progress row or a card per view type. Each
 * field is set on every bind, so recycled holders carry nothing over from the item they showed
 * before. The premium mask receives the whole media item.
 */
package com.solrovex.excluslive.fragment.newsfeed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.fragment.common.PremiumMask;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.ImageUtils;

public class NewsfeedAdapter extends AppListAdapter<Media> {
    public NewsfeedAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        final int layoutId;
        // Only the base adapter's progress and item types map to layouts; other types fall through
        // to resource id 0.
        switch (viewType) {
            case VIEW_TYPE_PROGRESS:
                layoutId = R.layout.progressbar_item;
                break;
            case VIEW_TYPE_ITEM:
                layoutId = R.layout.item_recyclerview_newfeed;
                break;
            default:
                layoutId = 0;
                break;
        }

        // attachToRoot is false because the RecyclerView attaches the inflated row itself.
        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
        Media model = getItem(position);

        TextView captionTextView = holder.getView(R.id.text_caption);
        TextView nameTextView = holder.getView(R.id.text_name);
        TextView viewCountTextView = holder.getView(R.id.text_view_count);
        TextView likeCountTextView = holder.getView(R.id.text_like_count);
        ImageView thumbnailImageView = holder.getView(R.id.image_thumbnail);
        ImageView avatarImageView = holder.getView(R.id.image_avatar);
        ImageView playImageView = holder.getView(R.id.image_play);
        ImageView liveImageView = holder.getView(R.id.image_live);
        PremiumMask premiumMask = holder.getView(R.id.view_premium_mask);

        ImageUtils.loadImage(holder.getView().getContext(), model.getThumbnailUrl(), thumbnailImageView);
        ImageUtils.loadAvatar(holder.getView().getContext(), model.getUser().getAvatarUrl(), avatarImageView);

        // TextUtils.isEmpty treats both null and "" as no caption, which hides the view. The
        // visible branch resets visibility because a recycled holder may have been hidden by an
        // earlier item.
        if (TextUtils.isEmpty(model.getCaption())) {
            captionTextView.setVisibility(View.GONE);
        } else {
            captionTextView.setVisibility(View.VISIBLE);
            captionTextView.setText(model.getCaption());
        }
        nameTextView.setText(model.getUser().getVerifiedName());
        // Counts are converted with String.valueOf, so they appear unformatted; for example, 1500
        // shows as "1500".
        viewCountTextView.setText(String.valueOf(model.getViewerCount()));

        // type 2 shows the play icon, type 3 the live icon
        playImageView.setVisibility(model.getType() == Constant.MediaType.VIDEO ? View.VISIBLE : View.INVISIBLE);
        // INVISIBLE rather than GONE keeps each icon's space reserved, so the card layout does not
        // shift between media types.
        liveImageView.setVisibility(model.getType() == Constant.MediaType.STREAMING ? View.VISIBLE : View.INVISIBLE);
        likeCountTextView.setText(String.valueOf(model.getLikeCount()));
        premiumMask.setMedia(model);
    }

    @Override
    public int getItemViewType(final int position) {
        // Only delegates to the base adapter, leaving view type selection unchanged.
        return super.getItemViewType(position);
    }


}
