/*
 * View contract for the comment list, adding single-comment insertion and removal by id.
 */
package com.solrovex.excluslive.fragment.mediaviewer.base.comment;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.model.Comment;

public interface MediaCommentView extends BaseView<Comment> {

  void addComment(Comment comment);

  void deleteComment(long id);
}
