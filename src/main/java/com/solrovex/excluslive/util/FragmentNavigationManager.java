/*
 * Drives fragment navigation for one FragmentManager and one default container, and opens the
 * app's dialog popups through static helpers. showFragment replaces the container's content and
 * records a back stack entry named with the fragment's tag; getCurrentFragment later uses that
 * name to look the fragment up. showFragmentAsRoot clears the back stack first and remembers the
 * fragment as the root to return when the stack is empty. The pop methods refresh
 * topFragmentInBackStack from getCurrentFragment, so both fields follow the visible fragment
 * across calls.
 */
package com.solrovex.excluslive.util;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.Log;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.fragment.confirmpopup.ConfirmPopupFragment;
import com.solrovex.excluslive.fragment.explore.ExploreFragment;
import com.solrovex.excluslive.fragment.mediaviewer.photo.PhotoFragment;
import com.solrovex.excluslive.fragment.newsfeed.NewsfeedFragment;
import com.solrovex.excluslive.fragment.tokenspopup.TokensPopupFragment;
import com.solrovex.excluslive.fragment.userpopup.UserPopupFragment;
import com.solrovex.excluslive.fragment.usersubscribepopup.UserSubscribePopupFragment;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.util.iap.IabUtil;

public class FragmentNavigationManager {
    public static final String BACK_STACK_TAG = "back_stack_tag";

    /**
     * Set to each fragment that showFragment commits, and reset from getCurrentFragment after
     * pops.
     */
    Fragment topFragmentInBackStack = null;
    /**
     * Set by showFragmentAsRoot, whose fragments get no back stack entry.
     */
    Fragment lastRootFragment = null;
    int defaultFragmentContainer;

    /**
     * Shared by all instances and changed through setUserPopup; showUserPopup builds its own local
     * dialog instead of using it.
     */
    private static UserPopupFragment userPopup;
    private FragmentManager mFragmentManager;

    public FragmentNavigationManager(FragmentManager fragmentManager, int defaultFragmentContainer) {
        mFragmentManager = fragmentManager;
        this.defaultFragmentContainer = defaultFragmentContainer;
    }

    public static UserPopupFragment getUserPopup() {
        return userPopup;
    }

    public static void setUserPopup(UserPopupFragment userPopup) {
        FragmentNavigationManager.userPopup = userPopup;
    }

    public static void showUserPopup(FragmentManager fragmentManager, User user) {
        showUserPopup(fragmentManager, user, false, false);
    }

    public static void showUserPopup(FragmentManager fragmentManager, User user, boolean fromLivePage, boolean minimizeMediaPlayer) {
        // Puts the user and both flags in the arguments Bundle under ViewParam keys, then shows
        // the dialog frameless with the tag userDialog.
        UserPopupFragment userPopup = new UserPopupFragment();
        userPopup.setStyle(DialogFragment.STYLE_NO_FRAME, 0);

        Bundle args = new Bundle();
        args.putSerializable(Constant.ViewParam.USER, user);
        args.putBoolean(Constant.ViewParam.FROM_LIVE_PAGE, fromLivePage);
        args.putBoolean(Constant.ViewParam.MINIMIZE_MEDIA_PLAYER, minimizeMediaPlayer);
        userPopup.setArguments(args);

        userPopup.show(fragmentManager, "userDialog");
    }

    public static void showUnfollowConfirmationPopup(FragmentManager fragmentManager, User user) {
        ConfirmPopupFragment confirmPopupFragment = new ConfirmPopupFragment();
        Bundle args = new Bundle();
        args.putSerializable(Constant.ViewParam.USER, user);
        args.putSerializable(Constant.ViewParam.CONFIRMATION_DATA, new ConfirmPopupFragment.ConfirmationData(ConfirmPopupFragment.ConfirmationType.UNFOLLOW));
        confirmPopupFragment.setArguments(args);
        confirmPopupFragment.show(fragmentManager, "confirmDialog");
    }

    public static void showUnsubscribeConfirmationPopup(FragmentManager fragmentManager, User user, IabUtil iabUtil) {
        ConfirmPopupFragment confirmPopupFragment = new ConfirmPopupFragment();
        Bundle args = new Bundle();
        // The IabUtil goes straight to the fragment object, while the overload below passes only
        // the iapId string through the Bundle.
        confirmPopupFragment.setIabUtil(iabUtil);
        args.putSerializable(Constant.ViewParam.USER, user);
        args.putSerializable(Constant.ViewParam.CONFIRMATION_DATA, new ConfirmPopupFragment.ConfirmationData(ConfirmPopupFragment.ConfirmationType.UNSUBSCRIBE));
        confirmPopupFragment.setArguments(args);
        confirmPopupFragment.show(fragmentManager, "confirmDialog");
    }

