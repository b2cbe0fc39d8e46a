/*
 * Wraps the auth repository for sign-in, session lookups and logout. Each lookup rereads the
 * locally stored auth rather than relying on the cached field, so a session saved or deleted
 * elsewhere shows up at once. Each social sign-in puts the provider's token into an options map
 * (two entries for Twitter) and returns the repository's observable untouched. Logout clears the
 * Facebook SDK session, the cached and stored auth, the global data connection and the repository
 * factory's state, in that order.
 */
package com.solrovex.excluslive.service;

import com.facebook.login.LoginManager;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.respository.AuthRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

public class AuthService {

    AuthRepository authRepository = RepositoryFactory.getInstance().getAuthRepository();

    /**
     * Loaded once at construction; the lookup methods below overwrite it on every call, so it only
     * mirrors the last read.
     */
    Auth currentAuth = authRepository.getCurrentLocalAuth();

    public boolean isUserLoggedIn() {
        currentAuth = authRepository.getCurrentLocalAuth();
        return currentAuth != null;
    }

    private Auth getCurrentAuth() {
        currentAuth = authRepository.getCurrentLocalAuth();
        return currentAuth;
    }

    public long getCurrentUserId() {
        // Zero stands for no session: it is returned when no auth is stored or the stored auth has
        // no user.
        long id = 0;
        Auth auth = getCurrentAuth();
        if (auth != null) {
            User user = auth.getUser();
            if (user != null) id = user.getId();
        }
        return id;
    }

    public String getCurrentToken() {
        // An empty string when nothing is stored; a stored auth whose token is null still yields
        // null.
        String token = "";
        Auth auth = getCurrentAuth();
        if (auth != null) token = auth.getToken();
        return token;
    }

    public Observable<SingleDto<Auth>> authWithFacebook(String token) {
        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.FB_ACCESS_TOKEN.getOptionKey(), token);
        RepositoryParams params = new RepositoryParams(options);
        return authRepository.authWithFacebook(params);
    }

    public Observable<SingleDto<Auth>> authWithGoogle(String token) {
        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.GOOGLE_AUTH_CODE.getOptionKey(), token);
        RepositoryParams params = new RepositoryParams(options);
        return authRepository.authWithGoogle(params);
    }

    public Observable<SingleDto<Auth>> authWithTwitter(String accessToken, String secret) {
        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.TWITTER_ACCESS_TOKEN.getOptionKey(), accessToken);
        options.put(RequestOption.TWITTER_SECRET_TOKEN.getOptionKey(), secret);
        RepositoryParams params = new RepositoryParams(options);
        return authRepository.authWithTwitter(params);
    }

    public void logout() {
        LoginManager.getInstance().logOut();
        currentAuth = null;
        authRepository.deleteCurrentLocalAuth();
        RepositoryFactory.getInstance().getGlobalDataRepository().disconnect();
        RepositoryFactory.getInstance().cleanRepository();
    }
}
