package com.solrovex.core.model;

/**
 * Envelope of a single-object response: data and meta.
 */
public class SingleDto<T> {
    private T data;
    private Meta meta;

    public SingleDto(T data) {
        this.data = data;
    }

    public T getData() {
        return data;
    }

    public Meta getMeta() {
        return meta;
    }
}
