package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.respository.local.AuthStorage;
import com.solrovex.excluslive.respository.local.StorageFactory;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Repository for Auth
 */
@SuppressWarnings("unused")
public class AuthRepository extends AppRepository<Auth> {

    public AuthRepository() {
        // Auth is also kept in local storage, so the current login can be read without a request.
        super(StorageFactory.getInstance().getAuthStorage());
    }

    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<Auth>>() {
        }.getType();
    }

    /**
     * Each provider calls its own endpoint; the options map is ignored when building the URL.
     */
    public Observable<SingleDto<Auth>> authWithFacebook(RepositoryParams params) {
        return get(getAuthFacebookEndpoint(params.repositoryOptions), params);
    }

    public Observable<SingleDto<Auth>> authWithGoogle(RepositoryParams params) {
        return get(getAuthGoogleEndpoint(params.repositoryOptions), params);
    }

    public Observable<SingleDto<Auth>> authWithTwitter(RepositoryParams params) {
        return get(getAuthTwitterEndpoint(params.repositoryOptions), params);
    }

    public Auth getCurrentLocalAuth() {
        // Local storage is read with a null key, which stands for the current auth.
        return localStorage.get(null);
    }

    public void deleteCurrentLocalAuth() {
        ((AuthStorage)localStorage).deleteCurrentAuth();
    }

    /**
     * retrieves default endpoint URL
     * @param options Endpoint options
     * @return Endpoint for getAuthFacebookEndpoint
     */
    @Override
    public String getRetrofitEndpoint(Map<String, Object> options) {
        // The default endpoint is the Facebook one; options are ignored.
        return String.format("%s/auth/facebook", Config.getApiVersion());
    }

    /**
     * retrieves endpoint URL valid for getAuthFacebookEndpoint
     * @param options Endpoint options
     * @return Endpoint for getAuthFacebookEndpoint
     */
    public String getAuthFacebookEndpoint(Map<String, Object> options) {
        return String.format("%s/auth/facebook", Config.getApiVersion());
    }

    /**
     * retrieves endpoint URL valid for getAuthGoogleEndpoint
     * @param options Endpoint options
     * @return Endpoint for getAuthGoogleEndpoint
     */
    public String getAuthGoogleEndpoint(Map<String, Object> options) {
        return String.format("%s/auth/google", Config.getApiVersion());
    }

    /**
     * retrieves endpoint URL valid for getAuthTwitterEndpoint
     * @param options Endpoint options
     * @return Endpoint for getAuthTwitterEndpoint
     */
    public String getAuthTwitterEndpoint(Map<String, Object> options) {
        return String.format("%s/auth/twitter", Config.getApiVersion());
    }
}
