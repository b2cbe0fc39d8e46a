/*
 * Renders ranked TopUser rows for one leaderboard list, plus a progress row, using the user
 * binding shared through UserListAdapter. Each row shows its one-based rank, a background chosen
 * by rank and the user's info value.
 */
package com.solrovex.excluslive.fragment.leaderboards.leaderboard;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.UserListAdapter;
import com.solrovex.excluslive.model.TopUser;

public class LeaderboardAdapter extends UserListAdapter<TopUser> {
    public LeaderboardAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int type) {
        int layoutId = 0;
        switch (type) {
            case VIEW_TYPE_ITEM:
                layoutId = R.layout.item_recyclerview_leaderboard;
                break;
            case VIEW_TYPE_PROGRESS:
                layoutId = R.layout.progressbar_item;
                break;
        }

        return LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false);
    }


    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
        final TopUser topUser = getItem(position);
        bindUserInfo(topUser, holder);

        TextView textViewRank = (TextView) holder.getView(R.id.text_rank);
        TextView textViewInfo = (TextView) holder.getView(R.id.text_info);
        View viewBackground = holder.getView(R.id.view_background);

        // Rank is the list position plus one, so the first row shows 1.
        textViewRank.setText(String.valueOf(position + 1));
        viewBackground.setBackgroundResource(getRankBackgroundId(position));
        textViewInfo.setText(String.valueOf(topUser.getInfo()));
    }

    /**
     * Positions 0, 1 and 2 each get their own drawable. Every later position shares bg_rank_4, for
     * example position 5, shown as rank 6.
     */
    private int getRankBackgroundId(int currentRanking) {
        switch (currentRanking) {
            case 0:
                return R.drawable.bg_rank_1;
            case 1:
                return R.drawable.bg_rank_2;
            case 2:
                return R.drawable.bg_rank_3;
            default:
                return R.drawable.bg_rank_4;
        }
    }
}
