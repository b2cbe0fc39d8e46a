/*
 * Retrofit service whose calls each take a full URL through @Url and return an Observable of the
 * whole Response with its body as a String. Callers can then read status and headers as well as
 * the body.
 */
package com.solrovex.core.repository.retrofit;

import io.reactivex.Observable;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Response;
import retrofit2.http.DELETE;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.PartMap;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

public interface RetrofitRequest {
    @GET
    Observable<Response<String>> get(@Url String url, @QueryMap Map<String, String> params);

    /**
     * PUT and DELETE, like GET, put the params in the query string and send no body.
     */
    @PUT
    Observable<Response<String>> put(@Url String url, @QueryMap Map<String, String> params);

    @DELETE
    Observable<Response<String>> delete(@Url String url, @QueryMap Map<String, String> params);

    /**
     * Params go in a form-encoded body rather than the URL.
     */
    @FormUrlEncoded
    @POST
    Observable<Response<String>> post(@Url String url, @FieldMap Map<String, String> params);

    /**
     * Sends the text parts from the map plus one extra file part in a single multipart POST.
     */
    @Multipart
    @POST
    Observable<Response<String>> postMultipart(@Url String url, @PartMap Map<String, RequestBody> params, @Part MultipartBody.Part image);
}
