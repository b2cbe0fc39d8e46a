/*
 * Describes one account as a serializable model: profile text, counters, flags and the viewer's
 * relationship to it, each with a getter and setter. A few derived checks sit on top of the
 * fields. isMe compares the id with the signed-in id from the auth service. getAvatarUrl uses isMe
 * to show a pending upload path for the current user. getAge turns the stored birthday seconds
 * into whole years. The temporary avatar path is class-wide, so every instance sees the same
 * value.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;
import com.solrovex.excluslive.service.ServiceFactory;
import com.solrovex.excluslive.util.StringUtils;

import java.io.Serializable;
import java.util.Calendar;

public class User extends BaseModel implements Serializable {

    static final long serialVersionUID = 0;

    /**
     * Local path of an avatar being uploaded; shown for the current user while it is set.
     */
    private static String myTempAvatarUrl;

    protected long id;
    private long validTime;
    private String username;
    private String fullName;
    private String avatarUrl;
    private String shortDescription;
    private String referralId;
    /** Unix time in seconds; 0 when unknown. */
    private int birthday;
    private long level;
    private long exp;
    /**
     * balance is an int, unlike the long balance2; setBalance(long) narrows into it.
     */
    private int balance;
    private long balance2;
    private long fanCount;
    private long premiumFanCount;
    private long idolCount;
    private long mediaCount;
    private long trophyCount;
    private long totalDonated;
    private int isLiving;
    private long isVerified;
    private long isFacebookConnected;
    private long isGoogleConnected;
    private long isTwitterConnected;
    private MyRelationship myRelationship;

    public User() {
    }

    /**
     * Parameter order matches the USER table's column order, which UserDao.readEntity relies on
     * when it passes cursor values positionally.
     */
    public User(long id, long validTime, String username, String fullName, String avatarUrl, String shortDescription,
            String referralId, int birthday, long level, long exp, int balance, long balance2, long fanCount,
            long premiumFanCount, long idolCount, long mediaCount, long trophyCount, long totalDonated, int isLiving,
            long isVerified, long isFacebookConnected, long isGoogleConnected, long isTwitterConnected,
            MyRelationship myRelationship) {
        this.id = id;
        this.validTime = validTime;
        this.username = username;
        this.fullName = fullName;
        this.avatarUrl = avatarUrl;
        this.shortDescription = shortDescription;
        this.referralId = referralId;
        this.birthday = birthday;
        this.level = level;
        this.exp = exp;
        this.balance = balance;
        this.balance2 = balance2;
        this.fanCount = fanCount;
        this.premiumFanCount = premiumFanCount;
        this.idolCount = idolCount;
        this.mediaCount = mediaCount;
        this.trophyCount = trophyCount;
        this.totalDonated = totalDonated;
        this.isLiving = isLiving;
        this.isVerified = isVerified;
        this.isFacebookConnected = isFacebookConnected;
        this.isGoogleConnected = isGoogleConnected;
        this.isTwitterConnected = isTwitterConnected;
        this.myRelationship = myRelationship;
    }

    public static long getCurrentUserId() {
        // Looked up through the service on every call, so the result follows whoever is signed in
        // at that moment.
        return ServiceFactory.getInstance().getAuthService().getCurrentUserId();
    }

    /**
     * The field is static, so it is not serialized with instances and it stays in force until set
     * back to null. Only a null value stops getAvatarUrl from overriding.
     */
    public static void setMyTempAvatarUrl(String url) {
        myTempAvatarUrl = url;
    }

    public boolean isMe() {
        // Compares against a fresh lookup each time, so the same User object can flip between true
        // and false after a sign-in change.
        return id == getCurrentUserId();
    }

    public boolean isBanned() {
        // A missing relationship counts as not banned; any ban level above 0, such as 1, counts as
        // banned.
        return myRelationship != null && myRelationship.getBanLevel() > 0;
    }

    public boolean canEnablePremiumStream() {
        // Level 5 or higher qualifies; level 4 gives false.
        return level >= 5;
    }

    public CharSequence getVerifiedName() {
        return StringUtils.getUserFullName(this);
    }

    public int getAge() {
        Calendar birth = Calendar.getInstance();
        // 1000L makes the multiplication long; done in int, any birthday above 2147483 seconds
        // would overflow before becoming milliseconds. A birthday of 0 goes through the same
        // arithmetic as any other value.
        birth.setTimeInMillis(birthday * 1000L);
        Calendar now = Calendar.getInstance();
        // Starts from the difference in calendar years, with both calendars in the device's
        // default time zone.
        int age = now.get(Calendar.YEAR) - birth.get(Calendar.YEAR);
        // Subtracts one while this year's birthday is still ahead. Take someone born on day 20 of
        // a month, checked on day 10 of that same month 34 years later: 34 - 1 = 33. On day 20 it
        // stays 34.
        if (now.get(Calendar.MONTH) < birth.get(Calendar.MONTH)
                || (now.get(Calendar.MONTH) == birth.get(Calendar.MONTH)
                && now.get(Calendar.DAY_OF_MONTH) < birth.get(Calendar.DAY_OF_MONTH))) {
            age--;
        }
        return age;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    @Override
    public long getValidTime() {
        return validTime;
    }

    @Override
    public void setValidTime(long validTime) {
        this.validTime = validTime;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFullName() {
        return fullName;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public String getAvatarUrl() {
        // Only the current user sees the pending upload path. Every other User gets the stored
        // avatarUrl, and so does the current user once the path is null.
        if (myTempAvatarUrl != null && isMe()) {
            return myTempAvatarUrl;
        }
        return avatarUrl;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public String getShortDescription() {
        return shortDescription;
    }

    public void setShortDescription(String shortDescription) {
        this.shortDescription = shortDescription;
    }

    public String getReferralId() {
        return referralId;
    }

    public void setReferralId(String referralId) {
        this.referralId = referralId;
    }

    public int getBirthday() {
        return birthday;
    }

    public void setBirthday(int birthday) {
        this.birthday = birthday;
    }

    public long getLevel() {
        return level;
    }

    public void setLevel(long level) {
        this.level = level;
    }

    public long getExp() {
        return exp;
    }

    public void setExp(long exp) {
        this.exp = exp;
    }

    public int getBalance() {
        return balance;
    }

    public void setBalance(int balance) {
        this.balance = balance;
    }

    public void setBalance(long balance) {
        // The cast keeps the low 32 bits, so values outside the int range wrap: 4294967301 (2^32 +
        // 5) becomes 5.
        this.balance = (int) balance;
    }

    public long getBalance2() {
        return balance2;
    }

    public void setBalance2(long balance2) {
        this.balance2 = balance2;
    }

    public long getFanCount() {
        return fanCount;
    }

    public void setFanCount(long fanCount) {
        this.fanCount = fanCount;
    }

    public long getPremiumFanCount() {
        return premiumFanCount;
    }

    public void setPremiumFanCount(long premiumFanCount) {
        this.premiumFanCount = premiumFanCount;
    }

    public long getIdolCount() {
        return idolCount;
    }

    public void setIdolCount(long idolCount) {
        this.idolCount = idolCount;
    }

    public long getMediaCount() {
        return mediaCount;
    }

    public void setMediaCount(long mediaCount) {
        this.mediaCount = mediaCount;
    }

    public long getTrophyCount() {
        return trophyCount;
    }

    public void setTrophyCount(long trophyCount) {
        this.trophyCount = trophyCount;
    }

    public long getTotalDonated() {
        return totalDonated;
    }

    public void setTotalDonated(long totalDonated) {
        this.totalDonated = totalDonated;
    }

    public int getIsLiving() {
        return isLiving;
    }

    public void setIsLiving(int isLiving) {
        this.isLiving = isLiving;
    }

    public long getIsVerified() {
        return isVerified;
    }

    public void setIsVerified(long isVerified) {
        this.isVerified = isVerified;
    }

    public long getIsFacebookConnected() {
        return isFacebookConnected;
    }

    public void setIsFacebookConnected(long isFacebookConnected) {
        this.isFacebookConnected = isFacebookConnected;
    }

    public long getIsGoogleConnected() {
        return isGoogleConnected;
    }

    public void setIsGoogleConnected(long isGoogleConnected) {
        this.isGoogleConnected = isGoogleConnected;
    }

    public long getIsTwitterConnected() {
        return isTwitterConnected;
    }

    public void setIsTwitterConnected(long isTwitterConnected) {
        this.isTwitterConnected = isTwitterConnected;
    }

    public MyRelationship getMyRelationship() {
        return myRelationship;
    }

    public void setMyRelationship(MyRelationship myRelationship) {
        this.myRelationship = myRelationship;
    }
}