    public static void showUnsubscribeConfirmationPopup(FragmentManager fragmentManager, User user, String iapId) {
        ConfirmPopupFragment confirmPopupFragment = new ConfirmPopupFragment();

        Bundle args = new Bundle();
        args.putSerializable(Constant.ViewParam.USER, user);
        args.putSerializable(Constant.ViewParam.CONFIRMATION_DATA, new ConfirmPopupFragment.ConfirmationData(ConfirmPopupFragment.ConfirmationType.UNSUBSCRIBE));
        args.putString(Constant.ViewParam.IAP_ID, iapId);
        confirmPopupFragment.setArguments(args);
        confirmPopupFragment.show(fragmentManager, "confirmDialog");
    }

    public static void showTokenPopup(FragmentManager fragmentManager, long neededTokens) {
        TokensPopupFragment tokenDialog = new TokensPopupFragment();
        Bundle args = new Bundle();
        args.putLong(Constant.ViewParam.NEEDED_TOKENS, neededTokens);
        tokenDialog.setArguments(args);
        tokenDialog.show(fragmentManager, "tokensDialog");
    }

    public static void showUserSubscribePopup(FragmentManager fragmentManager, User user) {
        // Shows the suggestion only while the stored count is above zero, lowering it by one
        // before each showing. A count of 2 allows two popups, after which calls do nothing.
        long subscribeSuggestCount = AppPreferences.getInstance().getSubscribeSuggestCount();
        if (subscribeSuggestCount > 0) {
            // count down the subscribe suggestion count
            AppPreferences.getInstance().setSubscribeSuggestionCount(subscribeSuggestCount - 1);

            UserSubscribePopupFragment userSubscribeDialog = new UserSubscribePopupFragment();
            userSubscribeDialog.setStyle(DialogFragment.STYLE_NO_FRAME, 0);

            Bundle args = new Bundle();
            args.putSerializable(Constant.ViewParam.USER, user);
            userSubscribeDialog.setArguments(args);
            userSubscribeDialog.show(fragmentManager, "userSubscribeDialog");
        }
    }
    /**
     * Does nothing without a FragmentManager. The same string serves as both back stack name and
     * fragment tag, which lets getCurrentFragment find the fragment from the top entry's name.
     */
    private void showFragment(Fragment fragment, boolean withAnimation, String addToBackStackWithTag) {
        if (mFragmentManager == null) {
            return;
        }

        FragmentTransaction tx = mFragmentManager.beginTransaction();

        if(withAnimation) {
            // The four fades cover enter and exit plus their reversed pop animations.
            tx.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out);
        }

        // Only null skips the back stack here, whereas replaceViewWithFragment also skips an empty
        // tag.
        if (addToBackStackWithTag != null) {
            tx.addToBackStack(addToBackStackWithTag);
        }
        tx.replace(defaultFragmentContainer, fragment, addToBackStackWithTag);

        Log.d("Hidden change","show fragment " + fragment + " hide fragment " + topFragmentInBackStack);

        if (topFragmentInBackStack != null && !(fragment instanceof PhotoFragment)) {
            Log.d("Hidden change", "hide fragment now " + topFragmentInBackStack);
        }

