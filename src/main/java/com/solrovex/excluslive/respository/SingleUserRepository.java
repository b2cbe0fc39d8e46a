/*
 * Reads any user by ID and edits the signed-in user's profile, avatar and social links, and also
 * posts feedback. The constructor hands the user storage to the base repository.
 * getRetrofitEndpoint maps the ID option to a user path. The other calls use fixed profile paths
 * with no id, sent through the inherited create, update, createMultipart or remove with the
 * caller's params.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.respository.local.StorageFactory;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * Single users, cached in UserStorage. Profile edits and social links act on the signed-in user.
 */
public class SingleUserRepository extends AppRepository<User> {
    public SingleUserRepository() {
        super(StorageFactory.getInstance().getUserStorage());
    }

    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<User>>() {}.getType();
    }

    @Override
    protected String getRetrofitEndpoint(Map<String, Object> options) {
        // ID must be a Long; 21 gives the version prefix followed by /users/21.
        long id = (long) options.get(RepositoryOption.ID.getOptionKey());
        return String.format("%s/users/%d", Config.getApiVersion(), id);
    }

    public Observable<SingleDto<User>> editProfile(RepositoryParams params) {
        // The path has no user id. The only identity the client adds is the auth_token query
        // parameter that RetrofitFactory's interceptor attaches while a token is set.
        return update(Config.getApiVersion() + "/profile", params);
    }

    public Observable<SingleDto<User>> createMultipart(RepositoryParams params) {
        // Sends the avatar as a multipart request to the profile avatar path.
        return createMultipart(Config.getApiVersion() + "/profile/avatar", params);
    }

    public Observable<SingleDto<User>> submitFeedback(RepositoryParams params) {
        // Feedback goes through this repository, so its reply is typed as a SingleDto of User.
        return create(Config.getApiVersion() + "/feedbacks", params);
    }

    public Observable<SingleDto<User>> linkWithFacebook(RepositoryParams params) {
        // Each network is linked with create and unlinked with remove on the same path; for
        // "twitter" that path is the version prefix followed by /profile/links/twitter.
        return create(getLinkEndpoint("facebook"), params);
    }

    public Observable<SingleDto<User>> linkWithTwitter(RepositoryParams params) {
        return create(getLinkEndpoint("twitter"), params);
    }

    public Observable<SingleDto<User>> linkWithGoogle(RepositoryParams params) {
        return create(getLinkEndpoint("google"), params);
    }

    public Observable<SingleDto<User>> deleteLinkWithFacebook(RepositoryParams params) {
        return remove(getLinkEndpoint("facebook"), params);
    }

    public Observable<SingleDto<User>> deleteLinkWithTwitter(RepositoryParams params) {
        return remove(getLinkEndpoint("twitter"), params);
    }

    public Observable<SingleDto<User>> deleteLinkWithGoogle(RepositoryParams params) {
        return remove(getLinkEndpoint("google"), params);
    }

    private String getLinkEndpoint(String network) {
        // network is put into the path exactly as passed, so callers must give the exact
        // lower-case segment.
        return String.format("%s/profile/links/%s", Config.getApiVersion(), network);
    }
}
