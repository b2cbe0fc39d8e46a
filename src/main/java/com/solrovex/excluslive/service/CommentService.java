/*
 * Comment service for media. It creates, lists, pages and deletes comments through a list
 * repository and a single-item repository, and the media id is passed in extras. Created comments
 * go through the base class's addSingleItemInfo and listed pages through its addListInfo.
 * addItemInfo here attaches a comment's author from UserService. Paging uses the same cursor
 * options as the chat lines.
 */
package com.solrovex.excluslive.service;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.model.Comment;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.respository.CommentRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.SingleCommentRepository;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.BiFunction;

import java.util.HashMap;
import java.util.Map;

public class CommentService extends BaseListService<Comment> {

    private CommentRepository commentRepository;
    private SingleCommentRepository singleCommentRepository;
    private UserService userService;

    public CommentService() {
        commentRepository = RepositoryFactory.getInstance().getCommentRepository();
        singleCommentRepository = RepositoryFactory.getInstance().getSingleCommentRepository();
        userService = ServiceFactory.getInstance().getUserService();
    }

    /**
     * Content is always sent, and metadata only when it is non-null. The new comment is then
     * enriched through addSingleItemInfo before it reaches the caller.
     */
    public Observable<SingleDto<Comment>> create(long mediaId, Comment comment) {

        Map<String, Object> extras = new HashMap<>();
        // The media id goes into extras rather than options, as in the list calls.
        extras.put(RepositoryOption.MEDIA_ID.getOptionKey(), mediaId);

        Map<String, String> options = new HashMap<>();
        options.put(RequestOption.CONTENT.getOptionKey(), comment.getContent());
        if (comment.getMetadata() != null)
            options.put(RequestOption.METADATA.getOptionKey(), comment.getMetadata());

        RepositoryParams params = new RepositoryParams(options, extras);

        return singleCommentRepository.create(params)
                .flatMap(addSingleItemInfo());
    }

    public Observable<ListDto<Comment>> getList(long mediaId, int limit) {
        HashMap<String, String> options = setupCommonRequest(limit);
        HashMap<String, Object> extras = new HashMap<>();
        extras.put(RepositoryOption.MEDIA_ID.getOptionKey(), mediaId);
        RepositoryParams params = new RepositoryParams(options, extras);
        return commentRepository.getList(params)
                .flatMap(addListInfo());
    }

    /**
     * Unlike getList, this reads through getMoreList and adds the after cursor when pagination is
     * given; with null pagination, the request has the same options as the first page.
     */
    public Observable<ListDto<Comment>> getNextList(long mediaId, int limit, Pagination pagination) {
        HashMap<String, String> options = setupCommonRequest(limit);
        if (pagination != null) {
            options.put(RequestOption.P_AFTER.getOptionKey(), pagination.getAfter());
        }
        HashMap<String, Object> extras = new HashMap<>();
        extras.put(RepositoryOption.MEDIA_ID.getOptionKey(), mediaId);
        RepositoryParams params = new RepositoryParams(options, extras);
        return commentRepository.getMoreList(params)
                .flatMap(addListInfo());
    }

    /**
     * The same options as ChatService's helper: the limit as a string, e.g. 10 becomes "10", and
     * the pagination type "cursor2".
     */
    private HashMap<String, String> setupCommonRequest(int limit) {
        HashMap<String, String> options = new HashMap<>();
        options.put(RequestOption.P_LIMIT.getOptionKey(), String.valueOf(limit));
        options.put(RequestOption.P_TYPE.getOptionKey(), "cursor2");
        return options;
    }

    @Override
    protected Observable<Comment> addItemInfo(Comment model) {
        Observable<SingleDto<User>> observable = userService.get(model.getUserId());
        return Observable.zip(Observable.just(model), observable, new BiFunction<Comment, SingleDto<User>, Comment>() {
            @Override
            public Comment apply(@NonNull Comment comment, @NonNull SingleDto<User> user) throws Exception {
                comment.setUser(user.getData());
                return comment;
            }
        });
    }

    @Override
    public Observable<ListDto<Comment>> getList(int limit) {
        return null;
    }

    @Override
    public Observable<ListDto<Comment>> getNextList(int limit, Pagination pagination) {
        return null;
    }

    @Override
    public Observable<ListDto<Comment>> getPreviousList(int limit, Pagination pagination) {
        return null;
    }

    /**
     * Delete sends no options: the comment id goes into extras under the generic id key, and the
     * single repository's remove result is returned as is.
     */
    public Observable<SingleDto<Comment>> delete(long commentId) {
        HashMap<String, String> options = new HashMap<>();
        HashMap<String, Object> extras = new HashMap<>();
        extras.put(RepositoryOption.ID.getOptionKey(), commentId);

        RepositoryParams params = new RepositoryParams(options, extras);
        return singleCommentRepository.remove(params);
    }
}
