/*
 * Camera screen view contract that adds no methods to MvpView.
 */
package com.solrovex.excluslive.fragment.camera;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface CameraView extends MvpView {
}
