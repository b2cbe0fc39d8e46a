/*
 * Mutable entity with an id, a long exp and a nullable description. LevelDao builds it through the
 * three-argument constructor, whose argument order matches the columns _id, EXP and DESCRIPTION.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class Level extends BaseModel {

    /**
     * Protected and overrides BaseModel's id accessors.
     */
    protected long id;
    private long exp;
    private String description;

    public Level() {
    }

    public Level(long id, long exp, String description) {
        this.id = id;
        this.exp = exp;
        this.description = description;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
