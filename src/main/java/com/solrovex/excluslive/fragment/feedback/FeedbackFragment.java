/*
 * Screen where the user types feedback and submits it from a toolbar button. Text goes to the
 * presenter only when it is non-empty. The presenter then either closes the screen through
 * notifySubmitFeedbackSuccess or reports failure through showError, which also shows a toast with
 * the error message.
 */
package com.solrovex.excluslive.fragment.feedback;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;

public class FeedbackFragment extends AppFragment<FeedbackView, FeedbackPresenter> implements FeedbackView, View.OnClickListener {

    @BindView(R.id.edit_text_your_feedback)
    EditText yourFeedbackEditText;

    @BindView(R.id.view_your_feedback_underline)
    View yourFeedbackUnderlineView;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public FeedbackPresenter createPresenter() {
        return new FeedbackPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // Shows the exception's own message in a toast after the base error handling runs.
        Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
    }

    /**
     * Empty override, so the base showContent behavior does not run.
     */
    @Override
    public void showContent() {
    }

    @Override
    public void notifySubmitFeedbackSuccess() {
        // Success leaves the screen by simulating a back press.
        getActivity().onBackPressed();
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        // The right button is relabeled Submit and sends its taps to onClick below.
        View toolbarView = inflatTopToolbar(R.layout.header_with_right_button);
        Button button =  (Button) toolbarView.findViewById(R.id.btn_right);
        button.setText(R.string.submit);
        button.setOnClickListener(this);
    }

    @Override
    protected String getTitle() {
        return getString(R.string.fragment_title_feedback_screen);
    }

    @Override
    public void onClick(View v) {
        // super.onClick runs for every click; only btn_right triggers submission here.
        super.onClick(v);
        switch(v.getId()) {
            case R.id.btn_right:
                submitFeedback();
                break;
        }
    }

    private void submitFeedback() {
        String yourFeedback = String.valueOf(yourFeedbackEditText.getText());
        // Only an exactly empty string is blocked; text made only of whitespace is sent as is.
        if (yourFeedback.isEmpty()) {
            Toast.makeText(getActivity(), R.string.your_feedback_is_empty ,Toast.LENGTH_LONG).show();
        } else {
            presenter.submitFeedback(yourFeedback);
        }
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_feedback;
    }
}
