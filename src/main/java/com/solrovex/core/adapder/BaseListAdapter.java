/*
 * RecyclerView adapter base that keeps items in a list and treats null entries as progress rows.
 * Subclasses supply createView, bindView and bindProgressView, and onBindViewHolder picks one of
 * the two bind methods by getItemViewType. Each ViewHolder caches child views by id on first
 * lookup and forwards item clicks, with the adapter position, to one shared listener.
 */
package com.solrovex.core.adapder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseListAdapter<T> extends RecyclerView.Adapter<BaseListAdapter.ViewHolder> {
	protected static final int VIEW_TYPE_PROGRESS = 0;
	protected static final int VIEW_TYPE_ITEM = 1;

	protected List<T> items = new ArrayList<T>();

	/**
	 * When false, loaded pages are prepended instead of appended.
	 */
	public boolean isAddListOnBottom = true;

	private OnViewHolderClick mListener;
	protected Context mContext;

	public BaseListAdapter(Context context) {
		this(context, null);
	}

	public BaseListAdapter(Context context, OnViewHolderClick listener) {
		super();
		this.mContext = context;
		this.mListener = listener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = createView(mContext, parent, viewType);
		return new ViewHolder(view, mListener);
	}

	@Override
	public void onBindViewHolder(ViewHolder holder, int position) {
		if (getItemViewType(position) != VIEW_TYPE_PROGRESS) {
			bindView(position, holder);
		} else {
			bindProgressView(holder);
		}
	}

	@Override
	public int getItemCount() {
		return getItems().size();
	}

	public T getItem(int position) {
		// Returns null for a position at or past the end.
		if(items != null && position < items.size()) {
			return items.get(position);
		}
		return null;
	}

	public Context getContext() {
		return this.mContext;
	}

	public void addNextListItems(List<T> moreItems) {
		if (isAddListOnBottom) {
			items.addAll(moreItems);
		} else {
			items.addAll(0, moreItems);
		}

		notifyDataSetChanged();
	}

	protected abstract View createView(Context context, ViewGroup parent, int viewType);

	protected abstract void bindView(int position, BaseListAdapter.ViewHolder holder);

	protected abstract void bindProgressView(BaseListAdapter.ViewHolder holder);

	public static class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
		private Map<Integer, View> mMapView = new HashMap<Integer, View>();
		private OnViewHolderClick mListener;

		public ViewHolder(View itemView, OnViewHolderClick listener) {
			super(itemView);
			// The root view is stored under key 0, which getView() reads.
			mMapView.put(0, itemView);
			mListener = listener;

			// The listener is captured when the holder is made, so setClickListener affects only
			// holders created afterwards. A holder made with no listener stays without a click
			// handler.
			if (mListener != null) {
				itemView.setOnClickListener(this);
			}
		}

		@Override
		public void onClick(View path) {
			if (mListener != null) {
				mListener.onClick(path, getAdapterPosition());
			}
		}

		public void initViewList(int[] ids) {
			for (int i = 0; i < ids.length; i++) {
				initViewById(ids[i]);
			}
		}

		public void initViewById(int id) {
			View view = null;
			if (getView() != null) {
				view = getView().findViewById(id);
			}
			if (view != null) {
				mMapView.put(id, view);
			}
		}

		public View getView() {
			return getView(0);
		}

		@SuppressWarnings("unchecked")
		public <T extends View> T getView(int id) {
			if (mMapView.containsKey(id)) {
				return (T) mMapView.get(id);
			}
			// On a cache miss the id is looked up under the root view. If it is not found, nothing
			// is stored and null is returned, and the lookup runs again on the next call.
			initViewById(id);
			return (T) mMapView.get(id);
		}
	}

	public interface OnViewHolderClick {
		public void onClick(View path, int position);
	}

	public List<T> getItems() {
		return items;
	}

	public void setItems(List<T> items) {
		// The given list is kept by reference, so later changes to it show in the adapter.
		this.items = items;
		notifyDataSetChanged();
	}

	public void setClickListener(OnViewHolderClick listener) {
		this.mListener = listener;
	}

	public void removeItem(int position){
		// A failing removal is caught, its stack trace is printed and no notify is sent.
		try{
			getItems().remove(position);
			notifyItemRemoved(position);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public void insertItem(int position, T item){
		try{
			getItems().add(position, item);
			notifyItemInserted(position);
		} catch (Exception e){
			e.printStackTrace();
		}
	}

	public void addItem(T item){
		// Sends no change notification; the caller must notify the adapter.
		getItems().add(item);
	}

	public void addBeginData(T item, int index) {
		getItems().add(0,item);
		notifyItemInserted(index);
		notifyItemRangeChanged(0, index);
	}
	public void clear(){
		getItems().clear();
		notifyDataSetChanged();
	}

	public T getFirstItem() {
		if (items != null && !items.isEmpty()) {
			return items.get(0);
		}

		return null;
	}

	public T getLastItem() {
		if (items != null && !items.isEmpty()) {
			// For [a, b, null] this returns b; a list holding only null returns null.
			T lastItem = items.get(items.size()-1);
			// A trailing null entry is the progress placeholder; skip it
			if (lastItem == null && items.size() > 1) {
				lastItem = items.get(items.size() - 2);
			}

			if (lastItem != null) {
				return lastItem;
			}
		}
		return null;
	}

	@Override
	public int getItemViewType(int position) {
		// A null entry at the position selects the progress row.
		if (this.getItems() != null && this.getItems().get(position) != null) {
			return VIEW_TYPE_ITEM;
		} else {
			return VIEW_TYPE_PROGRESS;
		}
	}
}
