/*
 * Callbacks that SettingsPresenter drives: it sends profile link state, settings, banned and muted
 * counts and error text here, but never calls the two authenticate methods.
 */
package com.solrovex.excluslive.fragment.settings;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.model.UserSettings;

public interface  SettingsView extends MvpView {
    void updateSocialConnectionStatus(User user);
    void authenticateWithFacebook();
    void authenticateWithTwitter();
    void displayError(String message);

    void updateUserSettingsStatus(final UserSettings userSettings);
    void showBannedCount(long bannedCount);
    void showMutedCount(long mutedCount);
}
