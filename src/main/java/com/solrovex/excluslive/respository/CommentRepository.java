/*
 * Loads the comments of one media: a first list through getList and more through getMoreList. Both
 * go to the same endpoint, built from the MEDIA_ID option, and parse a ListDto of Comment.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.ListDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Comment;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * The repository for the Comment
 */
public class CommentRepository extends AppRepository<Comment> {

    @Override
    public Type getModelConvertType() {
        return new TypeToken<ListDto<Comment>>() {
        }.getType();
    }

    @Override
    public Observable<ListDto<Comment>> getList(RepositoryParams params) {
        return getList(getCommentEndpoint(params.repositoryOptions), params);
    }

    @Override
    public Observable<ListDto<Comment>> getMoreList(RepositoryParams params) {
        return getMoreList(getCommentEndpoint(params.repositoryOptions), params);
    }

    private String getCommentEndpoint(Map<String, Object> options) {
        // MEDIA_ID must be present and boxed as a Long: a missing value throws
        // NullPointerException on unboxing and an Integer throws ClassCastException. Example: 7
        // gives the API version prefix followed by /medias/7/comments.
        long idMedia = (long) options.get(RepositoryOption.MEDIA_ID.getOptionKey());
        return String.format("%s/medias/%d/comments", Config.getApiVersion(), idMedia);
    }
}
