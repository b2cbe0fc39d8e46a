/*
 * Base class for MVP screen fragments that share a top and bottom toolbar handed in by the host
 * and that navigate through AppActivity. After the view is created, it resets both toolbars. When
 * a top toolbar was supplied through setToolbarTopAndBottomForScroll, it also pads the content
 * view down by the status bar height plus the toolbar height. On each resume it registers with the
 * view bus, wires the title and back button found in the top toolbar, and styles the status bar;
 * on pause it hides the keyboard and unregisters. It also offers slide-and-fade helpers to hide or
 * show any view.
 */
package com.solrovex.excluslive.fragment.common;

import android.animation.Animator;
import android.animation.Animator.AnimatorListener;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.core.fragment.BaseFragment;
import com.solrovex.excluslive.EventBusFactory;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.AppActivity;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.event.SocketDataEvent;
import com.solrovex.excluslive.util.StringUtils;
import com.solrovex.excluslive.util.ViewUtils;

import org.greenrobot.eventbus.Subscribe;

public abstract class AppFragment<V extends MvpView, P extends MvpPresenter<V>> extends BaseFragment<V, P>
        implements AppActivity.OnBackPressedListener, View.OnClickListener {

    protected ViewGroup topToolbar;
    protected ViewGroup bottomToolbar;

    /**
     * Optional tag taken from a parent fragment. When it is set, getFragmentTag returns it instead
     * of a generated tag.
     */
    private String parentFragmentTag;

    public String getParentFragmentTag() {
        return parentFragmentTag;
    }

    public void setParentFragmentTag(String parentFragmentTag) {
        this.parentFragmentTag = parentFragmentTag;
    }

    public String getFragmentTag() {
        // Example: with no parent tag, an instance of HomeFragment with hash 777 yields
        // HomeFragment777; after setParentFragmentTag("X") it yields X.
        return parentFragmentTag != null ? parentFragmentTag : this.getClass().getSimpleName() + String.valueOf(hashCode());
    }

    public void replaceViewWithFragment(int fragmentId, Fragment newFragment) {
        // The navigation helpers cast getActivity() to AppActivity, so the fragment must be
        // attached to an AppActivity when they are called.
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

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The toolbars are reset before the padding step. This way the top toolbar starts empty at
        // translation 0 and the bottom toolbar starts hidden, whatever views were previously
        // inflated into these containers.
        setupTopToolbar();
        setBottomToolbar();
        if (topToolbar != null) {
            // Pushes the content below both the status bar and the toolbar. For example, a 24 px
            // status bar and a 56 px header give 80 px of top padding; the left, right and bottom
            // paddings are kept.
            int topPadding = ViewUtils.getStatusBarHeight(getActivity()) + getTopToolbarHeight();
            View contentView = getFirstContentView();
            // A layout without a view with id contentView gets no padding.
            if (contentView == null) {
                return;
            }
            contentView.setPadding(contentView.getPaddingLeft(), topPadding, contentView.getPaddingRight(), contentView.getPaddingBottom());
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Closes any soft keyboard opened on this screen whenever the screen pauses.
        hideKeyboard();
        EventBusFactory.getInstance().getViewBus().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        EventBusFactory.getInstance().getViewBus().register(this);
        // The title and back button are wired on every resume. This comes after onViewCreated,
        // where subclasses can inflate their toolbar layout.
        setupCommonTopToolbar();
        if (topToolbar != null) {
            // Status bar styling is applied only to fragments that have a top toolbar;
            // isLightStatusBar defaults to true.
            ViewUtils.setStatusBarUI(getActivity(), isLightStatusBar());
        }
    }

    protected MainActivity getMainActivity() {
        return (MainActivity) getActivity();
    }

    protected String getTitle() {
        return null;
    }

    protected boolean isLightStatusBar() {
        return true;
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
                // Closes the keyboard before the back navigation, as onPause does.
                hideKeyboard();
                getActivity().onBackPressed();
                break;
        }
    }

    /** Top and bottom toolbar **/
    protected void setupTopToolbar() {
        // Clears any translation left by scroll or hide animations and removes earlier toolbar
        // content. A subclass can override this and add its own toolbar after calling super.
        if (topToolbar != null) {
            topToolbar.setTranslationY(0);
            topToolbar.removeAllViews();
        }
    }

    protected void setBottomToolbar() {
        if (bottomToolbar != null) {
            bottomToolbar.setTranslationY(0);
            // The bottom toolbar is only hidden, not emptied, so views inflated into it earlier
            // stay attached.
            bottomToolbar.setVisibility(View.GONE);
        }
    }

    protected View inflatTopToolbar(int layout) {
        // Inflates the layout into the top container; with attachToRoot set to true, the container
        // itself is returned. The first child's top padding is set to the status bar height so its
        // content sits below the status bar, while the left, right and bottom values are read from
        // the container's padding.
        ViewGroup topToolbar = (ViewGroup) LayoutInflater.from(getContext()).inflate(layout, this.topToolbar, true);
        topToolbar.getChildAt(0).setPadding(topToolbar.getPaddingLeft(), ViewUtils.getStatusBarHeight(getActivity()),
                topToolbar.getPaddingRight(), topToolbar.getPaddingBottom());
        return topToolbar;
    }

    protected View inflatBottomToolbar(int layout) {
        // Returns the bottom container itself, because attachToRoot is true.
        return LayoutInflater.from(getContext()).inflate(layout, this.bottomToolbar, true);
    }

    /**
     * Call this before onViewCreated for the toolbar reset and content padding to apply. Otherwise
     * both fields stay null and every toolbar step is skipped.
     */
    public void setToolbarTopAndBottomForScroll(ViewGroup topToolbar, ViewGroup bottomToolbar) {
        this.topToolbar = topToolbar;
        this.bottomToolbar = bottomToolbar;
    }

    protected int getTopToolbarHeight() {
        // Height used for the content padding. Override it when the inflated toolbar differs from
        // the default header dimension.
        return getResources().getDimensionPixelSize(R.dimen.default_header_height);
    }

    protected void setupCommonTopToolbar() {
        // Looks up the title and back views inside the top toolbar by id. Each missing piece is
        // skipped, and a null title leaves the existing text unchanged.
        String title = getTitle();
        TextView textFragmentTitle = null;
        ImageView imageBack = null;
        if (topToolbar != null) {
            textFragmentTitle = (TextView) topToolbar.findViewById(R.id.text_fragment_title);
            imageBack = (ImageView) topToolbar.findViewById(R.id.image_back);
        }
        if (title != null && textFragmentTitle != null) {
            textFragmentTitle.setText(title);
            // The title text is painted with a gradient running from the gradient_start colour
            // resource to gradient_end.
            StringUtils.createGradientColor(textFragmentTitle, getResources().getColor(R.color.gradient_start), getResources().getColor(R.color.gradient_end));
        }
        if (imageBack != null) {
            imageBack.setOnClickListener(this);
        }
    }

    protected View getFirstContentView() {
        // Called from onViewCreated, where getView() is already set. It returns null when the
        // layout has no view with id contentView.
        return getView().findViewById(R.id.contentView);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes every child fragment when the view is destroyed. commitAllowingStateLoss lets
        // this run even after state has been saved, but the removal is then not part of the saved
        // state.
        if (getChildFragmentManager().getFragments() != null) {
            for (Fragment fragment: getChildFragmentManager().getFragments()) {
                getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
            }
        }
    }

    public void hideKeyboard() {
        ViewUtils.hideKeyboard(getActivity());
    }

    protected void hideView(final View v) {
        hideView(v, null);
    }

    protected void hideView(final View v, final AnimatorListener listener) {
        // Posting defers the animation until the view has been laid out, so getHeight() returns
        // the measured height. The view slides down by twice its height while fading out over 350
        // ms; for example, a 100 px bar moves 200 px.
        v.post(new Runnable() {
            @Override
            public void run() {
                v.animate()
                        .translationY(v.getHeight() * 2)
                        .alpha(0)
                        .setDuration(350)
                        .setListener(new AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                if (listener != null) {
                                    listener.onAnimationStart(animation);
                                }
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                // GONE is set only when the animation ends, not when it is
                                // cancelled. A cancelled hide therefore leaves the view visible at
                                // a partial offset and alpha.
                                v.setVisibility(View.GONE);
                                v.clearAnimation();
                                if (listener != null) {
                                    listener.onAnimationEnd(animation);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (listener != null) {
                                    listener.onAnimationCancel(animation);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                                if (listener != null) {
                                    listener.onAnimationRepeat(animation);
                                }
                            }
                        });
            }
        });
    }

    protected void showView(final View v) {
        showView(v, null);
    }

    protected void showView(final View v, final AnimatorListener listener) {
        // Reverses hideView: the view slides back to translation 0 and full alpha over 350 ms, and
        // each callback is forwarded to the optional listener.
        v.post(new Runnable() {
            @Override
            public void run() {
                v.animate()
                        .translationY(0)
                        .alpha(1)
                        .setDuration(350)
                        .setListener(new AnimatorListener() {
                            @Override
                            public void onAnimationStart(Animator animation) {
                                if (listener != null) {
                                    listener.onAnimationStart(animation);
                                }
                                // Visibility is restored at the start of the animation, after the
                                // caller's listener runs. A view left GONE by hideView therefore
                                // becomes visible and can animate back in.
                                v.setVisibility(View.VISIBLE);
                            }

                            @Override
                            public void onAnimationEnd(Animator animation) {
                                v.clearAnimation();
                                if (listener != null) {
                                    listener.onAnimationEnd(animation);
                                }
                            }

                            @Override
                            public void onAnimationCancel(Animator animation) {
                                if (listener != null) {
                                    listener.onAnimationCancel(animation);
                                }
                            }

                            @Override
                            public void onAnimationRepeat(Animator animation) {
                                if (listener != null) {
                                    listener.onAnimationRepeat(animation);
                                }
                            }
                        });
            }
        });
    }
}
