/*
 * Serializable holder for a name, an image URL and a current coin count, readable through getters
 * only; serialVersionUID is fixed at 0.
 */
package com.solrovex.excluslive.model;

import java.io.Serializable;

public class Campaign implements Serializable {

    static final long serialVersionUID = 0;

    private String name;
    private String imageUrl;
    private long coinCurrent;

    public String getName() {
        return name;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public long getCoinCurrent() {
        return coinCurrent;
    }
}
