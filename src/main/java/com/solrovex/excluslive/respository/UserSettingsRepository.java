/*
 * Reads and updates the single UserSettings record at the versioned /user_settings path,
 * delegating to the get and update helpers of AppRepository. Responses decode as SingleDto of
 * UserSettings through the Gson type below.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.UserSettings;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class UserSettingsRepository extends AppRepository<UserSettings> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<UserSettings>>() {}.getType();
    }

    @Override
    public Observable<SingleDto<UserSettings>> get(RepositoryParams repositoryParams) {
        // Calls the two-argument get overload with an explicit path, so this override builds its
        // path here rather than through getRetrofitEndpoint.
        return get(Config.getApiVersion() + "/user_settings", repositoryParams);
    }

    public Observable<SingleDto<UserSettings>> update(RepositoryParams repositoryParams) {
        return update(Config.getApiVersion() + "/user_settings", repositoryParams);
    }
}
