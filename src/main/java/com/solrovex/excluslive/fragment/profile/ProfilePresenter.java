/*
 * Backs a profile screen. It pages one user's media through the base recycler presenter, loads
 * that user's details, and runs uploads, avatar changes, ban, unban and report calls against the
 * services. Each call runs on the io scheduler and its result is observed on the main thread.
 * Results reach the screen through ProfileView, mostly after an isViewAttached check. Follow,
 * subscribe, ban and media-deletion changes arrive as EventBus events, and each handler updates
 * the view only when addPendingEvent returns false. The constructor takes every service from the
 * ServiceFactory singleton, so all of them are set before any other method runs.
 */
package com.solrovex.excluslive.fragment.profile;

import android.util.Log;
import android.widget.Toast;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.service.BaseListService;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.main.MainActivity;
import com.solrovex.excluslive.event.BannedViewerEvent;
import com.solrovex.excluslive.event.FinishDeletingMediaEvent;
import com.solrovex.excluslive.event.FollowEvent;
import com.solrovex.excluslive.event.SubscribeIdolEvent;
import com.solrovex.excluslive.event.UnfollowEvent;
import com.solrovex.excluslive.event.UnsubscribeIdolEvent;
import com.solrovex.excluslive.fragment.common.AppRecyclerPresenter;
import com.solrovex.excluslive.model.BanReason;
import com.solrovex.excluslive.model.BannedViewer;
import com.solrovex.excluslive.model.Empty;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.model.User;
import com.solrovex.excluslive.service.AuthService;
import com.solrovex.excluslive.service.BannedService;
import com.solrovex.excluslive.service.MasterdataService;
import com.solrovex.excluslive.service.MediaService;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.SubscriptionService;
import com.solrovex.excluslive.service.UserService;
import com.solrovex.excluslive.util.Constant;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ProfilePresenter extends AppRecyclerPresenter<Media, ProfileView> {
	private static final String	TAG				= "ProfilePresenter";

	/**
	 * Id of the profile owner. It scopes both media queries and the BannedViewerEvent filter.
	 * loadData takes its own id and does not change this one.
	 */
	private long				userId;
	private MediaService		mediaService;
	private UserService			userService;
	private AuthService			authService;
	private SubscriptionService	subscriptionService;
	private BannedService		bannedService;
	/**
	 * Uploads started by createMultipartMedia that have not yet finished. Each success or error
	 * takes one off, so starting two uploads and finishing one leaves 1.
	 */
	private int					creatingMediaCount;
	private MasterdataService	masterdataService;

	public int getCreatingMediaCount() {
		return this.creatingMediaCount;
	}

	public ProfilePresenter(EventBus eventBus, long userId) {
		super(eventBus);

		Log.d(TAG, "constructor " + this.toString());
		this.userId = userId;
		this.mediaService = ServiceFactory.getInstance().getMediaService();
		this.userService = ServiceFactory.getInstance().getUserService();
		this.authService = ServiceFactory.getInstance().getAuthService();
		this.subscriptionService = ServiceFactory.getInstance().getSubscriptionService();
		this.bannedService = ServiceFactory.getInstance().getBannedService();
		this.masterdataService = ServiceFactory.getInstance().getMasterdataService();

		// Page size used by both the first and the following media requests.
		this.mLimitItemsEachRequest = Config.REQUEST_LIMIT_ITEMS;
	}

	@Override
	protected Observable<ListDto<Media>> createDataObservable(boolean isPullToRefreshed) {
		// The refresh flag is ignored, so a pull-to-refresh fetches the same first page as the
		// initial load, passing null as the second argument.
		return this.mediaService.getUserMedias(this.userId, null, this.mLimitItemsEachRequest);
	}

	@Override
	protected Observable<ListDto<Media>> createNextDataObservable() {
		// mNextPagination is held by the base presenter and is passed through unchanged.
		return this.mediaService.getNextUserMedias(this.userId, this.mLimitItemsEachRequest, this.mNextPagination);
	}

	@Override
	protected BaseListService getService() {
		return this.mediaService;
	}

	public long getCurrentUserId() {
		return this.authService.getCurrentUserId();
	}

	/**
	 * Fetches one user and hands it to the view. On error showDataUser is still called without
	 * setData, so the screen is refreshed with whatever data it already had.
	 */
	public void loadData(long userId) {
		Disposable d = this.userService.get(userId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeWith(new DisposableObserver<SingleDto<User>>() {
					@Override
					public void onNext(SingleDto<User> response) {
						if (ProfilePresenter.this.isViewAttached()) {
							User model = response.getData();

							getView().setData(model);
							getView().showDataUser();
						}
					}

					@Override
					public void onError(final Throwable e) {
						e.printStackTrace();
						if (ProfilePresenter.this.isViewAttached()) {
							getView().showDataUser();
						}
					}

					@Override
					public void onComplete() {
					}
				});
		// Kept in the subscriptions set held by the base presenter.
		this.subscriptions.add(d);
	}

	public void createMultipartMedia(final Media media) {
		// Counted before the request starts, so getCreatingMediaCount already includes this upload
		// while it is in flight.
		this.creatingMediaCount++;
		this.mediaService.createMultipart(media)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserver<SingleDto<Media>>() {
					@Override
					public void onNext(SingleDto<Media> response) {
						ProfilePresenter.this.creatingMediaCount--;
						if (ProfilePresenter.this.isViewAttached()) {
							ProfilePresenter.this.getView().onCreateMediaSuccess(response.getData());
						}
					}

					@Override
					public void onError(final Throwable e) {
						ProfilePresenter.this.creatingMediaCount--;
						e.printStackTrace();
						// The error toast uses the main activity rather than this view, so it
						// shows even when the profile view is detached, as long as that activity
						// instance exists.
						if (MainActivity.getInstance() != null) {
							Toast.makeText(MainActivity.getInstance(), R.string.error_upload_photo, Toast.LENGTH_SHORT)
									.show();
						}
						if (ProfilePresenter.this.isViewAttached()) {
							ProfilePresenter.this.getView().onCreateMediaError();
						}
					}

					@Override
					public void onComplete() {
					}

				});
	}

	/**
	 * Sends avatarPath to changeMyAvatar, and userId plays no part. The returned user replaces the
	 * view's data.
	 */
	public void changeAvatar(String avatarPath) {
		this.userService.changeMyAvatar(avatarPath)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserver<SingleDto<User>>() {
					@Override
					public void onNext(SingleDto<User> response) {
						if (isViewAttached()) {
							getView().setData(response.getData());
							getView().showDataUser();
						}
					}

					@Override
					public void onError(final Throwable e) {
						// The temporary avatar URL is cleared whether or not a view is attached.
						User.setMyTempAvatarUrl(null);
						if (isViewAttached()) {
							getView().showError(e, false);
						}
					}

					@Override
					public void onComplete() {
					}
				});
	}

	public void follow(User user) {
		// Any return value is dropped here, and the view changes through the FollowEvent handler
		// below.
		this.subscriptionService.follow(user.getId());
	}

	@Subscribe
	public void onEvent(FollowEvent event) {
		// When addPendingEvent returns false the view is updated at once; when it returns true the
		// event is not applied here. Every handler below follows the same pattern.
		if (!this.addPendingEvent(event)) {
			getView().updateFollowStatus(event.getUserId(), true);
		}
	}

	@Subscribe
	public void onEvent(UnfollowEvent event) {
		if (!this.addPendingEvent(event)) {
			getView().updateFollowStatus(event.getUserId(), false);
		}
	}

	@Subscribe
	public void onEvent(SubscribeIdolEvent event) {
		if (!this.addPendingEvent(event)) {
			getView().updateSubscribeStatus(event.getIdolId(), true);
		}
	}

	@Subscribe
	public void onEvent(UnsubscribeIdolEvent event) {
		if (!this.addPendingEvent(event)) {
			getView().updateSubscribeStatus(event.getIdolId(), false);
		}
	}

	public void ban(long viewerId) {
		// Bans at level BANNED with 0L as the third argument. The result is not subscribed here,
		// and the ban reaches the view through BannedViewerEvent.
		this.bannedService.ban(viewerId, Constant.BanLevel.BANNED, 0L);
	}

	@Subscribe
	public void onEvent(final BannedViewerEvent event) {
		// Events about other viewers are dropped, so only a ban of the user this profile shows
		// changes its ban level.
		if (event.getBannedViewer().getViewerId() != this.userId) {
			return;
		}

		if (!this.addPendingEvent(event)) {
			getView().updateBanLevel(Constant.BanLevel.BANNED);
		}
	}

	public void unban(long viewerId) {
		// Unlike ban, this subscribes itself and sets ban level 0 on success; a failure leaves the
		// view unchanged.
		this.bannedService.unban(viewerId, Constant.BanLevel.BANNED, 0L).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(new DisposableObserver<SingleDto<BannedViewer>>() {

					@Override
					public void onNext(@NonNull SingleDto<BannedViewer> t) {
						if (ProfilePresenter.this.isViewAttached()) {
							ProfilePresenter.this.getView().updateBanLevel(0);
						}
					}

					@Override
					public void onError(@NonNull Throwable e) {

					}

					@Override
					public void onComplete() {

					}
				});
	}

	public List<BanReason> getBanReasons() {
		return this.masterdataService.getBanReasons();
	}

	public void report(User object, BanReason selectedReason) {
		// The report is sent with the reason's id. None of the callbacks act, so the screen gets
		// no feedback on success or failure.
		this.userService.reportUser(object, selectedReason.getId())
		.subscribeOn(Schedulers.io())
		.observeOn(AndroidSchedulers.mainThread())
		.subscribe(new DisposableObserver<SingleDto<Empty>>() {
			@Override
			public void onNext(@NonNull SingleDto<Empty> t) {

			}

			@Override
			public void onError(@NonNull Throwable e) {

			}

			@Override
			public void onComplete() {

			}
		});
	}

	/**
	 * ThreadMode.MAIN delivers this on the main thread whatever thread posted it, while the other
	 * handlers use the default mode and run on the posting thread.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final FinishDeletingMediaEvent event) {
		if (!this.addPendingEvent(event)) {
			getView().finishDeletingMedia(event.getMediaId());
		}
	}
}
