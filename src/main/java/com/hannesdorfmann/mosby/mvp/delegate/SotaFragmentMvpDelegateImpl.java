/*
 * Mosby fragment delegate whose only change is setting both of the base constructor's boolean
 * options to true.
 */
package com.hannesdorfmann.mosby.mvp.delegate;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.hannesdorfmann.mosby3.mvp.delegate.FragmentMvpDelegateImpl;
import com.hannesdorfmann.mosby3.mvp.delegate.MvpDelegateCallback;

public class SotaFragmentMvpDelegateImpl<V extends MvpView, P extends MvpPresenter<V>> extends FragmentMvpDelegateImpl<V, P> {
  public SotaFragmentMvpDelegateImpl(@NonNull Fragment fragment, @NonNull MvpDelegateCallback<V, P> delegateCallback) {
    // In Mosby these flags keep the presenter across orientation changes and while the fragment
    // sits on the back stack.
    super(fragment, delegateCallback, true, true);
  }
}
