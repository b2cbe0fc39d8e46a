/*
 * App-wide base for list adapters. It binds the loading row by finding the progressBar1 view in
 * the holder and setting it to indeterminate mode.
 */
package com.solrovex.excluslive.base.adapter;

import android.content.Context;
import android.widget.ProgressBar;

import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.excluslive.R;

public abstract class AppListAdapter<T> extends BaseListAdapter<T> {
    public AppListAdapter(Context context) {
        super(context);
    }

    /**
     * This constructor forwards a per-holder click callback to the base adapter. The one-argument
     * constructor leaves it out.
     */
    public AppListAdapter(Context context, OnViewHolderClick onViewHolderClick) {
        super(context, onViewHolderClick);
    }

    @Override
    protected void bindProgressView(ViewHolder holder) {
        ProgressBar progressBar = (ProgressBar) holder.getView(R.id.progressBar1);
        progressBar.setIndeterminate(true);
    }
}
