/*
 * Hosts the app's main screen: a left navigation drawer, a newsfeed or explore root, content
 * screens shown between a top and a bottom toolbar, and a draggable live stream player layered
 * above them. onCreate binds the views, builds the long-lived screens and shows the newsfeed. Most
 * public show methods then build a screen, put its inputs into a Bundle of arguments and pass it
 * to showFragment or showFragmentAsRoot from the base activity. The presenter supplies the
 * signed-in user's id, version info and logout, and this class implements the MainView callbacks
 * for showing the player, stopping a stream, suggesting an update and leaving for sign-in. A
 * static instance and the global socket connection follow the resume and pause cycle, and activity
 * results are passed on to every attached screen and to the in-app billing helper.
 */
package com.solrovex.excluslive.activity.main;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.FacebookSdk;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.ExclusivApplication;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.AppActivity;
import com.solrovex.excluslive.activity.camera.CameraActivity;
import com.solrovex.excluslive.draggable.DragLayout;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.fragment.bannedusers.BannedUsersFragment;
import com.solrovex.excluslive.fragment.banner.BannerFragment;
import com.solrovex.excluslive.fragment.camera.liveend.LiveEndFragment;
import com.solrovex.excluslive.fragment.chat.ChatFragment;
import com.solrovex.excluslive.fragment.connectfriend.ConnectFriendFragment;
import com.solrovex.excluslive.fragment.connectfriend.connectfacebook.ConnectFacebookFriendFragment;
import com.solrovex.excluslive.fragment.connectfriend.connectgoogle.ConnectGoogleFriendFragment;
import com.solrovex.excluslive.fragment.connectfriend.connecttwitter.ConnectTwitterFriendFragment;
import com.solrovex.excluslive.fragment.editprofile.EditProfileFragment;
import com.solrovex.excluslive.fragment.explore.ExploreFragment;
import com.solrovex.excluslive.fragment.fans.FansFragment;
import com.solrovex.excluslive.fragment.feedback.FeedbackFragment;
import com.solrovex.excluslive.fragment.filter.FilterFragment;
import com.solrovex.excluslive.fragment.filter.SearchFilterType;
import com.solrovex.excluslive.fragment.following.FollowingFragment;
import com.solrovex.excluslive.fragment.gifters.GiftersFragment;
import com.solrovex.excluslive.fragment.leaderboards.LeaderboardsFragment;
import com.solrovex.excluslive.fragment.leaderboards.leaderboard.LeaderboardOptions;
import com.solrovex.excluslive.fragment.level.LevelFragment;
import com.solrovex.excluslive.fragment.mediaviewer.livestream.LivestreamFragment;
import com.solrovex.excluslive.fragment.mediaviewer.photo.PhotoFragment;
import com.solrovex.excluslive.fragment.menu.MenuFragment;
import com.solrovex.excluslive.fragment.messagerequests.MessageRequestsFragment;
import com.solrovex.excluslive.fragment.newsfeed.NewsfeedFragment;
import com.solrovex.excluslive.fragment.notifications.NotificationsFragment;
import com.solrovex.excluslive.fragment.profile.ProfileFragment;
import com.solrovex.excluslive.fragment.qrcodescanner.QRCodeScannerFragment;
import com.solrovex.excluslive.fragment.search.SearchFilter;
import com.solrovex.excluslive.fragment.search.SearchFragment;
import com.solrovex.excluslive.fragment.settings.SettingsFragment;
import com.solrovex.excluslive.fragment.sharemedia.ShareMediaFragment;
import com.solrovex.excluslive.fragment.subscription.SubscriptionFragment;
import com.solrovex.excluslive.fragment.tokens.TokensFragment;
import com.solrovex.excluslive.fragment.tokenshistory.TokensHistoryFragment;
import com.solrovex.excluslive.fragment.uploadeditor.OnCreateMediaListener;
import com.solrovex.excluslive.fragment.uploadeditor.UploadEditorFragment;
import com.solrovex.excluslive.fragment.uploadmedia.OnMediaSelectedListener;
import com.solrovex.excluslive.fragment.uploadmedia.UploadMediaFragment;
import com.solrovex.excluslive.fragment.webview.WebViewFragment;
import com.solrovex.excluslive.model.ClientInfo;
import com.solrovex.excluslive.model.Conversation;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.live.LiveEnd;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.util.AndroidLoggingHandler;
import com.solrovex.excluslive.util.AndroidUtils;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.FragmentNavigationManager;
import com.solrovex.excluslive.util.ViewUtils;
import com.solrovex.excluslive.util.iap.IabUtil;

