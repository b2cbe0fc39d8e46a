// Stand-in for Twitter Kit's TwitterApiClient (the SDK is not served to this build): no network, every status update succeeds.
package com.twitter.sdk.android.core;

import android.os.Handler;
import android.os.Looper;

import com.twitter.sdk.android.core.models.Tweet;
import com.twitter.sdk.android.core.services.StatusesService;

import java.io.IOException;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Response;

public class TwitterApiClient {

    public StatusesService getStatusesService() {
        return new StatusesService() {
            @Override
            public Call<Tweet> update(String status, Long inReplyToStatusId, Boolean possiblySensitive, Double latitude,
                                      Double longitude, String placeId, Boolean displayCoordinates, Boolean trimUser,
                                      String mediaIds) {
                // Unlike Twitter Kit, nothing is sent: every argument but the status is ignored
                // and the update always succeeds.
                return new TweetCall(status);
            }
        };
    }

    private static class TweetCall implements Call<Tweet> {
        private final String status;
        private boolean executed;
        private boolean canceled;

        TweetCall(String status) {
            this.status = status;
        }

        @Override
        public Response<Tweet> execute() throws IOException {
            executed = true;
            return Response.success(new Tweet(status));
        }

        @Override
        public void enqueue(final retrofit2.Callback<Tweet> callback) {
            // Cancelling does not stop this delivery, and a second execute or enqueue does not
            // throw as a Retrofit call would.
            executed = true;
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onResponse(TweetCall.this, Response.success(new Tweet(status)));
                }
            });
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<Tweet> clone() {
            return new TweetCall(status);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("https://api.twitter.com/1.1/statuses/update.json").build();
        }
    }
}
