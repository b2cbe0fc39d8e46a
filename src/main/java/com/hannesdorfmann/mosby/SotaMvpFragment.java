/*
 * Makes Mosby's MVP fragment use the custom delegate type instead of the default one.
 */
package com.hannesdorfmann.mosby;

import android.support.annotation.NonNull;

import com.hannesdorfmann.mosby.mvp.delegate.SotaFragmentMvpDelegateImpl;
import com.hannesdorfmann.mosby3.mvp.MvpFragment;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.delegate.FragmentMvpDelegate;

public abstract class SotaMvpFragment<V extends MvpView, P extends MvpPresenter<V>> extends MvpFragment<V, P> {
  @NonNull
  @Override protected FragmentMvpDelegate<V, P> getMvpDelegate() {
    // Created on first request and cached in the inherited field, so every later call returns the
    // same delegate.
    if (mvpDelegate == null) {
      mvpDelegate = new SotaFragmentMvpDelegateImpl<>(this, this);
    }
    return mvpDelegate;
  }
}
