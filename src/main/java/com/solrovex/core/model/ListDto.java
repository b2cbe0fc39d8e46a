/*
 * Generic holder for a list response with data, meta and pagination.
 */
package com.solrovex.core.model;

import java.util.ArrayList;
import java.util.List;

/**
 * Envelope of a list response: data, meta and the paging cursors.
 */
public class ListDto<T> {
    private List<T> data;
    private Meta meta;
    private Pagination pagination;

    /**
     * Starts with an empty list, so getData returns a list until setData replaces it.
     */
    public ListDto() {
        this.data = new ArrayList<>();
    }

    public ListDto(List<T> data) {
        this.data = data;
    }

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }

    public Meta getMeta() {
        return meta;
    }

    public Pagination getPagination() {
        return pagination;
    }
}
