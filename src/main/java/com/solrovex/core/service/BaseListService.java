/*
 * RxJava helpers that let a list service enrich each item it fetches before the result reaches the
 * caller. Subclasses supply the page loaders and override addItemInfo(T); the returned Functions
 * are meant for flatMap on the service's DTO streams. Only the original DTO object is passed on,
 * so enrichment shows only through changes made to the items themselves.
 */
package com.solrovex.core.service;

import com.solrovex.core.model.ListDto;
import com.solrovex.core.model.Pagination;
import com.solrovex.core.model.SingleDto;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import java.util.List;

public abstract class BaseListService<T> {
    public abstract Observable<ListDto<T>> getList(int page);
    public abstract Observable<ListDto<T>> getPreviousList(int page, Pagination listDto);
    public abstract Observable<ListDto<T>> getNextList(int page, Pagination listDto);

    /**
     * Runs addItemInfo on every item, waits for all of them through toList, and then emits the
     * untouched listDto once. An empty data list still emits the DTO, and an error from any item
     * fails the whole stream.
     */
    protected Function<ListDto<T>, Observable<ListDto<T>>> addListInfo() {
        return new Function<ListDto<T>, Observable<ListDto<T>>>() {
            @Override
            public Observable<ListDto<T>> apply(@NonNull final ListDto<T> listDto) throws Exception {
                return Observable.fromArray((T[]) listDto.getData().toArray())
                        .flatMap(new Function<T, Observable<T>>() {
                            @Override
                            public Observable<T> apply(@NonNull T item) throws Exception {
                                return addItemInfo(item);
                            }
                        })
                        .toList()
                        .flatMapObservable(new Function<List<T>, ObservableSource<ListDto<T>>>() {
                            @Override
                            public ObservableSource<ListDto<T>> apply(@NonNull List<T> list) throws Exception {
                                // The collected list is dropped; listDto already holds the same
                                // item objects.
                                return Observable.just(listDto);
                            }
                        });
            }
        };
    }

    protected Function<T, Observable<T>> addItemInfo() {
        return new Function<T, Observable<T>>() {
            @Override
            public Observable<T> apply(@NonNull T item) throws Exception {
                return addItemInfo(item);
            }
        };
    }

    /**
     * Default hook that passes the item through unchanged.
     */
    protected Observable<T> addItemInfo(T item) {
        return Observable.just(item);
    }

    /**
     * The DTO is emitted once for each value addItemInfo emits, so a hook that emits nothing drops
     * it. Null data fails, because RxJava 2 rejects nulls in just.
     */
    protected Function<SingleDto<T>, Observable<SingleDto<T>>> addSingleItemInfo() {
        return new Function<SingleDto<T>, Observable<SingleDto<T>>>() {
            @Override
            public Observable<SingleDto<T>> apply(@NonNull final SingleDto<T> singleDto) throws Exception {
                return Observable.just(singleDto.getData())
                        .flatMap(new Function<T, Observable<T>>() {
                            @Override
                            public Observable<T> apply(@NonNull T item) throws Exception {
                                return addItemInfo(item);
                            }
                        })
                        .flatMap(new Function<T, Observable<SingleDto<T>>>() {
                            @Override
                            public Observable<SingleDto<T>> apply(@NonNull T tObservable) throws Exception {
                                return Observable.just(singleDto);
                            }
                        });
            }
        };
    }
}
