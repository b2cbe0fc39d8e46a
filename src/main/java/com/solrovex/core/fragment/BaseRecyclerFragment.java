/*
 * Base list screen driven by a BaseRecyclerPresenter, with a pull-to-refresh frame as the LCE
 * content view and a RecyclerView filled by a subclass-supplied adapter. loadData starts the
 * frame's refresh, whose handler asks the presenter for a full load, and results return through
 * setData, showContent or showError. Scrolling to the last item, or to the first when
 * isLoadMoreOnBottom is false, appends a null placeholder and asks the presenter for more.
 * addLoadMoreData then removes that placeholder and appends the page. The adapter and layout
 * manager outlive view recreation, and isShowedContent and mIsLoading carry state across views.
 */
package com.solrovex.core.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby3.mvp.lce.MvpLceFragment;
import com.solrovex.core.R;
import com.solrovex.core.adapder.BaseListAdapter;
import com.solrovex.core.presenter.BaseRecyclerPresenter;
import com.solrovex.core.view.BaseView;
import com.solrovex.core.view.CustomRecyclerViewItemClickListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * Base class for using MVP Framework
 * Notice 1.Using butterknife
 * 2. setup event listener
 *
 * @param <M> Model
 * @param <CV> Content view inside with id contentView
 * @param <V> View
 * @param <P> Presenter
 */
