/*
 * Screen contract for ProfilePresenter. It covers a media list from BaseView plus user details,
 * upload outcomes, follow and subscribe flags, ban level and removal of deleted media.
 */
package com.solrovex.excluslive.fragment.profile;

import com.solrovex.core.view.BaseView;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;

public interface ProfileView extends BaseView<Media> {
	void showDataUser();

	void setData(User response);

	void onCreateMediaSuccess(Media response);

	void onCreateMediaError();

	void updateFollowStatus(long userId, boolean isFollowed);

	void updateSubscribeStatus(long idolId,boolean isSubscribed);

	void updateBanLevel(long banLevel);

	void finishDeletingMedia(long mediaId);
}
