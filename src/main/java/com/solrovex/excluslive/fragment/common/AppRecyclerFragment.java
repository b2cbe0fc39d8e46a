/*
 * Base class for paged list screens built on the shared recycler fragment, with the same toolbar,
 * navigation and view bus handling as the plain screen fragment. After the view is created, it
 * resets both toolbars and pads the recycler view below the status bar and toolbar. Calling
 * setupToolbarScroll attaches listeners that hide and reveal both toolbars as the list scrolls.
 * The pull-to-refresh header is offset to line up with the content's top padding. Clicks on media
 * items either open a full-screen photo through the main activity or ask the presenter to change
 * the live stream.
 */
package com.solrovex.excluslive.fragment.common;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrovex.core.fragment.BaseRecyclerFragment;
import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.AppActivity;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.event.MediaParams;
import com.solrovex.excluslive.event.SocketDataEvent;
import com.solrovex.excluslive.util.Constant;
import com.solrovex.excluslive.util.RecyclerViewBottomToolbarUtils;
import com.solrovex.excluslive.util.RecyclerViewTopToolbarUtils;
import com.solrovex.excluslive.util.StringUtils;
import com.solrovex.excluslive.util.ViewUtils;
import com.solrovex.excluslive.view.PtrHeader;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.greenrobot.eventbus.Subscribe;

