/*
 * Lists the explore sort criteria, each carrying the request string that getValue returns.
 */
package com.solrovex.excluslive.fragment.explore;

public enum  ExploreCriteria {
    MOST_VIEWERS("most_viewers"), NEWEST("newest"), NEARBY("nearby");
    private String value;
    public String getValue() {
        return value;
    }

    ExploreCriteria(String name) {
        this.value = name;
    }
}