import io.socket.client.Manager;
import io.socket.client.Socket;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * View half of the MainView/MainPresenter pair; the presenter field comes from the base
 * AppActivity, filled by createPresenter, and the show methods read the current user id from it
 * whenever a screen needs it.
 */
public class MainActivity extends AppActivity<MainView, MainPresenter> implements MainView {
    /**
     * Matched in onRequestPermissionsResult; results carrying any other request code go to the
     * superclass untouched.
     */
    private static final int REQUEST_CAMERA_PERMISSION = 1;

    /**
     * Draggable container around the player, made INVISIBLE in init and shown through its own
     * showLiveStreamView; its visibility is one condition of both isShowing checks at the end of
     * the class.
     */
    @BindView(R.id.layout_livestream)
    DragLayout liveStreamView;
    @BindView(R.id.layout_drawer)
    DrawerLayout drawerLayout;
    /**
     * Both toolbars are handed to nearly every screen through setToolbarTopAndBottomForScroll
     * before that screen is shown.
     */
    @BindView(R.id.toolbar_top)
    FrameLayout mToolbarTop;
    @BindView(R.id.toolbar_bottom)
    FrameLayout mToolbarBottom;

    /**
     * Screens kept for the activity's lifetime and reused on every visit; menuFragment comes from
     * the layout and the rest are constructed in initFragments, so all of them are null until init
     * runs from onCreate.
     */
    private MenuFragment menuFragment;
    private BannerFragment bannerFragment;
    private LivestreamFragment livestreamFragment;
    private NewsfeedFragment newsfeedFragment;
    private ExploreFragment exploreFragment;
    private LevelFragment levelFragment;
    private FeedbackFragment feedbackFragment;
    private FilterFragment filterFragment;
    private QRCodeScannerFragment qrCodeScannerFragment;
    private SettingsFragment settingsFragment;
    private ConnectFriendFragment connectFriendFragment;
    /**
     * Set in onResume and cleared in onPause, so getInstance returns this activity only while it
     * is resumed and null at every other time; callers must check for null.
     */
    private static MainActivity instance;
    /**
     * In-app billing helper created at the end of onCreate, disposed in onDestroy, and handed each
     * activity result so a purchase flow can finish here.
     */
    private IabUtil iabUtil;

    public static MainActivity getInstance(){
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be in place before the margin change and ButterKnife.bind, because
        // both look up views inside it.
        setContentView(R.layout.activity_main);

        // Before Lollipop the drawer is pulled up by 3 dp with a negative top margin; views are
        // not bound yet at this point, so the drawer is fetched with findViewById instead of the
        // drawerLayout field.
        if (!AndroidUtils.isLollipop()) {
            View v = findViewById(R.id.layout_drawer);
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) v.getLayoutParams();
            params.topMargin = -ViewUtils.dpToPx(3);
            v.setLayoutParams(params);
        }

        ButterKnife.bind(this);
        AndroidLoggingHandler.reset(new AndroidLoggingHandler());

        FacebookSdk.sdkInitialize(getApplicationContext());

        // Raises the socket.io client, engine.io socket and manager loggers to FINEST so they emit
        // their most detailed records.
        Logger.getLogger(Socket.class.getName()).setLevel(Level.FINEST);
        Logger.getLogger(io.socket.engineio.client.Socket.class.getName()).setLevel(Level.FINEST);
        Logger.getLogger(Manager.class.getName()).setLevel(Level.FINEST);

