/*
 * Generic data source that reads models from a Retrofit string endpoint and can cache them in an
 * optional BaseStorage. Each remote call runs the same chain: a retrofitService request,
 * processServerResponseCode to take the body, Gson parsing into SingleDto or ListDto with
 * getModelConvertType, the processMetaData hook, and then a write of the result to local storage.
 * With storage present, get prefers the cached item, getList emits the cached list and then the
 * fresh one, and getMoreList emits remote results first and skips empty lists. Subclasses supply
 * the parse Type and can derive endpoints from repositoryOptions.
 */
package com.solrovex.core.repository;

import android.util.Log;

import com.google.gson.Gson;
import com.solrovex.core.model.BaseModel;
import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.local.BaseStorage;
import com.solrovex.core.repository.retrofit.RetrofitRequest;

import io.reactivex.Observable;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Predicate;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

public abstract class BaseRepository<T extends BaseModel> {
    /**
     * Null when built with the Retrofit-only constructor; every use of it checks for null first.
     */
    protected BaseStorage<T> localStorage;
    protected RetrofitRequest retrofitService;

    public BaseRepository(RetrofitRequest retrofitService, BaseStorage localStorage) {
        this.localStorage = localStorage;
        this.retrofitService = retrofitService;
    }

    public BaseRepository(RetrofitRequest retrofitService) {
        this.localStorage = null;
        this.retrofitService = retrofitService;
    }

    /**
     * The local observable is built when this method is called, so the cache read happens right
     * away. concat emits a cached item first and firstOrError then cancels, so the remote request
     * is used only when the cache is empty. If both sources are empty, the stream fails with
     * NoSuchElementException.
     */
    public Observable<SingleDto<T>> get(RepositoryParams params) {
        if (localStorage != null) {
            return Observable.concat(getFromLocal(params), getFromRetrofit(params))
                    .firstOrError()
                    .toObservable();
        }
        return getFromRetrofit(params);
    }

    public Observable<ListDto<T>> getList(RepositoryParams params) {
        if (localStorage != null) {
            // Emits twice when the network succeeds: first the cached list, then the remote list,
            // which doOnNext has already saved to storage.
            return Observable.concat(getListFromLocal(params), getListFromRetrofit(params));
        }

        return getListFromRetrofit(params);
    }

    /**
     * The local list is read when this method is called, before the remote page is saved. Empty
     * lists are dropped: if the remote page is empty and the cache holds 5 items, only the 5-item
     * list is emitted, and if both are empty, one empty ListDto is emitted. A remote error ends
     * the stream before the cache is used.
     */
    public Observable<ListDto<T>> getMoreList(RepositoryParams params) {
        if (localStorage != null) {
            return Observable.concat(getListFromRetrofit(params), getListFromLocal(params))
                    .filter(new Predicate<ListDto<T>>() {
                          @Override
                          public boolean test(@NonNull ListDto<T> ts) throws Exception {
                              return !ts.getData().isEmpty();
                          }
                    })
                    .defaultIfEmpty(new ListDto<T>());
        }

        return getListFromRetrofit(params);
    }

    /**
     * The default endpoint is an empty string; subclasses override this to build the path from
     * repositoryOptions.
     */
    protected String getRetrofitEndpoint(Map<String, Object> repositoryOptions) { return ""; }

    /**
     * The same Type parses both list and single responses, so it must match the shape of whatever
     * response the subclass requests.
     */
    protected abstract Type getModelConvertType();

    protected Observable<ListDto<T>> getListFromLocal(RepositoryParams params) {
        // List reads filter by requestOptions, while single reads in getFromLocal look up by
        // repositoryOptions.
        List<T> models = localStorage.getList(params.requestOptions);
        return Observable.just(new ListDto<T>(models));
    }

    protected Observable<ListDto<T>> getListFromRetrofit(RepositoryParams params) {
        String endpoint = getRetrofitEndpoint(params.repositoryOptions);
        return retrofitService.get(endpoint, params.requestOptions)
                .map(response -> processServerResponseCode(response))
                .flatMap(json -> getListDto(json))
                .doOnNext(listDto -> {
                    // Runs before downstream subscribers see the list, so the cache already holds
                    // the page when they do.
                    saveListDataToLocalStorage(listDto.getData());
                });
    }

    protected Observable<SingleDto<T>> getFromLocal(RepositoryParams params) {
        T model = localStorage.get(params.repositoryOptions);
        if (model != null) {
            return Observable.just(new SingleDto<T>(model));
        }

        // Emitting nothing lets concat in get fall through to the remote request.
        return Observable.empty();
    }

    protected Observable<SingleDto<T>> getFromRetrofit(RepositoryParams params) {
        String endpoint = getRetrofitEndpoint(params.repositoryOptions);
        return retrofitService.get(endpoint, params.requestOptions)
                .map(response -> processServerResponseCode(response))
                .flatMap(json -> getBaseDto(json))
                .doOnNext(baseDto -> {
                    saveDataToLocalStorage(baseDto.getData());
                });
    }

    protected String processServerResponseCode(Response<String> response) {
        Log.d("Retrofit response", "code " + response.code());

        // Retrofit's body() is null for an unsuccessful response, and RxJava 2 map turns a null
        // result into an error, so non-2xx codes end the stream before reaching Gson.
        return response.body();
    }

