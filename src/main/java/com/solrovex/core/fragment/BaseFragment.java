/*
 * Base for MVP fragments built on SotaMvpFragment. Subclasses name a layout through getLayoutRes,
 * and onCreateView inflates it. ButterKnife binds its views in onViewCreated and releases them in
 * onDestroyView. Each onResume also casts the presenter to BasePresenter and asks it to process
 * pending events, so any presenter used with this class must extend BasePresenter.
 */
package com.solrovex.core.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.hannesdorfmann.mosby.SotaMvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.core.presenter.BasePresenter;

/**
 * Fragment twin of BaseDialogFragment: inflates getLayoutRes() and binds it with ButterKnife.
 */
public abstract class BaseFragment<V extends MvpView, P extends MvpPresenter<V>> extends SotaMvpFragment<V, P> {
    /**
     * Holds the binding from onViewCreated until onDestroyView unbinds it.
     */
    private Unbinder mUnbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final int layoutResId = getLayoutRes();
        if (layoutResId == 0) {
            throw new IllegalArgumentException("getLayoutRes() returned 0, "
                    + "which is not allowed. "
                    + "If you don't want to use getLayoutRes() but implement your own view "
                    + "for this fragment manually, then you have to override "
                    + "onCreateView();");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(layoutResId, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding runs after super, on the view that onCreateView returned.
        mUnbinder = ButterKnife.bind(this, view);
    }

    protected abstract int getLayoutRes();

    @Override
    public void onResume() {
        super.onResume();
        ((BasePresenter) presenter).processPendingEvents();
    }

    public void showContent() {

    }

    public void showError(Throwable e, boolean pullToRefresh) {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mUnbinder.unbind();
    }
}
