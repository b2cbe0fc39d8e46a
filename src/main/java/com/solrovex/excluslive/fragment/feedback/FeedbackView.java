/*
 * Callbacks the feedback presenter uses to report success or failure.
 */
package com.solrovex.excluslive.fragment.feedback;

import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface FeedbackView extends MvpView {
    void notifySubmitFeedbackSuccess();
    void showError(Throwable e, boolean pullToRefresh);
}
