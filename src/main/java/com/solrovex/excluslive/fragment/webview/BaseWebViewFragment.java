/*
 * Base class for screens that show one web page with pull-to-refresh. After the view is created,
 * it configures the WebView, loads the URL from the subclass's getUrl, and installs the refresh
 * handler. Pulling down reloads the page. The indicator stops when the page finishes loading, or
 * after 4 seconds through a runnable posted on the shared handler. That pending runnable is
 * removed when the view is destroyed.
 */
package com.solrovex.excluslive.fragment.webview;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import butterknife.BindView;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.common.AppFragment;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

public abstract class BaseWebViewFragment<V extends MvpView, P extends MvpPresenter<V>> extends AppFragment<V, P> {
    @BindView(R.id.webview)
    WebView webView;

    @BindView(R.id.swipeToRefresh)
    PtrFrameLayout swipeRefreshLayout;

    final Handler handler = new Handler();
    Runnable cancelRefreshing = null;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        init();
    }

    @Override
    public void onDestroyView() {
        // Drops any pending timeout so that it cannot run after the view has been torn down.
        handler.removeCallbacks(cancelRefreshing);

        super.onDestroyView();
    }

    @Override
    public void showError(Throwable error, boolean force) {
        super.showError(error, force);
    }

    @Override
    protected void setupTopToolbar() {
        super.setupTopToolbar();

        inflatTopToolbar(R.layout.header_common);
    }

    protected abstract String getUrl();

    private void init() {
        setupWebview(getUrl());
        setupSwipeToRefresh();
    }

    private void setupWebview(String url) {
        webView.getSettings().setAppCacheEnabled(false);

        // Mixed content mode exists only from API 21; earlier versions keep the WebView's default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // JavaScript plus DOM and database storage are turned on, while the app cache stays off.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The null check covers a page that finishes after unbind has set the field to
                // null.
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.refreshComplete();
                }
                super.onPageFinished(view, url);
            }
        });
        webView.loadUrl(url);
    }

    private void setupSwipeToRefresh() {
        // Stops the refresh indicator if the page has not finished loading in time
        cancelRefreshing = new Runnable() {
            @Override
            public void run() {
                if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) {
                    swipeRefreshLayout.refreshComplete();
                }
            }
        };

        swipeRefreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                if (webView != null) {
                    // Clearing any earlier timeout first means repeated pulls leave only one
                    // pending timeout, counted from the latest reload.
                    handler.removeCallbacks(cancelRefreshing);
                    webView.reload();
                    // If onPageFinished has not ended the refresh within 4000 ms, cancelRefreshing
                    // ends it instead.
                    handler.postDelayed(cancelRefreshing, 4000);
                }
            }
        });
    }

    @Override
    public int getLayoutRes() {
        return R.layout.fragment_web_view_common;
    }
}
