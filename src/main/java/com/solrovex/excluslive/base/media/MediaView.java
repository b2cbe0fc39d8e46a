/*
 * Callbacks a media presenter uses to switch the shown media, refresh the list or one item's
 * details, add comments, and confirm deletions and sent gifts.
 */
package com.solrovex.excluslive.base.media;

import com.hannesdorfmann.mosby3.mvp.MvpView;
import com.solrovex.excluslive.model.Comment;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.Media;

import java.util.List;

public interface MediaView extends MvpView {
    void changeMedia(Media media);

    void updateMediaList(List<Media> data);

    void updateCurrentMediaInfo(Media media);

    void addComments(List<Comment> comments);

    void finishDeletingMedia(long mediaId);

    void onSendGiftSuccess(Item item, long numberItem, long mediaId);
}
