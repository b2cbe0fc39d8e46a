/*
 * Lets the presenter tell the upload editor that the profile has loaded.
 */
package com.solrovex.excluslive.fragment.uploadeditor;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface UploadEditorView extends MvpView {
    void finishLoadingUserInfo();
}
