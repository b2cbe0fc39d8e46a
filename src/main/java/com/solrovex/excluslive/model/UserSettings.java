/*
 * Exposes two int flags and a long threshold through getters only; this class itself never assigns
 * them, so a plain new instance reports 0 for each.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

/**
 * Flags are 1 for on. topFanRequirement is in tokens.
 */
public class UserSettings extends BaseModel {

    private int notificationEnabled;
    private int publicPremiumFans;
    private long topFanRequirement;

    public int getNotificationEnabled() {
        return notificationEnabled;
    }

    public int getPublicPremiumFans() {
        return publicPremiumFans;
    }

    public long getTopFanRequirement() {
        return topFanRequirement;
    }
}
