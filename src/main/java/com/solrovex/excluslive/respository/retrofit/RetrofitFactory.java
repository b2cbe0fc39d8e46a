/*
 * Lazily creates one factory; once init runs, it holds a single Retrofit service for the API
 * server. Each request passes through an OkHttp interceptor that reads the current token at send
 * time, so signing in or out takes effect without rebuilding the client. Repositories get the
 * service from getRetrofitService. Replies go through the scalars converter and are wrapped as
 * RxJava 2 types.
 */
package com.solrovex.excluslive.respository.retrofit;

import android.text.TextUtils;

import com.solrovex.core.repository.retrofit.RetrofitRequest;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.service.RequestOption;
import com.solrovex.excluslive.service.ServiceFactory;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Holds the one Retrofit service on Config.getApiServer(). While a user is signed in, each request
 * carries the token as the auth_token query parameter.
 */
public class RetrofitFactory {
    private static RetrofitFactory instance;

    /**
     * Null until init runs, so getRetrofitService returns null if called before init.
     */
    private RetrofitRequest retrofitService;

    private RetrofitFactory() {
    }

    public static RetrofitFactory getInstance() {
        if (instance == null) {
            instance = new RetrofitFactory();
        }
        return instance;
    }

    /**
     * Must run after Config.initialize, so the base URL from dev.json is used.
     */
    public void init() {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The token is read on every request, not when the client is built.
                    String token = ServiceFactory.getInstance().getAuthService().getCurrentToken();
                    // A null or empty token leaves the request unchanged, so calls made while
                    // signed out go out without auth_token.
                    if (!TextUtils.isEmpty(token)) {
                        // setQueryParameter replaces any auth_token already in the URL instead of
                        // adding a second one.
                        request = request.newBuilder()
                                .url(request.url().newBuilder()
                                        .setQueryParameter(RequestOption.AUTH_TOKEN.getOptionKey(), token)
                                        .build())
                                .build();
                    }
                    return chain.proceed(request);
                })
                .build();

        // Config.getApiServer must already hold its final value here, because the base URL is
        // fixed when the client is built.
        retrofitService = new Retrofit.Builder()
                .baseUrl(Config.getApiServer())
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(RetrofitRequest.class);
    }

    public RetrofitRequest getRetrofitService() {
        return retrofitService;
    }
}
