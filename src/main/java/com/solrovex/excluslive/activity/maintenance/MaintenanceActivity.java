/*
 * Shows a maintenance fragment in the activity's fragment container. The fragment receives the
 * launching intent's extras as its arguments and the top toolbar for scroll handling, with no
 * bottom toolbar. When the activity is destroyed because it is finishing, and not for a
 * recreation, it tells the application that maintenance has closed.
 */
package com.solrovex.excluslive.activity.maintenance;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.ViewGroup;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.ExclusivApplication;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.AppActivity;
import com.solrovex.excluslive.fragment.common.EmptyPresenter;
import com.solrovex.excluslive.fragment.common.EmptyView;
import com.solrovex.excluslive.fragment.webview.maintenance.MaintenanceFragment;

public class MaintenanceActivity extends AppActivity<EmptyView, EmptyPresenter> {
    private MaintenanceFragment maintenanceFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_maintenance);
        maintenanceFragment = new MaintenanceFragment();
        // Null is passed for the bottom toolbar, so the fragment gets only the top one.
        maintenanceFragment.setToolbarTopAndBottomForScroll((ViewGroup) findViewById(R.id.toolbar_top), null);

        // The extras are copied into a new bundle, so the fragment's arguments are separate from
        // the intent's own bundle.
        Bundle bundle = new Bundle(getIntent().getExtras());

        maintenanceFragment.setArguments(bundle);
        fragmentNavigationManager.replaceViewWithFragment(R.id.fragment_container, maintenanceFragment);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // isFinishing is false during a configuration-change recreation, so the application hears
        // about the close only once.
        if (isFinishing()) {
            ExclusivApplication.onMaintenanceClosed();
        }
    }

    @NonNull
    @Override
    public EmptyPresenter createPresenter() {
        // The presenter uses the presenter bus rather than another bus from the factory.
        return new EmptyPresenter(EventBusFactory.getInstance().getPresenterBus());
    }
}
