package com.solrovex.core.model;

/**
 * Paging cursors sent by the server; sent back as p_after / p_before.
 */
public class Pagination {
    private String after;
    private String before;

    public String getAfter() {
        return after;
    }

    public String getBefore() {
        return before;
    }
}
