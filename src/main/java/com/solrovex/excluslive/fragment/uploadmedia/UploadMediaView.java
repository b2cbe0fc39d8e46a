/*
 * View contract for the media picker, adding nothing beyond MvpView.
 */
package com.solrovex.excluslive.fragment.uploadmedia;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface UploadMediaView extends MvpView {

}
