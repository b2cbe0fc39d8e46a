/*
 * Contract for an overlay animation: attach it with startOn and get notified when it finishes.
 */
package com.solrovex.excluslive.fragment.mediaviewer.animation;

import android.view.ViewGroup;

public interface Animatable {

  interface OnAnimationCompleteListener {
    void onComplete();
  }

  void setOnAnimationCompleteListener(OnAnimationCompleteListener listener);

  void startOn(ViewGroup view);
}
