/*
 * Backs the people search results list. createView inflates either a loading-more row or a user
 * row depending on the view type. bindView fills a user row with the shared user fields from the
 * parent adapter, then adds a follower count.
 */
package com.solrovex.excluslive.fragment.search.people;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.UserListAdapter;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.Utils;

public class SearchPeopleAdapter extends UserListAdapter<User> {
    public SearchPeopleAdapter(Context context) {
        super(context);
    }

    @Override
    protected View createView(Context context, ViewGroup parent, int viewType) {
        // Stays 0 only for a view type other than the two handled below.
        int layout = 0;
        switch (viewType) {
            // loading-more row
            case VIEW_TYPE_PROGRESS: {
                layout = R.layout.progressbar_item;
                break;
            }
            // user row
            case VIEW_TYPE_ITEM: {
                layout = R.layout.item_recyclerview_search_people;
                break;
            }
        }
        return LayoutInflater.from(parent.getContext()).inflate(layout, parent, false);
    }


    @Override
    protected void bindView(int position, BaseListAdapter.ViewHolder holder) {
        User user = getItem(position);
        // The shared user fields are bound first; the follower line is then set on text_info from
        // the fan count, passed through Utils.formatNumber into the _followers string.
        bindUserInfo(user, holder);
        ((TextView)holder.getView(R.id.text_info)).setText(getContext().getString(R.string._followers, Utils.formatNumber(user.getFanCount())));
    }
}
