/*
 * Adapter that fills each banned-viewer row with the viewer's name, avatar, a readable ban length
 * and how long ago the ban started. createView picks the row layout by view type, and bindView
 * fills a content row. Two helpers turn millisecond values into text through string resources of
 * the context kept by the base adapter.
 */
package com.solrovex.excluslive.fragment.bannedusers;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.base.adapter.AppListAdapter;
import com.solrovex.excluslive.model.BannedViewer;
import com.solrovex.excluslive.util.ImageUtils;
import com.solrovex.excluslive.util.Utils;

public class BannedUsersAdapter extends AppListAdapter<BannedViewer> {

    public BannedUsersAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {

        int layout = 0;

        switch (viewType) {
            // loading row
            case VIEW_TYPE_PROGRESS:
                layout = R.layout.progressbar_item;
                break;
            // content row
            case VIEW_TYPE_ITEM:
                layout = R.layout.item_recyclerview_banned_users;
                break;
        }

        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }

    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
        BannedViewer viewer = getItem(position);
        ((TextView) holder.getView(R.id.text_name)).setText(viewer.getViewer().getFullName());
        ImageView avatar = ((ImageView) holder.getView(R.id.image_avatar));
        ImageUtils.loadAvatar(holder.getView().getContext(), viewer.getViewer().getAvatarUrl(), avatar);

        ((TextView) holder.getView(R.id.text_view_banned_time_remaining)).setText(getBanPeriodString(viewer));
        ((TextView) holder.getView(R.id.text_info)).setText(getBannedTime(viewer));

        // Hidden with INVISIBLE rather than GONE, so the indicator still keeps its space in the
        // row layout.
        holder.getView(R.id.live_indicator).setVisibility(View.INVISIBLE);
    }

    private String getBanPeriodString(BannedViewer viewer) {
        if (viewer.getIsBanForever()) {
            return mContext.getString(R.string.forever);
        }

        // The duration is read as milliseconds and cut to whole minutes, and days are whole
        // 1440-minute blocks. For 5,400,000 ms: 90 minutes, days 0, remain 90, then hours 1 and
        // remain 30, giving "1h30m".
        long totalMinutes = viewer.getDuration() / 1000 / 60;
        long days = totalMinutes / 24 / 60;
        long remain = totalMinutes % 1440;
        long hours;
        // More than one day uses the plural string and exactly one day the singular. The leftover
        // hours and minutes are dropped, so 1 day 5 hours shows as one day.
        if (days > 1) {
            return mContext.getString(R.string.days, days);
        } else if (days > 0) {
            return mContext.getString(R.string.day, days);
        } else {
            hours = remain / 60;
            remain %= 60;
        }
        // The hour part is left out when it is zero, so 45 minutes gives "45m" and a zero duration
        // gives "0m".
        return ((hours > 0) ? hours + "h" : "") + remain + "m";
    }

    private String getBannedTime(BannedViewer viewer) {
        // The difference is divided by 1000 and 60, so both times are treated as milliseconds and
        // truncated to whole minutes; the result is shown in the largest non-zero unit.
        long elapsedMinutes = (Utils.currentTime() - viewer.getStartedAt()) / 1000 / 60;
        long days = elapsedMinutes / 24 / 60;
        long remain = elapsedMinutes % 1440;
        if (days > 1) {
            return mContext.getString(R.string.days_ago, days);
        } else if (days > 0) {
            return mContext.getString(R.string.day_ago, days);
        } else {
            // 150 elapsed minutes give days 0, remain 150 and hours 2, so the plural hours string
            // is used with 2.
            long hours = remain / 60;
            if (hours > 1) {
                return mContext.getString(R.string.hours_ago, hours);
            } else if (hours > 0) {
                return mContext.getString(R.string.hour_ago, hours);
            } else {
                remain %= 60;
                // Anything under two minutes, zero and negative included, reports one minute ago.
                if (remain > 1) {
                    return mContext.getString(R.string.mins_ago, remain);
                } else {
                    return mContext.getString(R.string.min_ago, 1);
                }
            }
        }
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }
}