        // commit only schedules the transaction, so the field below is updated before the fragment
        // is actually attached.
        tx.commit();
        topFragmentInBackStack = fragment;
    }

    /**
     * Adds the fragment to the given container on top of what is already there instead of
     * replacing it. A non-empty tag also becomes a back stack entry name.
     */
    private void replaceViewWithFragment(int containerViewId, Fragment fragment, boolean withAnimation, String addToBackStackWithTag) {
        if (mFragmentManager != null) {
            FragmentTransaction tx = mFragmentManager.beginTransaction();

            if (withAnimation) {
                tx.setCustomAnimations(R.anim.abc_fade_in, R.anim.abc_fade_out, R.anim.abc_fade_in, R.anim.abc_fade_out);
            }

            if (!TextUtils.isEmpty(addToBackStackWithTag)) {
                tx.addToBackStack(addToBackStackWithTag);
            }

            tx.add(containerViewId, fragment, addToBackStackWithTag);
            tx.commit();
        }
    }

    private void showFragmentAsRoot(Fragment fragment, boolean withAnimation, String addToBackStackWithTag) {
        // The count is read before popping, and each pass pops one entry, so a stack of 3 needs 3
        // passes to empty.
        int backStackEntryCount = mFragmentManager.getBackStackEntryCount();
        if (mFragmentManager != null ) {
            // The stack is kept only when its top entry's name equals the tag. The public overload
            // passes null, which TextUtils.equals matches only to an unnamed top entry.
            if (!isAtTheTopOnBackStack(addToBackStackWithTag)) {
                for (int i = 0; i < backStackEntryCount; i++) {
                    mFragmentManager.popBackStackImmediate();
                }
            }
        }

        // Shown without a back stack entry, so there is nothing to pop back to past the root.
        showFragment(fragment, withAnimation, null);
        lastRootFragment = fragment;
    }

    public void removeFragment(Fragment fragment) {
        // A fragment whose tag names the top entry is popped so the stack stays in step. Any other
        // fragment is removed directly, leaving the back stack entries as they were.
        if (isAtTheTopOnBackStack(Utils.getFragmentTag(fragment))) {
            mFragmentManager.popBackStackImmediate();
        } else {
            mFragmentManager.beginTransaction().remove(fragment).commit();
        }
    }

    public boolean popBackStackImmediate() {
        if (mFragmentManager == null) {
            return false;
        }

        // Runs pending transactions and the pop at once, so getCurrentFragment below already sees
        // the new top.
        boolean isSuccess = mFragmentManager.popBackStackImmediate();

        topFragmentInBackStack = getCurrentFragment();

        return isSuccess;
    }

    public boolean popToFragment(Fragment fragment) {
        if (mFragmentManager == null) {
            return false;
        }
        // Flag 0 pops the entries above the one named by the fragment's tag and leaves that entry
        // on top; true is returned whatever was popped.
        mFragmentManager.popBackStackImmediate(Utils.getFragmentTag(fragment), 0);
        topFragmentInBackStack = getCurrentFragment();
        return true;
    }

    private boolean isAtTheTopOnBackStack(String fragmentTag) {
        if (mFragmentManager.getBackStackEntryCount() == 0) {
            return false;
        }

        FragmentManager.BackStackEntry topBackStackEntry = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount()-1);
        // Null-safe match of the top entry's name against the tag.
        return TextUtils.equals(topBackStackEntry.getName(), fragmentTag);
    }

    public boolean isBackstackEmpty() {
        return mFragmentManager.getBackStackEntryCount() == 0;
    }

    public int getBackstackEntryCount() {
        return mFragmentManager.getBackStackEntryCount();
    }

    public void showFragment(Fragment fragment) {
        showFragment(fragment, false, Utils.getFragmentTag(fragment));
    }

    public void showFragmentAsRoot(Fragment fragment) {
        showFragmentAsRoot(fragment, false, null);
    }

    public void replaceViewWithFragment(int containerViewId, Fragment fragment) {
        replaceViewWithFragment(containerViewId, fragment, false, Utils.getFragmentTag(fragment));
    }

    public void replaceViewWithFragmentWithoutAddBackStack(int containerViewId, Fragment fragment) {
        replaceViewWithFragment(containerViewId, fragment, false, null);
    }

    public Fragment getCurrentFragment() {
        // with an empty back stack the last root fragment is the current one
        if (mFragmentManager.getBackStackEntryCount() == 0) {
            return lastRootFragment;
        }

        String tag = mFragmentManager.getBackStackEntryAt(mFragmentManager.getBackStackEntryCount()-1).getName();
        // findFragmentByTag returns null when no added fragment carries the top entry's name as
        // its tag.
        Fragment fragment = mFragmentManager.findFragmentByTag(tag);

        Log.d("Hidden change", "current fragment after pop backstack " + fragment);
        return fragment;
    }

    public boolean isFragmentInBackStack(String tag) {
        // Tags that start with NewsfeedFragment's or ExploreFragment's simple name count as
        // present without a scan; a null tag throws here.
        if (tag.startsWith(NewsfeedFragment.class.getSimpleName()) || tag.startsWith(ExploreFragment.class.getSimpleName())) {
            return true;
        }

        boolean isInBackStack = false;
        int backStackEntryCount = mFragmentManager.getBackStackEntryCount();
        // Scans from the bottom entry upward and stops at the first name equal to the tag.
        for (int i = 0; i< backStackEntryCount; i++) {
            FragmentManager.BackStackEntry backStackEntry = mFragmentManager.getBackStackEntryAt(i);
            if (TextUtils.equals(backStackEntry.getName(), tag)){
                isInBackStack = true;
                break;
            }
        }

        return isInBackStack;
    }
}
