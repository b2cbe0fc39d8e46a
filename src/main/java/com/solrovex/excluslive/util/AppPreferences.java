/*
 * Stores app settings in the default SharedPreferences through one process-wide instance, keyed by
 * the string that a string resource id resolves to. init must run before any read or write,
 * because every access uses the held Context and a null one throws. The typed save and get methods
 * do the storage work. The named getters and setters built on them fix each setting's key and the
 * default it has when nothing was saved yet.
 */
package com.solrovex.excluslive.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.solrovex.excluslive.R;

public class AppPreferences {
    /**
     * Created eagerly when the class loads; the private constructor keeps it the only instance.
     */
    private static final AppPreferences instance = new AppPreferences();

    private Context context;

    private AppPreferences() {
    }

    public static AppPreferences getInstance() {
        return instance;
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * commit writes synchronously on the calling thread, and its boolean result is not checked.
     */
    public void save(int key, long value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putLong(context.getString(key), value);
        editor.commit();
    }

    public void save(int key, String value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(context.getString(key), value);
        editor.commit();
    }

    public void save(int key, boolean value) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = pref.edit();
        editor.putBoolean(context.getString(key), value);
        editor.commit();
    }

    public long getLong(int key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // Returns 0 when the key was never saved; SharedPreferences throws ClassCastException if
        // the key holds a value of another type.
        return pref.getLong(context.getString(key), 0);
    }

    public long getLong(int key, int defaultValueResId) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        // The fallback is an integer resource widened to long, so a resource value of 3 yields 3
        // until something is saved.
        return pref.getLong(context.getString(key), context.getResources().getInteger(defaultValueResId));
    }

    public String getString(int key) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getString(context.getString(key), null);
    }

    public boolean getBoolean(int key, boolean defaultValue) {
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        return pref.getBoolean(context.getString(key), defaultValue);
    }

    public boolean isFirstRun() {
        // Reports true until setFirstRun(false) is saved.
        return getBoolean(R.string.key_is_first_run, true);
    }

    public void setFirstRun(boolean firstRun) {
        save(R.string.key_is_first_run, firstRun);
    }

    public boolean isSharePremium() {
        // Premium sharing defaults to false, unlike the three network share flags below, which
        // default to true.
        return getBoolean(R.string.key_is_share_premium, false);
    }

    public void setSharePremium(boolean sharePremium) {
        save(R.string.key_is_share_premium, sharePremium);
    }

    public boolean isShareFacebook() {
        return getBoolean(R.string.key_is_share_facebook, true);
    }

    public void setShareFacebook(boolean shareFacebook) {
        save(R.string.key_is_share_facebook, shareFacebook);
    }

    public boolean isShareTwitter() {
        return getBoolean(R.string.key_is_share_twitter, true);
    }

    public void setShareTwitter(boolean shareTwitter) {
        save(R.string.key_is_share_twitter, shareTwitter);
    }

    public boolean isShareGoogle() {
        return getBoolean(R.string.key_is_share_google, true);
    }

    public void setShareGoogle(boolean shareGoogle) {
        save(R.string.key_is_share_google, shareGoogle);
    }

    public long getLatestVersion() {
        return getLong(R.string.key_latest_version);
    }

    public void setLatestVersion(long latestVersion) {
        save(R.string.key_latest_version, latestVersion);
    }

    public void setSubscribeSuggestionCount(long subscribeSuggestionCount) {
        // FragmentNavigationManager lowers this count by one each time it shows the subscribe
        // suggestion popup.
        save(R.string.key_subscribe_suggestion, subscribeSuggestionCount);
    }

    public long getSubscribeSuggestCount() {
        return getLong(R.string.key_subscribe_suggestion, R.integer.default_subscribe_suggestion_count);
    }

    public int getFlashMode() {
        // setFlashMode stores the mode as a long, and it is narrowed back to int here.
        int mode = (int)getLong(R.string.key_flash_mode);
        // an unset mode falls back to 2
        return mode != 0 ? mode : 2;
    }

    public void setFlashMode(int flashMode) {
        save(R.string.key_flash_mode, flashMode);
    }
}
