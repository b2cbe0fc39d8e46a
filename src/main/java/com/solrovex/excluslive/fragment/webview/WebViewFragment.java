/*
 * A plain web page screen with an empty presenter. The toolbar title comes from the "title"
 * argument and the page address from the "web_view_url" argument, both read from the fragment's
 * arguments each time they are asked for.
 */
package com.solrovex.excluslive.fragment.webview;

import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.fragment.common.EmptyPresenter;
import com.solrovex.excluslive.fragment.common.EmptyView;

public class WebViewFragment extends BaseWebViewFragment<EmptyView, EmptyPresenter>{

    @Override
    public EmptyPresenter createPresenter() {
        return new EmptyPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    protected String getTitle() {
        return getArguments().getString("title");
    }

    @Override
    protected String getUrl() {
        return getArguments().getString("web_view_url");
    }
}
