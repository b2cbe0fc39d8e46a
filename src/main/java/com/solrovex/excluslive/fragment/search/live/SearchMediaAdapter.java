/*
 * Binds media items into a search results grid, with a larger layout for the first item, a regular
 * layout for the rest, and a loading row type. Each bound row shows the thumbnail, the owner's
 * avatar and verified name, the caption, viewer and like counts, and a premium mask. It also shows
 * a live or play badge, chosen from the media type.
 */
package com.solrovex.excluslive.fragment.search.live;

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
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.ImageUtils;

public class SearchMediaAdapter extends AppListAdapter<Media> {

    /**
     * Extra view type for the leading item. The switch in createView needs it to differ from the
     * two inherited types.
     */
    protected static final int VIEW_TYPE_TOP_MEDIA = 2;

    public SearchMediaAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int type) {
        int layout = 0;
        switch (type) {
            case VIEW_TYPE_PROGRESS: // loading row
                layout = R.layout.progressbar_item;
                break;
            case VIEW_TYPE_ITEM: // regular item
                layout = R.layout.item_recyclerview_explore;
                break;
            case VIEW_TYPE_TOP_MEDIA:
                layout = R.layout.item_recyclerview_search_media_top;
                break;
        }
        // Inflating with the parent's context and attachToRoot set to false gives the row layout
        // params from the RecyclerView while leaving the attaching to the RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder viewHolder) {
        // The top layout and the regular layout are bound the same way, so each must contain all
        // nine views looked up below.
        Media media = getItem(position);

        TextView textCaption = (TextView) viewHolder.getView(R.id.text_caption);
        TextView textName = (TextView) viewHolder.getView(R.id.text_name);
        TextView textViewCount = (TextView) viewHolder.getView(R.id.text_view_count);
        TextView textLikeCount = (TextView) viewHolder.getView(R.id.text_like_count);

        ImageView imageThumbnail = (ImageView) viewHolder.getView(R.id.image_thumbnail);
        ImageView imageAvatar = (ImageView) viewHolder.getView(R.id.image_avatar);

        PremiumMask premiumMask = (PremiumMask)viewHolder.getView(R.id.view_premium_mask);
        ImageView imageLive = (ImageView) viewHolder.getView(R.id.image_live);
        ImageView imagePlay = (ImageView) viewHolder.getView(R.id.image_play);

        ImageUtils.loadImage(viewHolder.getView().getContext(), media.getThumbnailUrl(), imageThumbnail);
        ImageUtils.loadAvatar(viewHolder.getView().getContext(), media.getUser().getAvatarUrl(), imageAvatar);

        textCaption.setText(media.getCaption());
        textName.setText(media.getUser().getVerifiedName());
        textViewCount.setText(String.valueOf(media.getViewerCount()));
        textLikeCount.setText(String.valueOf(media.getLikeCount()));

        premiumMask.setMedia(media);

        // type 3 is a live stream, type 2 a recorded video
        long type = media.getType();
        // INVISIBLE rather than GONE keeps the badge's space, so each row has the same layout
        // whether or not a badge shows.
        imageLive.setVisibility(type == 3L ? View.VISIBLE : View.INVISIBLE);
        imagePlay.setVisibility(media.getType() == Constant.MediaType.VIDEO ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemViewType(int position) {
        // This pairs with the fragment's grid, which gives position 0 the full row width. A null
        // item at position 0 falls back to the base type.
        if (position == 0 && getItem(position) != null) {
            return VIEW_TYPE_TOP_MEDIA;
        }

        return super.getItemViewType(position);
    }
}
