/*
 * Shows a server status page while the service is unavailable and leaves it once the server
 * answers again. The page address is built from the "id" argument, the title from "message", and
 * the toolbar's back button is hidden. Every resume after the first asks the presenter to check
 * the server. On success, startAuthActivity opens the auth activity and finishes this one.
 */
package com.solrovex.excluslive.fragment.webview.maintenance;

import android.view.View;

import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.ExclusivApplication;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.webview.BaseWebViewFragment;

public class MaintenanceFragment extends BaseWebViewFragment<MaintenanceView, MaintenancePresenter> implements MaintenanceView {

    private boolean shouldCheckServerStatus = false;
    /**
     * The %d receives the integer id from the arguments, so an id of 503 gives
     * Config.getWebServer() + "static/503.html".
     */
    private final static String SERVER_ERROR_URL = Config.getWebServer() + "static/%d.html";

    @Override
    public MaintenancePresenter createPresenter() {
        return new MaintenancePresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected String getTitle() {
        return getArguments().getString("message");
    }

    @Override
    protected String getUrl() {
        int id = getArguments().getInt("id");
        return String.format(SERVER_ERROR_URL, id);
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();
        topToolbar.findViewById(R.id.image_back).setVisibility(View.GONE);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The first resume is skipped; later ones re-check whether the server is back
        if (shouldCheckServerStatus) {
            presenter.checkServerStatus();
        }
        shouldCheckServerStatus = true;
    }

    @Override
    public void startAuthActivity() {
        ExclusivApplication.startAuthActivity();
        // Finishing the host activity takes the status screen off the back stack once the auth
        // activity is open.
        getActivity().finish();
    }
}
