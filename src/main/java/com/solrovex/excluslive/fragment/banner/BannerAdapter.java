/*
 * Turns a list of banners into RecyclerView rows. getItemViewType treats each non-null banner as
 * an image row and a null entry or a null list as a loading row. createView inflates the layout
 * that matches the type, and bindView loads the banner's thumbnail URL into the row's image view
 * with Glide.
 */
package com.solrovex.excluslive.fragment.banner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.model.Banner;

public class BannerAdapter extends AppListAdapter<Banner> {

  public BannerAdapter(Context context) {
    super(context);
  }

  @Override
  protected View createView(Context context, ViewGroup parent, int viewType) {
    // Any view type other than VIEW_TYPE_ITEM, such as VIEW_TYPE_PROGRESS, gets the progress bar
    // layout.
    if (viewType == VIEW_TYPE_ITEM) {
      return LayoutInflater.from(parent.getContext()).
          inflate(R.layout.item_recyclerview_banner, parent, false);
    } else {
      return LayoutInflater.from(parent.getContext()).inflate(R.layout.progressbar_item, parent, false);
    }
  }

  @Override
  protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
    Banner banner = getItem(position);
    ImageView imageBanner = (ImageView) holder.getView(R.id.imageBanner);
    // Glide is tied to the row view's context and loads the thumbnail URL into imageBanner
    // asynchronously.
    Glide.with(holder.getView().getContext()).load(banner.getThumbnailUrl()).into(imageBanner);
  }

  // 1 = banner item, 0 = loading placeholder
  @Override
  public int getItemViewType(int position) {
    // A null entry stands for a loading placeholder row. For example, the list [b1, b2, null]
    // shows two banner images and then a spinner.
    if (getItems() != null) {
      Banner banner = getItems().get(position);

      if (banner != null) {
        return VIEW_TYPE_ITEM;
      }
    }
    return VIEW_TYPE_PROGRESS;
  }
}
