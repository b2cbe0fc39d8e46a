/*
 * DialogFragment that takes part in Mosby's MVP lifecycle. Each lifecycle override runs the
 * platform implementation first and then hands the same call to a FragmentMvpDelegate built on
 * first use. Subclasses supply createPresenter and must implement V themselves, because getMvpView
 * returns this fragment cast to V.
 */
package com.solrovex.core.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.hannesdorfmann.mosby.mvp.delegate.SotaFragmentMvpDelegateImpl;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.delegate.FragmentMvpDelegate;
import com.hannesdorfmann.mosby3.mvp.delegate.MvpDelegateCallback;

/**
 * DialogFragment counterpart of Mosby's MvpFragment: every lifecycle call is forwarded to the
 * delegate, which creates the presenter and attaches/detaches the view.
 */
public abstract class MvpDialogFragment<V extends MvpView, P extends MvpPresenter<V>> extends DialogFragment
        implements MvpDelegateCallback<V, P>, MvpView {
    /**
     * Built lazily by getMvpDelegate, so whichever lifecycle call comes first creates it.
     */
    protected FragmentMvpDelegate<V, P> mvpDelegate;
    /**
     * Filled through setPresenter, which the delegate calls through the MvpDelegateCallback
     * contract; it is null until then.
     */
    protected P presenter;

    public abstract P createPresenter();

    @NonNull
    protected FragmentMvpDelegate<V, P> getMvpDelegate() {
        if (mvpDelegate == null) {
            mvpDelegate = new SotaFragmentMvpDelegateImpl<>(this, this);
        }
        return mvpDelegate;
    }

    @Override
    public P getPresenter() {
        return presenter;
    }

    @Override
    public void setPresenter(P presenter) {
        this.presenter = presenter;
    }

    @Override
    public V getMvpView() {
        // The cast to V is erased, so a subclass that does not implement V fails only where the
        // result is used as a V.
        return (V) this;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every override here calls super before the delegate, the teardown callbacks included.
        getMvpDelegate().onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getMvpDelegate().onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getMvpDelegate().onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        getMvpDelegate().onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        getMvpDelegate().onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        getMvpDelegate().onResume();
    }

    @Override
    public void onStart() {
        super.onStart();
        getMvpDelegate().onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        getMvpDelegate().onStop();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getMvpDelegate().onActivityCreated(savedInstanceState);
    }

    /**
     * Only the Activity overload of onAttach is forwarded to the delegate.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        getMvpDelegate().onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        getMvpDelegate().onDetach();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The delegate writes its own state into the same bundle after the fragment has saved its
        // state.
        getMvpDelegate().onSaveInstanceState(outState);
    }
}
