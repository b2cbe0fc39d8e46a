/*
 * Builds the comment paths for one media or one comment and hands them, with the caller's params,
 * to the inherited create and remove calls, whose replies are typed as a SingleDto of Comment.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.model.Comment;
import com.solrovex.excluslive.service.RepositoryOption;

import io.reactivex.Observable;

import java.lang.reflect.Type;

public class SingleCommentRepository extends AppRepository<Comment> {
    @Override
    public Type getModelConvertType() {
        return new TypeToken<SingleDto<Comment>>() {}.getType();
    }

    public Observable<SingleDto<Comment>> create(RepositoryParams params) {
        // MEDIA_ID must be present and stored as a Long: a missing key unboxes null and throws
        // NullPointerException. For 42 the path is the version prefix followed by
        // /medias/42/comments.
        long mediaId = (long) params.repositoryOptions.get(RepositoryOption.MEDIA_ID.getOptionKey());
        return create(String.format("%s/medias/%d/comments", Config.getApiVersion(), mediaId), params);
    }

    public Observable<SingleDto<Comment>> remove(RepositoryParams params) {
        // ID must hold a Long as well; 15 gives the version prefix followed by /comments/15.
        long id = (long) params.repositoryOptions.get(RepositoryOption.ID.getOptionKey());
        return remove(String.format("%s/comments/%d", Config.getApiVersion(), id), params);
    }
}
