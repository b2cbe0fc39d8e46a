/*
 * Read-only bundle of a version number, reference lists and a Configs object. Nothing in the class
 * assigns its fields, so each stays null (or 0 for version) unless set from outside. Its Level,
 * Item and IapItem lists hold the entity types that this package's DAOs store.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

import java.util.List;

public class Masterdata extends BaseModel {

    private long version;
    private List<Level> levels;
    private List<Trophy> trophys;
    private List<Item> items;
    private List<BanReason> banReasons;
    private List<BuzzEffect> buzzEffects;
    private Configs configs;
    private List<IapItem> iapItems;

    public long getVersion() {
        return version;
    }

    public List<Level> getLevels() {
        return levels;
    }

    public List<Trophy> getTrophys() {
        return trophys;
    }

    public List<Item> getItems() {
        return items;
    }

    public List<BanReason> getBanReasons() {
        return banReasons;
    }

    public List<BuzzEffect> getBuzzEffects() {
        return buzzEffects;
    }

    public Configs getConfigs() {
        return configs;
    }

    public List<IapItem> getIapItems() {
        return iapItems;
    }
}