        // init needs the views bound just above, and it must run before showNewsFeed because
        // newsfeedFragment is only created inside initFragments.
        init();
        showNewsFeed();
        // The helper is set up with a null argument; onActivityResult and onDestroy both test it
        // for null because it only exists once this line has run.
        iabUtil = new IabUtil();
        iabUtil.setActivity(this);
        iabUtil.setupHelper(null);
    }

    @Override
    protected void onResume() {
        super.onResume();
        instance = this;
        // Version info is requested on every resume; suggestUpdate is the MainView callback that
        // shows the update dialog from a ClientInfo.
        presenter.getVersionInfo();
        //reconnect socket if need
        RepositoryFactory.getInstance().getGlobalDataRepository().connectIfNeed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        instance = null;
        //disconnect socket
        RepositoryFactory.getInstance().getGlobalDataRepository().disconnect();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because iabUtil is assigned only at the very end of onCreate.
        if (iabUtil != null)
            iabUtil.disposeIabHelper();
    }

    @Override
    @NonNull
    public MainPresenter createPresenter() {
        // The presenter is given the shared presenter bus from the EventBusFactory singleton.
        return new MainPresenter(EventBusFactory.getInstance().getPresenterBus());
    }

    @Override
    public void finish() {
        super.finish();
    }

    private void init() {
        // The player stays hidden until a stream is shown; livestreamFragment is placed in the
        // video_player_view container once, here, rather than through showFragment like the other
        // screens.
        liveStreamView.setVisibility(View.INVISIBLE);
        initFragments();
        replaceViewWithFragmentWithoutAddBackStack(R.id.video_player_view, livestreamFragment);
        drawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Each time the drawer finishes opening, the menu reloads its data so it reflects
                // changes made since it was last opened; the other drawer callbacks do nothing.
                menuFragment.updateData();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    private void initFragments() {
        // The menu screen is declared in the layout, so it is looked up by id rather than
        // constructed, and it exists only after setContentView.
        menuFragment = (MenuFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_menu);
        newsfeedFragment = new NewsfeedFragment();
        newsfeedFragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);
        exploreFragment = new ExploreFragment();
        exploreFragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        bannerFragment = new BannerFragment();
        livestreamFragment = new LivestreamFragment();
        levelFragment = new LevelFragment();
        levelFragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        feedbackFragment = new FeedbackFragment();
        feedbackFragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        filterFragment = new FilterFragment();
        filterFragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);
        qrCodeScannerFragment = new QRCodeScannerFragment();
        // The player screen gets the draggable container so it can act on the same layout this
        // activity shows and hides.
        livestreamFragment.setDragLayout(liveStreamView);
        settingsFragment = new SettingsFragment();
        settingsFragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        // connectFriendFragment receives its toolbars later, in showAddFriendFragment;
        // bannerFragment, qrCodeScannerFragment and livestreamFragment are not given them here.
        connectFriendFragment = new ConnectFriendFragment();
    }

    public void closeNavigationDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    @Override
    public void showLiveStreamView() {
        // The keyboard is dismissed and the screen kept on before the player appears;
        // stopCurrentLiveStream turns the keep-screen-on flag off again.
        hideKeyboard();
        ViewUtils.keepScreenOn(this, true);
        liveStreamView.showLiveStreamView();
    }

    public void lockDrawerLayout() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }

    public void unlockDrawerLayout() {
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
    }

    /**
     * Does nothing when no view has focus or the focused view has no window token, since
     * hideSoftInputFromWindow needs that token.
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);

        View view = getCurrentFocus();
        if (view != null && view.getWindowToken() != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    @OnClick(R.id.iv_close_stream)
    public void onCloseStreamButtonClicked() {
        stopCurrentLiveStream();
    }

    public void startCameraStream() {
        // Any stream already playing is stopped first; CameraActivity then starts at once when
        // camera permission is held, otherwise only after the user grants it and
        // onRequestPermissionsResult sees the result.
        stopCurrentLiveStream();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestCameraPermission();
        } else {
            startActivity(new Intent(this, CameraActivity.class));
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestCameraPermission() {
        requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA_PERMISSION);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == REQUEST_CAMERA_PERMISSION) {
            // Exactly one permission was requested, so success means a single granted entry; an
            // empty result array, as when the request is cancelled, or a denial shows the toast
            // instead.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startActivity(new Intent(this, CameraActivity.class));
            } else {
                Toast.makeText(this, R.string.error_not_have_camera_authorization, Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public void onExploreClicked() {
        showExplore();
    }

    public void openNavigationDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Steps run in this order: screen flag off, playback stopped, player hidden, live socket
     * disconnected, drawer unlocked. The close button, startCameraStream, showLiveEnd and the back
     * button all end a stream through here.
     */
    @Override
    public void stopCurrentLiveStream() {
        ViewUtils.keepScreenOn(this, false);
        livestreamFragment.stopPlay();
        liveStreamView.setVisibility(View.INVISIBLE);
        RepositoryFactory.getInstance().getLiveSocketRepository().disconnect();
        unlockDrawerLayout();
    }

    @Override
    public void suggestUpdate(ClientInfo clientInfo) {
        // The dialog shows the server's message; Update opens the store listing for this package
        // through a VIEW intent, any exception from starting it, such as no app handling the
        // intent, is swallowed so the dialog just closes, and Cancel does nothing.
        new AlertDialog.Builder(this)
                .setTitle(R.string.app_name)
                .setMessage(clientInfo.getMsg())
                .setPositiveButton(R.string.update, (dialog, which) -> {
                    try {
                        String url = "https://play.google.com/store/apps/details?id="+getPackageName();
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    } catch (Exception ignored) { }
                })
                .setNegativeButton(R.string.cancel, (dialog, which) -> { })
                .create()
                .show();
        // Runs right after show() rather than from a button, so the version is saved whichever
        // choice the user makes, including dismissing the dialog.
        presenter.saveLatestVersion();
    }

    @Override
    public void goToAuthAcitivity() {
        // This activity finishes before the sign-in screen is started.
        finish();
        ExclusivApplication.startAuthActivity();
    }

    /**
     * These restore overrides have empty bodies and no super call, so nothing from a previous
     * instance is restored here and a recreated activity starts from what onCreate builds.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, PersistableBundle persistentState) {
    }

    /**
     * With no super call and no body, nothing is written to outState, so neither the view
     * hierarchy nor the fragments are saved by this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every attached fragment receives every result whatever its request code, so each must
        // ignore codes it did not start; null entries in the list are skipped.
        for(Fragment fragment : getSupportFragmentManager().getFragments()) {
            if(fragment != null) {
                fragment.onActivityResult(requestCode, resultCode, data);
            }
        }
        // The user popup held by FragmentNavigationManager is given the same result when one is
        // present.
        Fragment userPopup = FragmentNavigationManager.getUserPopup();
        if(userPopup != null) {
            userPopup.onActivityResult(requestCode, resultCode, data);
        }
        // a purchase started from a popup that is gone (the premium subscribe popup) ends here
        if(iabUtil != null) {
            iabUtil.handleActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * filterFragment is reused, so each call replaces its arguments with the new filter and type
     * before showing it.
     */
    public void showFilter(SearchFilter searchFilter, SearchFilterType type) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("search_filter", searchFilter);
        bundle.putSerializable("search_filter_type", type);
        filterFragment.setArguments(bundle);
        showFragment(filterFragment);
    }

    /**
     * Newsfeed and explore are shown with showFragmentAsRoot, while every other screen uses
     * showFragment.
     */
    public void showNewsFeed() {
        showFragmentAsRoot(newsfeedFragment);
    }

    public void showQRCodeScanner() {
        showFragment(qrCodeScannerFragment);
    }

    public void showFeedback() {
        showFragment(feedbackFragment);
    }

    /**
     * A fresh WebViewFragment is built per call, with the address under "web_view_url" and the
     * heading under "title".
     */
    public void showWebViewFragment(String url, String title) {
        WebViewFragment webViewFragment = new WebViewFragment();
        webViewFragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        Bundle b = new Bundle();
        b.putString("web_view_url", url);
        b.putString("title", title);
        webViewFragment.setArguments(b);
        showFragment(webViewFragment);
    }

    /**
     * Banned and muted lists share BannedUsersFragment; they differ only in ban_level,
     * Constant.BanLevel.BANNED here and MUTED below, beside the user id stored under "id".
     */
    public void showBannedUsers(long id) {
        BannedUsersFragment fragment = new BannedUsersFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        Bundle b = new Bundle();
        b.putLong("id", id);
        b.putLong("ban_level", Constant.BanLevel.BANNED);
        fragment.setArguments(b);
        showFragment(fragment);
    }

    /**
     * The "My" variants pass the presenter's current user id into the general method.
     */
    public void showMyBannedUsers() {
        showBannedUsers(presenter.getUserId());
    }

    public void showMutedUsers(long id) {
        BannedUsersFragment fragment = new BannedUsersFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        Bundle b = new Bundle();
        b.putLong("id", id);
        b.putLong("ban_level", Constant.BanLevel.MUTED);
        fragment.setArguments(b);
        showFragment(fragment);
    }

    public void showMyMutedUsers() {
        showMutedUsers(presenter.getUserId());
    }

    public void showProfile(long userId) {
        Bundle b = new Bundle();
        b.putLong("user_id", userId);
        ProfileFragment fragment = new ProfileFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(b);
        showFragment(fragment);
    }

    public void showEditProfile() {
        EditProfileFragment fragment = new EditProfileFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        showFragment(fragment);
    }

    /**
     * Acts on the reused root instance, so it reaches the same newsfeed that showNewsFeed
     * displays.
     */
    public void scrollNewsFeedToTop() {
        newsfeedFragment.scrollToTopOrRefresh();
    }

    public void showExplore() {
        showFragmentAsRoot(exploreFragment);
    }

    public void scrollExploreToTop() {
        exploreFragment.scrollToTopOrRefresh();
    }

    /**
     * The toolbars are assigned here on each visit because initFragments leaves this screen
     * without them.
     */
    public void showAddFriendFragment() {
        connectFriendFragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        showFragment(connectFriendFragment);
    }

    /**
     * The access token is handed to the screen only through its arguments, under
     * "facebook_access_token".
     */
    public void showConnectFacebookFriendFragment(String accessToken) {
        ConnectFacebookFriendFragment fragment = new ConnectFacebookFriendFragment();
        Bundle args = new Bundle();
        args.putString("facebook_access_token", accessToken);
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(args);
        showFragment(fragment);
    }

    /**
     * Key and secret are stored as two separate string arguments.
     */
    public void showConnectTwitterFriendFragment(String tokenKey, String tokenSecret) {
        ConnectTwitterFriendFragment fragment = new ConnectTwitterFriendFragment();
        Bundle args = new Bundle();
        args.putString("twitter_token_key", tokenKey);
        args.putString("twitter_token_secret", tokenSecret);
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(args);
        showFragment(fragment);
    }

    public void showConnectGoogleFriendFragment(String authCode) {
        ConnectGoogleFriendFragment fragment = new ConnectGoogleFriendFragment();
        Bundle args = new Bundle();
        args.putString("google_auth_code", authCode);
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(args);
        showFragment(fragment);
    }

    public void showMyProfile() {
        showProfile(presenter.getUserId());
    }

    /**
     * Both leaderboard entries open on the monthly period and differ only in range: GLOBAL here,
     * MY_FANS in showFanLeaderboard.
     */
    public void showLeaderboard() {
        Bundle args = new Bundle();
        args.putSerializable("range", LeaderboardOptions.Range.GLOBAL);
        args.putSerializable("period", LeaderboardOptions.Period.MONTH);

        LeaderboardsFragment fragment = new LeaderboardsFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(args);

        showFragment(fragment);
    }

    public void showFanLeaderboard() {
        Bundle args = new Bundle();
        args.putSerializable("range", LeaderboardOptions.Range.MY_FANS);
        args.putSerializable("period", LeaderboardOptions.Period.MONTH);

        LeaderboardsFragment fragment = new LeaderboardsFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(args);

        showFragment(fragment);
    }

    public void showNotifications() {
        NotificationsFragment fragment = new NotificationsFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        showFragment(fragment);
    }

    public void showMessageRequests() {
        MessageRequestsFragment fragment = new MessageRequestsFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        showFragment(fragment);
    }

    /**
     * One overload passes the whole Conversation serialized under "conversation", the other only
     * the other user's id under "user_id", so ChatFragment has to accept either set of arguments.
     */
    public void showChat(Conversation conversation) {
        ChatFragment fragment = new ChatFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        Bundle args = new Bundle();
        args.putSerializable("conversation", conversation);

        fragment.setArguments(args);
        showFragment(fragment);
    }

    public void showChat(long otherUserId) {
        ChatFragment fragment = new ChatFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        Bundle args = new Bundle();
        args.putLong("user_id", otherUserId);

        fragment.setArguments(args);
        showFragment(fragment);
    }

    public void showSettings() {
        showFragment(settingsFragment);
    }

    public void showSearchFragment() {
        SearchFragment fragment = new SearchFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        showFragment(fragment);
    }

    /**
     * The summary screen is shown first and the stream stopped afterwards, which hides the player,
     * disconnects the live socket and unlocks the drawer.
     */
    public void showLiveEnd(LiveEnd liveEnd, Media media, User user) {
        LiveEndFragment fragment = new LiveEndFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);
        Bundle bundle = new Bundle();
        bundle.putSerializable("live_end", liveEnd);
        bundle.putSerializable("media", media);
        bundle.putSerializable("user", user);
        fragment.setArguments(bundle);
        showFragment(fragment);
        stopCurrentLiveStream();
    }
    /**
     * isPremiumFan is a long, not a boolean, and is stored unchanged under "is_premium_fan" next
     * to the serialized user.
     */
    public void showFansFragment(long isPremiumFan , User user) {
        Bundle b = new Bundle();
        b.putLong("is_premium_fan", isPremiumFan);
        b.putSerializable("user", user);
        FansFragment fragment = new FansFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(b);
        showFragment(fragment);
    }

    /**
     * This overload stores the id as a Serializable under "user_id"; the no-argument overload
     * below leaves that key out entirely.
     */
    public void showSubscription(long id) {
        Bundle b = new Bundle();
        b.putSerializable("user_id", id);
        SubscriptionFragment fragment = new SubscriptionFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(b);
        showFragment(fragment);
    }

    public void showSubscription() {
        SubscriptionFragment fragment = new SubscriptionFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        showFragment(fragment);
    }

    public void showFollowingFragment(long id) {
        Bundle b = new Bundle();
        b.putSerializable("user_id", id);
        FollowingFragment fragment = new FollowingFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(b);
        showFragment(fragment);
    }

    /**
     * The listener is set on the fragment object itself, not put in the Bundle, so only the user
     * id travels in the arguments.
     */
    public void showUploadMediaFragment(OnMediaSelectedListener listener) {
        Bundle args = new Bundle();
        args.putLong("user_id", presenter.getUserId());

        UploadMediaFragment fragment = new UploadMediaFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(args);
        fragment.setOnMediaSelectedListener(listener);
        showFragment(fragment);
    }

    public void showUploadEditorFragment(String selectedImagePath, OnCreateMediaListener onCreateMediaListener) {
        UploadEditorFragment fragment = new UploadEditorFragment();
        Bundle args = new Bundle();
        args.putString("selected_image_path", selectedImagePath);
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(args);
        fragment.setOnCreateMediaListener(onCreateMediaListener);
        showFragment(fragment);
    }

    /**
     * Tokens and token history both open for the presenter's current user id, never for another
     * user.
     */
    public void showTokensFragment() {
        Bundle args = new Bundle();
        args.putLong("user_id", presenter.getUserId());
        TokensFragment fragment = new TokensFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(args);
        showFragment(fragment);
    }

    public void showTokensHistoryFragment() {
        Bundle args = new Bundle();
        args.putLong("user_id", presenter.getUserId());
        TokensHistoryFragment fragment = new TokensHistoryFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(args);
        showFragment(fragment);
    }

    /**
     * A fresh LevelFragment carrying the given user id is built on every call.
     */
    public void showLevelFragment(long userId) {
        Bundle args = new Bundle();
        args.putLong("user_id", userId);
        LevelFragment fragment = new LevelFragment();
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(args);
        showFragment(fragment);
    }

    public void showMyLevel() {
        showLevelFragment(presenter.getUserId());
    }

    public void showGiftersFragment(long id) {
        GiftersFragment fragment = new GiftersFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("media_id",id);
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public void showShareMediaFragment(long id) {
        ShareMediaFragment fragment = new ShareMediaFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("media_id", id);
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        fragment.setArguments(bundle);
        showFragment(fragment);
    }

    public long getCurrentUserId() {
        return presenter.getUserId();
    }

    public void logout() {
        presenter.logout();
    }

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press that reaches the exit check always shows the toast.
     */
    long lastBackPressed;
    @Override
    public void onBackPressed() {
        // While the player fills the screen, back goes to the player first; when it does not
        // handle the press the stream is stopped, and either way nothing else is popped.
        if(isShowingLivestreamViewFullScreen()) {
            if(!livestreamFragment.onBackPressed()) {
                stopCurrentLiveStream();
            }
            return;
        }
        // With nothing left to pop, a press at 10000 ms shows the toast; a press at 11500 ms is
        // 1500 ms later, under 2000, and closes the activity, while one at 12500 ms would be 2500
        // ms later, showing the toast again and restarting the window.
        if(!popBackStack()) {
            if((System.currentTimeMillis() - lastBackPressed) < 2000) {
                super.onBackPressed();
            } else {
                lastBackPressed = System.currentTimeMillis();
                Toast.makeText(this, R.string.tap_again_to_exit, Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Full screen needs the player fragment visible, its container VISIBLE and the fragment
     * maximized; isShowingLiveStreamView drops the maximized check, so it stays true while the
     * player is visible but not maximized.
     */
    private boolean isShowingLivestreamViewFullScreen() {
        return livestreamFragment != null
                && livestreamFragment.isVisible()
                && liveStreamView.getVisibility() == View.VISIBLE
                && livestreamFragment.isInMaximizedState();
    }

    public boolean isShowingLiveStreamView() {
        return livestreamFragment != null && livestreamFragment.isVisible()&& liveStreamView.getVisibility() == View.VISIBLE;
    }

    /**
     * Only the media carried in params is passed on, under "media".
     */
    public void showPhotoFragment(MediaParams params) {
        PhotoFragment fragment = new PhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("media", params.getMedia());
        fragment.setArguments(bundle);
        fragment.setToolbarTopAndBottomForScroll(mToolbarTop, mToolbarBottom);;
        showFragment(fragment);
    }

    /**
     * Opens the store's account page through a VIEW intent.
     */
    public void showSubscriptionManager() {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW);
        browserIntent.setData(Uri.parse("https://play.google.com/store/account"));
        startActivity(browserIntent);
    }
}
