/*
 * Relays tweet composer upload broadcasts to the sharing-dialog listeners registered with
 * SocialService. An upload-success action calls twitterSharingViaDialogCompleted on each listener,
 * an upload-failure action calls twitterSharingViaDialogFailed, and any other action is ignored.
 */
package com.solrovex.excluslive.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.service.SocialService;

import java.util.ArrayList;

/**
 * Receiver for receiving Twitter result
 */

public class TwitterReceiver extends BroadcastReceiver {

    /**
     * Looked up once, when the receiver object is created.
     */
    private SocialService socialService = ServiceFactory.getInstance().getSocialService();

    @Override
    public void onReceive(Context context, Intent intent) {
        // The loop runs over a copy, so a listener that adds or removes listeners during its
        // callback does not change the list being looped over.
        ArrayList<SocialService.SocialSharingViaDialogListener> dialogListeners = new ArrayList<>(socialService.getSocialSharingViaDialogListeners());
        if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_SUCCESS".equals(intent.getAction())) {
            for (SocialService.SocialSharingViaDialogListener listener : dialogListeners) {
                listener.twitterSharingViaDialogCompleted();
            }
        } else if ("com.twitter.sdk.android.tweetcomposer.UPLOAD_FAILURE".equals(intent.getAction())) {
            for (SocialService.SocialSharingViaDialogListener listener : dialogListeners) {
                listener.twitterSharingViaDialogFailed();
            }
        }
    }
}
