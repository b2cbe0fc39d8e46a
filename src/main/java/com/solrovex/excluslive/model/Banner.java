/*
 * Banner entity with a long id and a thumbnail URL, which BannerDao maps to the BANNER table; the
 * no-argument constructor leaves id at 0 and thumbnailUrl null.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class Banner extends BaseModel {

    protected long id;
    private String thumbnailUrl;

    public Banner() {
    }

    public Banner(long id, String thumbnailUrl) {
        this.id = id;
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