    /**
     * Runs inside flatMap after parsing; an override can replace or transform the DTO that is
     * emitted.
     */
    protected Observable<SingleDto<T>> processMetaData(SingleDto<T> singleDto) {
        return Observable.just(singleDto);
    }

    protected Observable<ListDto<T>> processMetaData(ListDto<T> listDto) {
        return Observable.just(listDto);
    }

    protected Observable<ListDto<T>> getListDto(String json) {
        // The unchecked assignment depends on getModelConvertType describing a ListDto.
        ListDto<T> listDto = new Gson().fromJson(json, getModelConvertType());
        return processMetaData(listDto);
    }

    protected Observable<SingleDto<T>> getBaseDto(String json) {
        SingleDto<T> singleDto = new Gson().fromJson(json, getModelConvertType());
        return processMetaData(singleDto);
    }

    protected void saveListDataToLocalStorage(List<T> models) {
        if (localStorage != null) {
            localStorage.add(models);
        }
    }

    protected void saveDataToLocalStorage(T model) {
        if (localStorage != null) {
            this.localStorage.add(model);
        }
    }

    /**
     * Same chain as getFromRetrofit, with the endpoint given by the caller instead of derived from
     * repositoryOptions.
     */
    protected Observable<SingleDto<T>> get(String endpoint, RepositoryParams params) {
        return retrofitService.get(endpoint, params.requestOptions)
                .map(response -> processServerResponseCode(response))
                .flatMap(json -> getBaseDto(json))
                .doOnNext(baseDto -> {
                    saveDataToLocalStorage(baseDto.getData());
                });
    }

    protected Observable<SingleDto<T>> create(String endpoint, RepositoryParams params) {
        return retrofitService.post(endpoint, params.requestOptions)
                .map(response -> processServerResponseCode(response))
                .flatMap(json -> getBaseDto(json))
                .doOnNext(baseDto -> saveDataToLocalStorage(baseDto.getData()));
    }

    /**
     * The PUT result is returned without a local-storage write.
     */
    protected Observable<SingleDto<T>> update(String endpoint, RepositoryParams params) {
        return retrofitService.put(endpoint, params.requestOptions)
                .map(response -> processServerResponseCode(response))
                .flatMap(json -> getBaseDto(json));
    }

    protected Observable<SingleDto<T>> remove(String endpoint, RepositoryParams params) {
        return retrofitService.delete(endpoint, params.requestOptions)
                .map(response -> processServerResponseCode(response))
                .flatMap(json -> getBaseDto(json))
                .doOnNext(baseDto -> saveDataToLocalStorage(baseDto.getData()));
    }

    /**
     * Sends requestOptionsMultipart and file; plain requestOptions are not used by this request.
     */
    protected Observable<SingleDto<T>> createMultipart(String endpoint, RepositoryParams params) {
        return retrofitService.postMultipart(endpoint, params.requestOptionsMultipart, params.file)
                .map(response -> processServerResponseCode(response))
                .flatMap(json -> getBaseDto(json))
                .doOnNext(baseDto -> saveDataToLocalStorage(baseDto.getData()));
    }

    protected Observable<ListDto<T>> getList(String endpoint, RepositoryParams params) {
        if (localStorage != null) {
            // Same local-then-remote double emission as getList(params), with the caller's
            // endpoint.
            return Observable.concat(getListFromLocal(params), getListFromRetrofit(endpoint, params));
        }

        return getListFromRetrofit(endpoint, params);
    }

    protected Observable<ListDto<T>> getMoreList(String endpoint, RepositoryParams params) {
        if (localStorage != null) {
            // Same remote-first, empty-skipping order as getMoreList(params), with the caller's
            // endpoint.
            return Observable.concat(getListFromRetrofit(endpoint, params), getListFromLocal(params))
                    .filter(new Predicate<ListDto<T>>() {
                        @Override
                        public boolean test(@NonNull ListDto<T> ts) throws Exception {
                            return !ts.getData().isEmpty();
                        }
                    })
                    .defaultIfEmpty(new ListDto<T>());
        }

        return getListFromRetrofit(endpoint, params);
    }

    protected Observable<ListDto<T>> getListFromRetrofit(String endpoint, RepositoryParams params) {
        return retrofitService.get(endpoint, params.requestOptions)
                .map(response -> processServerResponseCode(response))
                .flatMap(json -> getListDto(json))
                .doOnNext(listDto -> {
                    saveListDataToLocalStorage(listDto.getData());
                });
    }

    protected Observable<SingleDto<T>> getFromRetrofit(String endpoint, RepositoryParams params) {
        return retrofitService.get(endpoint, params.requestOptions)
                .map(response -> processServerResponseCode(response))
                .flatMap(json -> getBaseDto(json))
                .doOnNext(baseDto -> {
                    saveDataToLocalStorage(baseDto.getData());
                });
    }

    /**
     * Removes the cached model with this id; it does nothing when no storage is configured.
     */
    public void invalidate(long modelId) {
        if (localStorage != null) {
            localStorage.delete(modelId);
        }
    }

    /**
     * Returns null when there is no storage; otherwise it returns whatever the storage returns for
     * this id.
     */
    public T getFromLocal(long modelId) {
        if (localStorage != null) {
            return localStorage.get(modelId);
        }

        return null;
    }

    public void saveToLocal(T item) {
        if (localStorage != null) {
            localStorage.add(item, false);
        }
    }
}
