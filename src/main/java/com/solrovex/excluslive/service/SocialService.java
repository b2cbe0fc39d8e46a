/*
 * Shares a media item on Facebook, Twitter or Google+ and records successful shares with the
 * backend. Background sharing posts directly through the Facebook Graph API or the Twitter status
 * API and reports the outcome to the background listeners. Dialog sharing opens a network's own
 * UI, and only the Facebook dialog reports back, to the dialog listeners. Every path that reaches
 * a confirmed success calls sendSharing, which sends the media id, network name and share URL
 * through the social repository.
 */
package com.solrovex.excluslive.service;

import static com.solrovex.excluslive.service.RepositoryOption.MEDIA_ID;
import static com.solrovex.excluslive.service.RequestOption.SNS_TYPE;
import static com.solrovex.excluslive.service.RequestOption.URL;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.google.android.gms.plus.PlusShare;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.activity.AppActivity;
import com.solrovex.excluslive.activity.camera.CameraActivity;
import com.solrovex.excluslive.model.Empty;
import com.solrovex.excluslive.model.Media;
import com.solrovex.excluslive.respository.RepositoryFactory;
import com.solrovex.excluslive.respository.SocialRepository;
import com.solrovex.excluslive.util.Constant;
import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.Result;
import com.twitter.sdk.android.core.TwitterCore;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;
import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;
import com.twitter.sdk.android.tweetcomposer.ComposerActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;

public class SocialService {
    /**
     * Tag for the debug logs written by sendSharing.
     */
    private String LOG_TAG = "Social_Service";
    private SocialRepository socialRepository;
    /**
     * Notified of the outcomes of direct posts; the dialog list below is notified only by the
     * Facebook dialog.
     */
    private ArrayList<SocialSharingViaBackgroundListener> socialSharingViaBackgroundListeners;
    private ArrayList<SocialSharingViaDialogListener> socialSharingViaDialogListeners;

    /**
     * Returns the live list, not a copy, so changes made through it change who is notified.
     */
    public ArrayList<SocialSharingViaBackgroundListener> getSocialSharingViaBackgroundListeners() {
        return socialSharingViaBackgroundListeners;
    }

    public ArrayList<SocialSharingViaDialogListener> getSocialSharingViaDialogListeners() {
        return socialSharingViaDialogListeners;
    }

    /**
     * One success and one failure callback per network for posts made without a dialog.
     */
    public interface SocialSharingViaBackgroundListener {
        void facebookSharingViaBackgroundCompleted();
        void facebookSharingViaBackgroundFailed();
        void twitterSharingViaBackgroundCompleted();
        void twitterSharingViaBackgroundFailed();
        void googleSharingViaBackgroundCompleted();
        void googleSharingViaBackgroundFailed();
    }

    public interface SocialSharingViaDialogListener {
        void facebookSharingViaDialogCompleted();
        void facebookSharingViaDialogFailed();
        void twitterSharingViaDialogCompleted();
        void twitterSharingViaDialogFailed();
        void googleSharingViaDialogCompleted();
        void googleSharingViaDialogFailed();
    }

    public SocialService() {
        socialSharingViaBackgroundListeners = new ArrayList<>();
        socialSharingViaDialogListeners = new ArrayList<>();
        // The repository comes from RepositoryFactory once, at construction.
        socialRepository = RepositoryFactory.getInstance().getSocialRepository();
    }

    /**
     * ArrayList allows duplicates, so a listener added twice is called twice, and each remove call
     * drops only one occurrence.
     */
    public void addSocialSharingViaBackgroundListener(SocialSharingViaBackgroundListener listener) {
        socialSharingViaBackgroundListeners.add(listener);
    }
    public void removeSocialSharingViaBackgroundListener(SocialSharingViaBackgroundListener listener) {
        socialSharingViaBackgroundListeners.remove(listener);
    }
    public void addSocialSharingViaDialogListener(SocialSharingViaDialogListener listener) {
        socialSharingViaDialogListeners.add(listener);
    }
    public void removeSocialSharingViaDialogListener(SocialSharingViaDialogListener listener) {
        socialSharingViaDialogListeners.remove(listener);
    }

