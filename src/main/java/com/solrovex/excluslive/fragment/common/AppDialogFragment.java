/*
 * Base class for MVP dialog fragments that plug into the host activity's navigation and the app's
 * view event bus. The navigation helpers cast the context to AppActivity and delegate to it, so
 * the dialog must be shown from an AppActivity. The dialog is subscribed to the view bus only
 * between onResume and onPause. It re-applies its size through an overridable hook on every
 * resume, and it routes clicks on the back image to the activity's back handling.
 */
package com.solrovex.excluslive.fragment.common;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.core.fragment.BaseDialogFragment;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.AppActivity;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.event.SocketDataEvent;

import org.greenrobot.eventbus.Subscribe;

public abstract class AppDialogFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseDialogFragment<V, P>
        implements AppActivity.OnBackPressedListener, View.OnClickListener {

    protected FrameLayout topToolbar;
    protected FrameLayout bottomToolbar;

    /**
     * Builds the tag from the simple class name followed by the hash code. For example, a subclass
     * named ShareDialog with hash 12345 yields ShareDialog12345, so two instances of the same
     * class get different tags.
     */
    public String getFragmentTag() {
        return this.getClass().getSimpleName() + String.valueOf(hashCode());
    }

    public void replaceViewWithFragment(int fragmentId, Fragment newFragment) {
        AppActivity appActivity = (AppActivity) getContext();
        appActivity.replaceViewWithFragment(fragmentId, newFragment);
    }

    public void showFragment(Fragment fragment) {
        AppActivity appActivity = (AppActivity) getContext();
        appActivity.showFragment(fragment);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBusFactory.getInstance().getViewBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration here pairs with the unregister in onPause, so @Subscribe handlers fire only
        // while the dialog is resumed.
        EventBusFactory.getInstance().getViewBus().register(this);
        // Runs on every resume, so a subclass that overrides adjustDialogSize can size the window
        // again each time the dialog comes back.
        adjustDialogSize();
    }

    protected void adjustDialogSize() {
    }

    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    protected String getTitle() {
        return null;
    }

    protected boolean handleBackPress() {
        return false;
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Subscribe
    public void onEvent(SocketDataEvent event) {

    }

    @Override
    public void onClick(View v) {
        // Only the view with id image_back is handled, and it forwards to the host activity's back
        // press. Any other id falls through with no effect.
        switch (v.getId()) {
            case R.id.image_back:
                getActivity().onBackPressed();
                break;
        }
    }
}
