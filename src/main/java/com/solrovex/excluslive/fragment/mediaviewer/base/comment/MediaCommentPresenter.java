/*
 * Loads and pages a media item's comments five at a time, using the item's id. It also creates
 * comments, deletes them and issues bans through the comment and ban services. Results go back to
 * MediaCommentView only while a view is attached. setMedia must come before loadData, which does
 * nothing without a media. Each loadData call cancels every subscription in subscriptions,
 * including in-flight comment sends.
 */
package com.solrovex.excluslive.fragment.mediaviewer.base.comment;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.fragment.common.AppRecyclerPresenter;
import com.solrovex.excluslive.model.Comment;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.service.BannedService;
import com.solrovex.excluslive.service.CommentService;
import com.solrovex.excluslive.service.ServiceFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;

public class MediaCommentPresenter extends AppRecyclerPresenter<Comment, MediaCommentView> {
  private CommentService commentService;
  private BannedService bannedService;
  private Media media;

  public Media getMedia() {
    return media;
  }

  public void setMedia(Media media) {
    this.media = media;
  }

  public MediaCommentPresenter(EventBus presenterBus) {
    super(presenterBus);
    commentService = ServiceFactory.getInstance().getCommentService();
    bannedService = ServiceFactory.getInstance().getBannedService();
    // Page size for both the first page and every next page request.
    mLimitItemsEachRequest = 5;
  }

  public void sendComment(String content) {
    Comment comment = new Comment();
    comment.setContent(content);
    // The request runs on an IO thread and is observed on the main thread. A success inserts the
    // server's returned comment rather than the local object.
    Disposable commentDisposable = commentService.create(media.getId(), comment)
                                                 .subscribeOn(Schedulers.io())
                                                 .observeOn(AndroidSchedulers.mainThread())
                                                 .subscribeWith(new DisposableObserver<SingleDto<Comment>>() {
                                                   @Override
                                                   public void onComplete() {

                                                   }

                                                   @Override
                                                   public void onError(Throwable e) {
                                                     if (isViewAttached()) {
                                                       getView().showError(e, false);
                                                     }
                                                   }

                                                   @Override
                                                   public void onNext(SingleDto<Comment> mediaCommentSingleDto) {
                                                     if (isViewAttached()) {
                                                       getView().addComment(mediaCommentSingleDto.getData());
                                                     }
                                                   }
                                                 });
    // Tracking the send in subscriptions means a later loadData will cancel it if it is still
    // pending.
    this.subscriptions.add(commentDisposable);
  }

  @Override
  protected Observable<ListDto<Comment>> createDataObservable(boolean pullToRefresh) {
    // pullToRefresh is ignored; this always asks for the first page for the current media.
    return commentService.getList(media.getId(), mLimitItemsEachRequest);
  }

  @Override
  public void loadData(boolean pullToRefresh) {
    if (media == null) {
      return;
    }

    // A disposed CompositeDisposable immediately disposes anything added later, so a fresh one is
    // created before the base class starts the new load.
    subscriptions.dispose();
    subscriptions = new CompositeDisposable();
    super.loadData(pullToRefresh);
  }

  @Override
  protected Observable<ListDto<Comment>> createNextDataObservable() {
    // Continues from mNextPagination, the cursor for the current media.
    return commentService.getNextList(media.getId(), mLimitItemsEachRequest, mNextPagination);
  }

  @Override
  protected BaseListService getService() {
    return null;
  }

  public void ban(long userId, long banLevel, long reasonId) {
    bannedService.ban(userId, banLevel, reasonId);
  }

  public void delete(final long commentId) {
    // Not added to subscriptions, so loadData does not cancel a pending delete. The row is removed
    // only when a response arrives.
    commentService.delete(commentId)
                  .subscribeOn(Schedulers.io())
                  .observeOn(AndroidSchedulers.mainThread())
                  .subscribe(new DisposableObserver<SingleDto<Comment>>() {

                    @Override
                    public void onNext(@NonNull SingleDto<Comment> commentSingleDto) {
                      if (isViewAttached()) {
                        getView().deleteComment(commentId);
                      }
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                      if (isViewAttached()) {
                        getView().showError(e, false);
                      }
                    }

                    @Override
                    public void onComplete() {

                    }
                  });
  }
}