public abstract class BaseRecyclerFragment<M, CV extends View, V extends BaseView<M>, P extends BaseRecyclerPresenter<M, V>>
        extends MvpLceFragment<PtrFrameLayout, List<M>, V, P> implements BaseView<M> {
    protected RecyclerView mRecyclerView;
    protected View mEmptyView;
    protected BaseListAdapter<M> mAdapter;
    /**
     * Created together with mAdapter on the first view. Non-null means both already exist, so a
     * recreated view reuses them.
     */
    private RecyclerView.LayoutManager layoutManager;
    private Unbinder mUnbinder;
    private Disposable mBusSubscription;
    /**
     * True from loadMoreData until addLoadMoreData. It blocks further load-more triggers and keeps
     * the loading and error views visible when the view is rebuilt.
     */
    private boolean mIsLoading;
    /**
     * Becomes true after the first showContent, so a recreated view does not start a new automatic
     * load.
     */
    private boolean isShowedContent = false;
    /**
     * True triggers load-more when the last item is visible. False triggers it when the first item
     * is visible.
     */
    protected boolean isLoadMoreOnBottom = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final int layoutResId = getLayoutRes();
        if (layoutResId == 0) {
            throw new IllegalArgumentException("getLayoutRes() returned 0, "
                    + "which is not allowed. "
                    + "If you don't want to use getLayoutRes() but implement your own view "
                    + "for this fragment manually, then you have to override "
                    + "onCreateView();");
        }

        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mUnbinder =  ButterKnife.bind(this, view);
        // The layout needs a view with id emptyView, because showContent, showLoading and
        // showError use mEmptyView without a null check.
        mEmptyView = view.findViewById(R.id.emptyView);
        // This runs after super.onViewCreated because pull-to-refresh setup uses contentView,
        // which the superclass assigns there.
        setupRecyclerView(view);
        //Hide loading and error views unless a load is in progress
        if (!mIsLoading) {
            loadingView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
        if (!isShowedContent) {
            // Only the first view loads automatically. A view rebuilt after content was shown
            // keeps the adapter's existing items.
            loadData(false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.processPendingEvents();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The adapter and layout manager are kept for the next view. A LayoutManager cannot be
        // attached to two RecyclerViews, so both are detached from the old one first.
        mRecyclerView.setLayoutManager(null);
        mRecyclerView.setAdapter(null);
        mUnbinder.unbind();
    }

    protected abstract int getLayoutRes();

    private void setupRecyclerView(View view) {
        mRecyclerView = findRecyclerView(view);
        // Adapter and layout manager are created only once per fragment instance, not once per
        // view.
        if (this.layoutManager == null) {
            mAdapter = createAdapter();
            this.layoutManager = createLayoutManager();
        }
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setAdapter(mAdapter);
        setUpRecyclerViewLoadDataAction();
        // Each new RecyclerView gets its own touch listener, which forwards clicks, long clicks,
        // show-press and press-down to the overridable hooks below.
        addOnItemTouchListenerForRecycleView();
    }

    protected void addOnItemTouchListenerForRecycleView() {
        mRecyclerView.addOnItemTouchListener(new CustomRecyclerViewItemClickListener(getContext(), mRecyclerView,
        new CustomRecyclerViewItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                BaseRecyclerFragment.this.onItemClicked(recyclerView, position, view);
            }

            @Override
            public void onItemLongClicked(RecyclerView recyclerView, int position, View view) {
                BaseRecyclerFragment.this.onItemLongClicked(recyclerView, position, view);
            }

            @Override
            public void onItemShowPressed(RecyclerView recyclerView, int position, View view) {
                BaseRecyclerFragment.this.onItemShowPressed(recyclerView, position, view);
            }

            @Override
            public void onItemPressedDown(RecyclerView recyclerView, int position, View view) {
                BaseRecyclerFragment.this.onItemPressedDown(recyclerView, position, view);
            }
        }));
    }

    /**
     * No-op hooks. Subclasses override the gestures they need.
     */
    protected  void onItemClicked(RecyclerView recyclerView, int position, View view){}
    protected void  onItemLongClicked(RecyclerView recyclerView, int position, View view){}
    protected void  onItemShowPressed(RecyclerView recyclerView, int position, View view){}
    protected void  onItemPressedDown(RecyclerView recyclerView, int position, View view){}

    protected RecyclerView findRecyclerView(View view) {
        return view.findViewById(R.id.recyclerView);
    }

    /**
     * setupLoadMoreEvent casts the manager to LinearLayoutManager, so an override must return that
     * class or a subclass such as GridLayoutManager.
     */
    protected RecyclerView.LayoutManager createLayoutManager() {
        return new  LinearLayoutManager(getActivity());
    }

    abstract protected BaseListAdapter<M> createAdapter();

    protected void setUpRecyclerViewLoadDataAction() {
        //Pull to refresh

        setUpPullToRefresh();
        setupLoadMoreEvent();
    }

    protected void setUpPullToRefresh(){
        View header = createPtrHeader(contentView);
        contentView.setHeaderView(header);
        // The header is cast to PtrUIHandler, so an overriding createPtrHeader must return a view
        // that implements it, as MaterialHeader does.
        contentView.addPtrUIHandler((PtrUIHandler) header);
        contentView.setPtrHandler(new PtrDefaultHandler() {

            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Every refresh, whether started by the user or by autoRefresh in loadData,
                // becomes a full presenter load with pullToRefresh true.
                presenter.loadData(true);
            }
        });

    }

    protected View createPtrHeader(PtrFrameLayout container) {
        MaterialHeader header = new MaterialHeader(getContext());
        // -1 and -2 are MATCH_PARENT width and WRAP_CONTENT height.
        PtrFrameLayout.LayoutParams lp = new PtrFrameLayout.LayoutParams(-1, -2);
        // Margins and padding are raw pixel values, not scaled by screen density.
        lp.topMargin = 180;
        lp.bottomMargin = -180;
        header.setLayoutParams(lp);
        header.setPadding(0, 40, 0, 40);
        header.setPtrFrameLayout(contentView);
        return header;
    }

    protected void setupLoadMoreEvent() { //Adapter ne chua model, recyclerview xu ly view
        // The scroll listener captures this cast manager, so swapping the layout manager later
        // would not update it.
        final LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int visibleItemCount = linearLayoutManager.getChildCount();
                int totalItemCount = linearLayoutManager.getItemCount();
                int pastVisibleItems = linearLayoutManager.findLastVisibleItemPosition();
                int firstVisibleItem = linearLayoutManager.findFirstVisibleItemPosition();
                // Example for bottom mode: with 20 items, load-more fires once the last visible
                // position is 19 (20 - 1). It also needs hasMoreData, no load in flight and a
                // non-empty list. Top mode needs the first visible position to be 0 instead.
                // onScrolled fires repeatedly, and only mIsLoading stops duplicate requests.
                if (presenter.hasMoreData() && !ismIsLoading() && (totalItemCount > 0) && (pastVisibleItems == totalItemCount - 1)
                        && isLoadMoreOnBottom) {
                    loadMoreData();
                } else if (presenter.hasMoreData() && !ismIsLoading() && (totalItemCount > 0) && (firstVisibleItem == 0)
                        && !isLoadMoreOnBottom) {
                    loadMoreData();
                }
            }
        });
    }

    @Override
    public void setData(List<M> data) {
        // Replaces the adapter's whole list with the presenter's result.
        mAdapter.setItems(data);
    }

    @Override
    public void addLoadMoreData(List<M> data) {
        // Removes the null placeholder that loadMoreData appended. Example: 20 items plus the
        // placeholder gives a count of 21, so index 20 is removed. This is only correct if the
        // posted insert has already run.
        mAdapter.removeItem(mAdapter.getItemCount() - 1);
        // An empty page only removes the placeholder and appends nothing.
        if (data.size() > 0) {
            mAdapter.addNextListItems(data);
        }

        // Clearing the flag lets the next scroll to the edge request another page.
        setmIsLoading(false);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // The pullToRefresh argument is ignored. autoRefresh runs the handler set in
        // setUpPullToRefresh, so every load takes the refresh path.
        contentView.autoRefresh(true); // Force pull-to-refresh

    }

    protected void loadMoreData(){
        // The flag is set synchronously, before the post, so scroll events arriving before the
        // runnable runs cannot queue a second request.
        setmIsLoading(true);

        // Posting moves the adapter change out of the onScrolled callback, where RecyclerView does
        // not allow adapter change notifications.
        mRecyclerView.post(new Runnable() {
            @Override
            public void run() {
                mAdapter.insertItem(mAdapter.getItemCount(), null);//Add Loading to last item
                presenter.loadMoreData();
            }
        });
    }

    @Override
    public void showContent() {
        //Finish pull to refresh
        contentView.refreshComplete();

        // With no items, the empty view fades from alpha 0 to 1 over 300 ms after a 250 ms delay.
        // It becomes visible only when the animation starts, so it stays hidden during the delay.
        if (mAdapter.getItemCount() == 0) {
            android.animation.ObjectAnimator fadeIn = android.animation.ObjectAnimator.ofFloat(mEmptyView, "alpha", 0.0f, 1.0f).setDuration(300);
            fadeIn.setStartDelay(250);
            fadeIn.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationStart(Animator animation) {
                    mEmptyView.setVisibility(View.VISIBLE);
                }
            });
            fadeIn.start();
        } else {
            mEmptyView.setVisibility(View.GONE);
        }
        // This stops onViewCreated from reloading when the view is recreated later.
        isShowedContent = true;
        super.showContent();

    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);

        // A pull-to-refresh keeps the current empty view in place. A full load hides it behind the
        // loading view.
        if (!pullToRefresh) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);

        //Finish pull to refresh
        contentView.refreshComplete();

        // The refresh spinner is stopped first. As in showLoading, the empty view is hidden only
        // for a non-pull-to-refresh error.
        if (!pullToRefresh) {
            mEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return null;
    }

    @Override
    public abstract P createPresenter();

    /**
     * Holds an event-bus subscription for the subclass. Nothing here disposes it automatically, so
     * callers must call autoUnsubBus.
     */
    public Disposable getmBusSubscription() {
        return mBusSubscription;
    }

    public void setmBusSubscription(Disposable mBusSubscription) {
        this.mBusSubscription = mBusSubscription;
    }

    public void autoUnsubBus() {
        // The reference is kept after disposal, and repeated calls do nothing once the
        // subscription is disposed.
        if (mBusSubscription != null && !mBusSubscription.isDisposed()) {
            mBusSubscription.dispose();
        }
    }

    public boolean ismIsLoading() {
        return mIsLoading;
    }

    public void setmIsLoading(boolean mIsLoading) {
        this.mIsLoading = mIsLoading;
    }
}
