/*
 * Builds request options for the user settings endpoint and passes them to the shared settings
 * repository, returning the repository's Observable unchanged for the caller to subscribe to. Each
 * update method sends exactly one option, with its long value written as a decimal string. The
 * read sends the auth service's current token instead.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.model.UserSettings;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.UserSettingsRepository;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class UserSettingsService {
    /**
     * Taken from the factory singleton when the service is constructed; it is public and not
     * final, so callers can replace it.
     */
    public UserSettingsRepository userSettingsRepository = RepositoryFactory.getInstance().getUserSettingsRepository();

    public Observable<SingleDto<UserSettings>> updateTopFanRequirement(long requirement) {
        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.TOP_FAN_REQUIREMENT.getOptionKey(), String.valueOf(requirement));
        // For example, a requirement of 50 is sent as the string "50" under the top fan option
        // key.
        return userSettingsRepository.update(new RepositoryParams(options));
    }

    public Observable<SingleDto<UserSettings>> updateReceiveNotifications(long accept) {
        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.NOTIFICATION_ENABLED.getOptionKey(), String.valueOf(accept));
        return userSettingsRepository.update(new RepositoryParams(options));
    }

    public Observable<SingleDto<UserSettings>> updatePublicPremiumFans(long accept) {
        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.PUBLIC_PREMIUM_FANS.getOptionKey(), String.valueOf(accept));
        return userSettingsRepository.update(new RepositoryParams(options));
    }

    public Observable<SingleDto<UserSettings>> getUserSettings() {
        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.AUTH_TOKEN.getOptionKey(),
                ServiceFactory.getInstance().getAuthService().getCurrentToken());
        return userSettingsRepository.get(new RepositoryParams(options));
    }
}
