/*
 * Renders each subscription as a row describing its idol. A row shows the avatar, the verified
 * name, the purchase id inside a formatted item name, the start date, and a renew line built from
 * the expiry time. Any view type other than an item row uses the progress bar layout.
 */
package com.solrovex.excluslive.fragment.subscription;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.model.Subscription;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

public class SubscriptionAdapter extends AppListAdapter<Subscription> {

    public SubscriptionAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        int layoutRes;
        // Only VIEW_TYPE_ITEM gets the subscription layout; every other view type gets the
        // progress bar.
        switch (viewType) {
            case VIEW_TYPE_ITEM:
                layoutRes = R.layout.item_recyclerview_subscription;
                break;
            default:
                layoutRes = R.layout.progressbar_item;
                break;
        }
        return LayoutInflater.from(parent.getContext())
                .inflate(layoutRes, parent, false);
    }

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder viewHolder) {
        Subscription subscription = getItem(position);
        // Every row reads its idol's fields, so a subscription must carry a non-null idol.
        User idol = subscription.getIdol();
        Context context = getContext();

        CircleImageView avatarImageView = (CircleImageView) viewHolder.getView(R.id.image_avatar);
        ImageUtils.loadImage(getContext(), idol.getAvatarUrl(), avatarImageView);

        ((TextView)viewHolder.getView(R.id.text_name)).setText(idol.getVerifiedName());
        ((TextView)viewHolder.getView(R.id.text_item_name)).setText(String.format(context.getString(R.string.subscription_item_name), subscription.getIapId()));
        ((TextView)viewHolder.getView(R.id.text_time)).setText(Utils.getDate(subscription.getCreatedAt(), "MMMM dd, yyyy"));
        ((TextView)viewHolder.getView(R.id.text_renew)).setText(String.format(context.getString(R.string.subscription_time_renew),
                Utils.relativeTimeToString(subscription.getExpiredAt())));

    }

}
