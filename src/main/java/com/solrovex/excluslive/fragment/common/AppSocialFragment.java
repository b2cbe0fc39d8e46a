/*
 * Adds a shared social-sharing menu to MVP fragments. After the base view setup, it inflates the
 * share layout into shareMenuView, wires its four buttons to this fragment's onClick, and starts
 * the menu invisible. Each button leads to a share method that first hides the menu, and
 * subclasses override those methods to do the actual sharing. Twitter sharing checks for an active
 * session. When there is none, it asks the main activity to authorize before calling
 * onAuthorizeTwitterSuccess.
 */
package com.solrovex.excluslive.fragment.common;

import android.graphics.Point;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.R;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public abstract class AppSocialFragment<V extends MvpView, P extends MvpPresenter<V>>
        extends AppFragment<V, P> {

    /**
     * Container the share menu is inflated into. A subclass must assign it before this class's
     * onViewCreated reaches setupShareMenu, or no menu is built.
     */
    protected ViewGroup shareMenuView;
    private int heightScreen;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Runs after super so the activity and base view setup are in place, since setupShareMenu
        // needs shareMenuView already set.
        getHeightScreen();
        setupShareMenu();
    }

    private void getHeightScreen() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        heightScreen = size.y + 20;
    }

    @Override
    public void onClick(View v) {
        // Calls super first so the base class still handles its own ids. Ids other than the four
        // share buttons fall through untouched.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.image_view_facebook_sharing:
                shareOnFacebookViaDialog();
                break;
            case R.id.image_view_twitter_sharing:
                shareOnTwitterViaDialog();
                break;
            case R.id.image_view_google_sharing:
                shareOnGoogleViaDialog();
                break;
            case R.id.image_view_friends_sharing:
                showShareMedia();
                break;
        }
    }

    private void setupShareMenu() {
        if (shareMenuView != null) {
            // With attachToRoot true, inflate returns shareMenuView itself, so the lookups below
            // search the whole container.
            ViewGroup shareMenuLayout =
                    (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.view_share_media, shareMenuView, true);
            shareMenuLayout.findViewById(R.id.image_view_facebook_sharing).setOnClickListener(this);
            shareMenuLayout.findViewById(R.id.image_view_twitter_sharing).setOnClickListener(this);
            shareMenuLayout.findViewById(R.id.image_view_google_sharing).setOnClickListener(this);
            shareMenuLayout.findViewById(R.id.image_view_friends_sharing).setOnClickListener(this);

            // The menu starts hidden until showShareMenu reveals it.
            shareMenuView.setVisibility(View.INVISIBLE);
        }
    }

    protected void showShareMenu() {
        showView(shareMenuView);
    }

    protected void hideShareMenu() {
        hideView(shareMenuView);
    }

    public boolean isShareMenuVisible() {
        // True only for VISIBLE, so INVISIBLE and GONE both count as hidden.
        return shareMenuView.getVisibility() == View.VISIBLE;
    }

    /**
     * Each share hook hides the menu first, so overrides should call super to keep that behaviour.
     */
    protected void shareOnFacebookViaDialog() {
        hideShareMenu();
    }

    protected void shareOnTwitterViaDialog() {
        hideShareMenu();
        TwitterSession activeTwitterSession = TwitterCore.getInstance().getSessionManager().getActiveSession();

        // A null session means no Twitter sign-in exists yet. Authorization runs first, and its
        // success callback continues the share.
        if (activeTwitterSession == null) {
            getMainActivity().authorizeTwitter(new Callback<TwitterSession>() {
                @Override
                public void success(Result<TwitterSession> result) {
                    onAuthorizeTwitterSuccess();
                }

                @Override
                public void failure(TwitterException e) {

                }
            });
        } else {
            onAuthorizeTwitterSuccess();
        }
    }

    protected void shareOnGoogleViaDialog() {
        hideShareMenu();
    }

    protected void showShareMedia() {
        hideShareMenu();
    }

    /**
     * Reached once a Twitter session exists, either at once or after authorization succeeds. It
     * does nothing by default.
     */
    protected void onAuthorizeTwitterSuccess(){

    }
}