public abstract class AppRecyclerFragment<M, CV extends View,
        V extends BaseView<M>, P extends AppRecyclerPresenter<M, V>> extends BaseRecyclerFragment<M, CV, V, P>
                implements AppActivity.OnBackPressedListener, View.OnClickListener {

    protected ViewGroup topToolbar;
    protected ViewGroup bottomToolbar;

    /**
     * Optional tag taken from a parent fragment; when it is set, getFragmentTag returns it instead
     * of a generated one.
     */
    private String parentFragmentTag;

    public String getParentFragmentTag() {
        return parentFragmentTag;
    }

    public void setParentFragmentTag(String parentFragmentTag) {
        this.parentFragmentTag = parentFragmentTag;
    }

    public String getFragmentTag() {
        // Example: with no parent tag, an instance of NewsFragment with hash 42 yields
        // NewsFragment42; once a parent tag is set, that tag is returned instead.
        return parentFragmentTag != null ? parentFragmentTag : this.getClass().getSimpleName() + String.valueOf(hashCode());
    }

    public void replaceViewWithFragment(int fragmentId, Fragment newFragment) {
        // These helpers cast getActivity() to AppActivity, so the fragment must be attached to an
        // AppActivity when they are called.
        AppActivity appActivity = (AppActivity) getActivity();
        appActivity.replaceViewWithFragment(fragmentId, newFragment);
    }

    public void showFragment(Fragment fragment) {
        AppActivity appActivity = (AppActivity) getActivity();
        appActivity.showFragment(fragment);
    }

    public void removeFragment(Fragment fragment) {
        AppActivity appActivity = (AppActivity) getActivity();
        appActivity.removeFragment(fragment);
    }

    public void replaceViewWithFragmentWithoutAddBackStack(int fragmentId, Fragment newFragment) {
        AppActivity appActivity = (AppActivity) getActivity();
        appActivity.replaceViewWithFragmentWithoutAddBackStack(fragmentId, newFragment);
    }

    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbars are reset before padding, so the top toolbar starts empty and the bottom
        // toolbar starts emptied and hidden.
        setupTopToolbar();
        setBottomToolbar();
        if (topToolbar != null) {
            // Top padding is the status bar height plus the header height, for example 24 + 56 =
            // 80 px. Here getFirstContentView returns the recycler view.
            int topPadding = ViewUtils.getStatusBarHeight(getActivity()) + getTopToolbarHeight();
            View contentView = getFirstContentView();
            if (contentView == null) {
                return;
            }
            contentView.setPadding(contentView.getPaddingLeft(), topPadding, contentView.getPaddingRight(), contentView.getPaddingBottom());
        }
    }

    @Override
    protected View createPtrHeader(PtrFrameLayout ptrFrameLayout) {
        PtrHeader header = new PtrHeader(getContext());
        // The arguments -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The top margin equals the
        // content's top padding so the header appears under the toolbars, and the equal negative
        // bottom margin cancels that space. For example, 80 px of padding gives margins of 80 and
        // -80.
        PtrFrameLayout.LayoutParams layoutParams = new PtrFrameLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = ptrFrameLayout.getContentView().getPaddingTop();
        layoutParams.bottomMargin = -layoutParams.topMargin;
        header.setLayoutParams(layoutParams);
        header.setPtrFrameLayout(contentView);
        return header;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any open soft keyboard whenever the list screen pauses.
        hideKeyboard();
        EventBusFactory.getInstance().getViewBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusFactory.getInstance().getViewBus().register(this);
        // The title and back button are rewired on every resume, after onViewCreated has let
        // subclasses inflate their toolbar.
        setupCommonTopToolbar();
        if (topToolbar != null) {
            ViewUtils.setStatusBarUI(getActivity(), isLightStatusBar());
        }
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
        switch (v.getId()) {
            case R.id.image_back:
                // Only image_back is handled, and it is passed to the host activity's back press.
                getActivity().onBackPressed();
                break;
        }
    }

    protected void onMediaItemClicked(MediaParams params) {

        // Photos open full screen through MainActivity, which requires a MainActivity host. Videos
        // and streams both go to the presenter, which posts a ChangeLiveStreamEvent. Any other
        // type is ignored.
        long type = (int) params.getMedia().getType();
        if (type == Constant.MediaType.PHOTO) {
            //show full screen
            getMainActivity().showPhotoFragment(params);

        } else if (type == Constant.MediaType.VIDEO) {
            //change main player's url
            presenter.changeLiveStreamUrl(params);

        } else if (type == Constant.MediaType.STREAMING) {
            presenter.changeLiveStreamUrl(params);
        }
    }

    protected boolean isLightStatusBar() {
        return true;
    }

    /**
     * When this returns false, the title uses the plain gradient_start colour instead of a
     * gradient.
     */
    protected boolean isSupportGradientTitle() {
        return true;
    }

    /** Top and bottom toolbar **/
    protected void setupTopToolbar() {
        if (topToolbar != null) {
            topToolbar.setTranslationY(0);
            topToolbar.removeAllViews();
        }
    }

    protected void setBottomToolbar() {
        if (bottomToolbar != null) {
            bottomToolbar.setTranslationY(0);
            // The bottom toolbar is both emptied and hidden here, so a subclass that wants it must
            // inflate content and make it visible again.
            bottomToolbar.removeAllViews();
            bottomToolbar.setVisibility(View.GONE);
        }
    }

    protected View inflatTopToolbar(int layout) {
        // Inflates into the top container and returns that container. The first child's top
        // padding becomes the status bar height, while its other paddings are read from the
        // container.
        ViewGroup topToolbar = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, this.topToolbar, true);
        topToolbar.getChildAt(0).setPadding(topToolbar.getPaddingLeft(), ViewUtils.getStatusBarHeight(getActivity()),
                topToolbar.getPaddingRight(), topToolbar.getPaddingBottom());
        return topToolbar;
    }

    protected View inflatBottomToolbar(int layout) {
        return LayoutInflater.from(getContext()).inflate(layout, this.bottomToolbar, true);
    }

    /**
     * Call this before onViewCreated and before setupToolbarScroll, because both the padding step
     * and the scroll listeners read these containers.
     */
    public void setToolbarTopAndBottomForScroll(ViewGroup topToolbar, ViewGroup bottomToolbar) {
        this.topToolbar = topToolbar;
        this.bottomToolbar = bottomToolbar;
    }

    RecyclerViewTopToolbarUtils.ShowHideToolbarOnScrollingListener topToolbarListener;
    RecyclerViewBottomToolbarUtils.ShowHideToolbarOnScrollingListener bottomToolbarListener;

    /**
     * Requires the recycler view and both toolbars to be set. Each call adds another pair of
     * scroll listeners and replaces the stored references, while the listeners added earlier stay
     * attached.
     */
    public void setupToolbarScroll() {
        topToolbarListener = new RecyclerViewTopToolbarUtils.ShowHideToolbarOnScrollingListener(topToolbar);
        bottomToolbarListener = new RecyclerViewBottomToolbarUtils.ShowHideToolbarOnScrollingListener(bottomToolbar);

        mRecyclerView.addOnScrollListener(topToolbarListener);
        mRecyclerView.addOnScrollListener(bottomToolbarListener);
    }

    public void showToolbars() {
        // Works only after setupToolbarScroll has created both listeners; before that, both fields
        // are null.
        topToolbarListener.toolbarAnimateShow();
        bottomToolbarListener.toolbarAnimateShow();
    }

    protected int getTopToolbarHeight() {
        return getResources().getDimensionPixelSize(R.dimen.default_header_height);
    }

    protected void setupCommonTopToolbar() {
        String title = getTitle();
        TextView textFragmentTitle = null;
        ImageView imageBack = null;
        if (topToolbar != null) {
            textFragmentTitle = (TextView) topToolbar.findViewById(R.id.text_fragment_title);
            imageBack = (ImageView) topToolbar.findViewById(R.id.image_back);
        }
        if (title != null && textFragmentTitle != null) {
            textFragmentTitle.setText(title);
            // Chooses between the two-colour gradient and the single gradient_start colour.
            if (isSupportGradientTitle()) {
                StringUtils.createGradientColor(textFragmentTitle, getResources().getColor(R.color.gradient_start), getResources().getColor(R.color.gradient_end));
            } else {
                textFragmentTitle.setTextColor(getResources().getColor(R.color.gradient_start));
            }
        }
        if (imageBack != null) {
            imageBack.setOnClickListener(this);
        }
    }

    protected void updateTitle() {
        // Re-reads getTitle() after it changes. It needs a non-null top toolbar containing
        // text_fragment_title, and unlike setupCommonTopToolbar it applies no colour styling.
        TextView textFragmentTitle = (TextView) topToolbar.findViewById(R.id.text_fragment_title);
        textFragmentTitle.setText(getTitle());
    }

    protected View getFirstContentView() {
        // The top padding from onViewCreated goes to the recycler view rather than to a view with
        // id contentView.
        return mRecyclerView;
    }

    protected void hideKeyboard() {
        Activity activity = getActivity();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View view = activity.getCurrentFocus();

        // With no focused view, or one not attached to a window, there is no window token to close
        // the keyboard from, so the method returns early.
        if (view == null || view.getWindowToken() == null) {
            return;
        }

        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    protected void hideView(final View v) {
        v.post(new Runnable() {
            @Override
            public void run() {
                // After layout, the view slides down by its own height, not twice, and fades out
                // using the animator's default duration. It is set GONE only when the animation
                // ends, so a cancelled hide leaves it visible.
                v.animate()
                        .translationY(v.getHeight())
                        .alpha(0)
                        .setListener(new AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                v.setVisibility(View.GONE);
                                v.clearAnimation();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
            }
        });
    }

    protected void showView(final View v) {
        v.post(new Runnable() {
            @Override
            public void run() {
                v.animate()
                        .translationY(0)
                        .alpha(1)
                        .setListener(new AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                // Visibility is restored when the animation starts, so a view left
                                // GONE by hideView can slide back in.
                                v.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                v.clearAnimation();
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                            }
                        });
            }
        });
    }
}