    /**
     * The caption's second format argument is empty because the link travels separately as the
     * "link" post parameter. Without a current Facebook token the method returns without posting
     * or calling any listener.
     */
    public void shareOnFacebook(Media media, AppActivity appActivity) {
        // SHARE_FACEBOOK_URL is a format string filled with the media id; a media with id 42 gives
        // the template with 42 in its slot.
        String url = String.format(Constant.SocialSharing.SHARE_FACEBOOK_URL, media.getId());
        String caption =  media.isMyMedia() ?
            appActivity.getApplicationContext().getString(R.string.share_my_media_message, media.getUser().getFullName(), "") :
            appActivity.getApplicationContext().getString(R.string.share_other_media_message, media.getUser().getFullName(), "");

        final Bundle postParameter = new Bundle();
        postParameter.putString("message", caption);
        postParameter.putString("link", url);
        if (AccessToken.getCurrentAccessToken() == null) {
            return;
        }

        // On this branch appActivity must be a CameraActivity, or the cast below throws
        // ClassCastException. After login succeeds the post is made, and cancel or error is
        // reported as a background failure.
        if (!AccessToken.getCurrentAccessToken().getPermissions().contains("publish_actions")) {
            // we need the publish permission in order to write the post in user's feed
            CallbackManager callbackManager = CallbackManager.Factory.create();
            ((CameraActivity) appActivity).setFacebookCallbackManager(callbackManager);
            LoginManager.getInstance().logInWithPublishPermissions(
                    appActivity,
                    Arrays.asList("publish_actions"));
            LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
                @Override
                public void onSuccess(LoginResult loginResult) {
                    // The post uses the updated token, because the private overload reads
                    // AccessToken.getCurrentAccessToken() when it runs.
                    shareOnFacebook(media, postParameter, url);
                }

                @Override
                public void onCancel() {
                    // This loop and the other background-listener loops iterate the live list, so
                    // a listener must not add or remove listeners from inside its callback.
                    for (SocialSharingViaBackgroundListener listener : socialSharingViaBackgroundListeners) {
                        listener.facebookSharingViaBackgroundFailed();
                    }
                }

                @Override
                public void onError(FacebookException error) {
                    for (SocialSharingViaBackgroundListener listener : socialSharingViaBackgroundListeners) {
                        listener.facebookSharingViaBackgroundFailed();
                    }
                }
            });
        } else {
            shareOnFacebook(media, postParameter, url);
        }
    }

    /**
     * Runs the Graph POST to /me/feed on a new thread, because executeAndWait blocks until the
     * request finishes. On success the share is recorded and listeners are told, and a response
     * error is reported as failure. An exception thrown while building or running the request is
     * only printed, and no listener is called.
     */
    private void shareOnFacebook(final Media media, final Bundle postParameter, final String url) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    GraphRequest request = new GraphRequest(AccessToken.getCurrentAccessToken(), "/me/feed",
                            postParameter, HttpMethod.POST, new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            if (response.getError() == null) {
                                // The share is recorded before listeners are told, so the backend
                                // call is already under way when they react.
                                sendSharing(media.getId(), "facebook", url);

                                for (SocialSharingViaBackgroundListener listener : socialSharingViaBackgroundListeners) {
                                    listener.facebookSharingViaBackgroundCompleted();
                                }
                            } else {
                                for (SocialSharingViaBackgroundListener listener : socialSharingViaBackgroundListeners) {
                                    listener.facebookSharingViaBackgroundFailed();
                                }
                            }
                        }
                    });
                    request.executeAndWait();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ).start();
    }

    public void shareOnTwitter(final Media media, AppActivity appActivity) {
        // Unlike the Facebook post, the URL goes into the caption text itself, because the status
        // update below sends only text.
        String url = String.format(Constant.SocialSharing.SHARE_TWITTER_URL, media.getId());
        String caption =  media.isMyMedia() ?
            appActivity.getApplicationContext().getString(R.string.share_my_media_message, media.getUser().getFullName(), url) :
            appActivity.getApplicationContext().getString(R.string.share_other_media_message, media.getUser().getFullName(), url);

        final String sharingUrl = url;
        StatusesService statusesService = TwitterCore.getInstance().getApiClient().getStatusesService();
        // Only the status text is set; every other update parameter is passed as null.
        Call<Tweet> call = statusesService.update(caption, null, null, null, null, null, null, null, null);

        // enqueue runs the request asynchronously and returns at once. Success records the share
        // and notifies the background listeners, while failure only notifies them.
        call.enqueue(new Callback<Tweet>() {
            @Override
            public void success(Result<Tweet> result) {
                sendSharing(media.getId(), "twitter", sharingUrl);

                for (SocialSharingViaBackgroundListener listener : socialSharingViaBackgroundListeners) {
                    listener.twitterSharingViaBackgroundCompleted();
                }
            }

            @Override
            public void failure(TwitterException exception) {
                for (SocialSharingViaBackgroundListener listener : socialSharingViaBackgroundListeners) {
                    listener.twitterSharingViaBackgroundFailed();
                }
            }
        });
    }

    /**
     * Shows the share dialog, then registers for its result. Cancel and error both count as
     * failure, and only success records the share. Listeners are called from a copy, since each
     * removes itself when called.
     */
    public void shareOnFacebookViaDialog(final Media media, AppActivity appActivity) {
        String url = String.format(Constant.SocialSharing.SHARE_FACEBOOK_URL, media.getId());
        final String sharingUrl = url;
        // The dialog is shown with just the link; no caption is set on this path.
        ShareDialog shareDialog = new ShareDialog(appActivity);
        shareDialog.show(new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(url))
                .build());

        // The callback manager is created after show() and stored on the activity, which must pass
        // it the dialog's activity result for the callback below to run.
        CallbackManager callbackManager = CallbackManager.Factory.create();
        appActivity.setFacebookCallbackManager(callbackManager);
        shareDialog.registerCallback(callbackManager, new FacebookCallback<Sharer.Result>() {
            @Override
            public void onSuccess(Sharer.Result result) {
                sendSharing(media.getId(), "facebook", sharingUrl);

                for (SocialSharingViaDialogListener listener : new ArrayList<>(socialSharingViaDialogListeners)) {
                    listener.facebookSharingViaDialogCompleted();
                }
            }

            @Override
            public void onCancel() {
                for (SocialSharingViaDialogListener listener : new ArrayList<>(socialSharingViaDialogListeners)) {
                    listener.facebookSharingViaDialogFailed();
                }
            }

            @Override
            public void onError(FacebookException e) {
                for (SocialSharingViaDialogListener listener : new ArrayList<>(socialSharingViaDialogListeners)) {
                    listener.facebookSharingViaDialogFailed();
                }
            }
        });
    }

    /**
     * Opens the Twitter composer prefilled with the caption, which includes the URL. No result is
     * tracked here, so this path neither records the share nor calls any listener.
     */
    public void shareOnTwitterViaDialog(Media media, AppActivity appActivity) {
        String url = String.format(Constant.SocialSharing.SHARE_TWITTER_URL, media.getId());
        String caption =  media.isMyMedia() ?
            appActivity.getApplicationContext().getString(R.string.share_my_media_message, media.getUser().getFullName(), url) :
            appActivity.getApplicationContext().getString(R.string.share_other_media_message, media.getUser().getFullName(), url);

        // This is null when no Twitter user is logged in, and it is passed to the builder as is.
        TwitterSession activeSession =
                TwitterCore.getInstance()
                        .getSessionManager().getActiveSession();

        final Intent intent = new ComposerActivity.Builder(appActivity)
                .session(activeSession)
                .text(caption)
                .createIntent();
        appActivity.startActivity(intent);
    }

    /**
     * The URL is set as the content URL rather than in the caption, so the caption's link argument
     * is empty. The outcome arrives in the activity's onActivityResult under
     * GOOGLE_PLUS_REQUEST_CODE, and nothing here records the share.
     */
    public void shareOnGoogleViaDialog(Media media, AppActivity appActivity) {
        String url = String.format(Constant.SocialSharing.SHARE_GOOGLE_URL, media.getId());
        String caption =    media.isMyMedia() ?
            appActivity.getApplicationContext().getString(R.string.share_my_media_message, media.getUser().getFullName(), "") :
            appActivity.getApplicationContext().getString(R.string.share_other_media_message, media.getUser().getFullName(), "");

        Intent shareIntent = new PlusShare.Builder(appActivity)
                .setType("text/plain")
                .setText(caption)
                .setContentUrl(Uri.parse(url))
                .getIntent();

        appActivity.startActivityForResult(shareIntent, Constant.SocialSharing.GOOGLE_PLUS_REQUEST_CODE);
    }

    /**
     * Records one share. The network name ("facebook" or "twitter" from the callers here) and the
     * URL go as request options, and the media id goes as a repository option.
     */
    public void sendSharing(long mediaId, String type, String url) {
        Map<String, String> requestOptions = new HashMap<>();
        requestOptions.put(SNS_TYPE.getOptionKey(), type);
        requestOptions.put(URL.getOptionKey(), url);

        Map<String, Object> repositoryOptions = new HashMap<>();
        repositoryOptions.put(MEDIA_ID.getOptionKey(), mediaId);

        // The call runs on the IO scheduler and delivers on the main thread. The result and any
        // error are only logged, and the returned Disposable is not kept.
        socialRepository.sendSharing(new RepositoryParams(requestOptions, repositoryOptions))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new DisposableObserver<SingleDto<Empty>>() {
                    @Override
                    public void onNext(SingleDto<Empty> response) {
                        Log.d(LOG_TAG, "onNext");
                    }

                    @Override
                    public void onError(Throwable error) {
                        Log.d(LOG_TAG, "onError");
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }
}
