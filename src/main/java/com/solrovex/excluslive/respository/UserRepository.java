/*
 * Fetches lists of User records from friend endpoints through the list helpers inherited from
 * AppRepository. Each friend source has a pair of public methods. One calls getList for a first
 * load, and the other calls getMoreList for a further page. Both build the same path from
 * Config.getApiVersion() plus a fixed suffix and pass the caller's RepositoryParams through
 * unchanged. The Gson type returned by getModelConvertType makes responses decode as ListDto of
 * User.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.ListDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.User;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Map;

public class UserRepository extends AppRepository<User> {
    @Override
    public Type getModelConvertType() {
        // The anonymous TypeToken subclass keeps the generic argument at runtime, so the Type is
        // ListDto<User> rather than a raw ListDto.
        return new TypeToken<ListDto<User>>() {}.getType();
    }

    public Observable<ListDto<User>> getFacebookFriend(RepositoryParams repositoryParams) {
        // Only repositoryOptions is read to build the path, while the whole params object still
        // goes to getList.
        return getList(getFacebookFriendEndpoint(repositoryParams.repositoryOptions), repositoryParams);
    }

    public Observable<ListDto<User>> getMoreFacebookFriend(RepositoryParams repositoryParams) {
        // The same path as getFacebookFriend goes to getMoreList, so the first page and later
        // pages of one source always hit one endpoint.
        return getMoreList(getFacebookFriendEndpoint(repositoryParams.repositoryOptions), repositoryParams);
    }

    public Observable<ListDto<User>> getTwitterFriend(RepositoryParams repositoryParams) {
        return getList(getTwitterFriendEndpoint(repositoryParams.repositoryOptions), repositoryParams);
    }

    public Observable<ListDto<User>> getMoreTwitterFriend(RepositoryParams repositoryParams) {
        return getMoreList(getTwitterFriendEndpoint(repositoryParams.repositoryOptions), repositoryParams);
    }

    public Observable<ListDto<User>> getGoogleFriend(RepositoryParams repositoryParams) {
        return getList(getGoogleFriendEndpoint(repositoryParams.repositoryOptions), repositoryParams);
    }

    public Observable<ListDto<User>> getMoreGoogleFriend(RepositoryParams repositoryParams) {
        return getMoreList(getGoogleFriendEndpoint(repositoryParams.repositoryOptions), repositoryParams);
    }

    /**
     * The local friends path takes no options, unlike the Facebook, Twitter and Google builders.
     */
    public Observable<ListDto<User>> getLocalFriend(RepositoryParams repositoryParams) {
        return getList(getLocalFriendEndpoint(), repositoryParams);
    }

    public Observable<ListDto<User>> getMoreLocalFriend(RepositoryParams repositoryParams) {
        return getMoreList(getLocalFriendEndpoint(), repositoryParams);
    }

    private String getFacebookFriendEndpoint(Map<String, Object> options) {
        // The path is the API version prefix followed by /friends/facebook; the Twitter, Google
        // and local builders below differ only in the suffix.
        return Config.getApiVersion() + "/friends/facebook";
    }

    private String getTwitterFriendEndpoint(Map<String, Object> options) {
        return Config.getApiVersion() + "/friends/twitter";
    }

    private String getGoogleFriendEndpoint(Map<String, Object> options) {
        return Config.getApiVersion() + "/friends/google";
    }

    private String getLocalFriendEndpoint() {
        return Config.getApiVersion() + "/friends/local";
    }

    @Override
    public String getRetrofitEndpoint(Map<String, Object> options) {
        // Returns /users for any options and, unlike the friend paths, has no API version prefix.
        return "/users";
    }
}
