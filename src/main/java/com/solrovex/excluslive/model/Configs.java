/*
 * Entity with a long id and an explore-banner URL, mapped by ConfigsDao to the CONFIGS table; the
 * no-argument constructor leaves id 0 and the URL null for the DAO or a caller to fill.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class Configs extends BaseModel {

    protected long id;
    private String exploreBannerUrl;

    public Configs() {
    }

    public Configs(long id, String exploreBannerUrl) {
        this.id = id;
        this.exploreBannerUrl = exploreBannerUrl;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public String getExploreBannerUrl() {
        return exploreBannerUrl;
    }

    public void setExploreBannerUrl(String exploreBannerUrl) {
        this.exploreBannerUrl = exploreBannerUrl;
    }
}
