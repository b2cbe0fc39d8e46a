/*
 * Holds an age range and a list of genders for search, and saves them to and loads them from app
 * preferences as two longs and a comma-joined key string. The string constructor and
 * getGenderString undo each other. For example, the list MALE, OTHER is saved as "male,other" and
 * read back by splitting on commas and looking up each token with Gender.fromValue.
 */
package com.solrovex.excluslive.fragment.search;

import android.text.TextUtils;

import com.solrovex.excluslive.R;
import com.solrovex.excluslive.util.AppPreferences;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchFilter implements Serializable {

    /**
     * Default used when nothing has been saved yet: ages 18 to 80 and all three genders.
     * fromPreferences and both presenters hand out this same instance, so changing it through a
     * setter changes it for all of them.
     */
    public static SearchFilter DEFAULT_FILTER = new SearchFilter(18, 80, Arrays.asList(Gender.MALE, Gender.FEMALE, Gender.OTHER));

    private long minAge;
    private long maxAge;
    private List<Gender> genders = new ArrayList<>();

    public SearchFilter(long minAge, long maxAge, List<Gender> genders) {
        this.minAge = minAge;
        this.maxAge = maxAge;
        this.genders = genders;
    }

    public void setGenders(List<Gender> genders) {
        this.genders = genders;
    }

    public void setMaxAge(long maxAge) {
        this.maxAge = maxAge;
    }

    public void setMinAge(long minAge) {
        this.minAge = minAge;
    }

    public long getMinAge() {
        return minAge;
    }

    public long getMaxAge() {
        return maxAge;
    }

    public List<Gender> getGenders() {
        return genders;
    }

    public SearchFilter(long minAge, long maxAge, String genders) {
        this.maxAge= maxAge;
        this.minAge = minAge;
        // Tokens must match the keys exactly, with no spaces, and an unmatched token is added to
        // the list as null.
        for (String gender : genders.split(",")) {
            this.genders.add(Gender.fromValue(gender));
        }
    }

    @Override
    protected Object clone() throws CloneNotSupportedException {
        // The copy receives the same genders list object, not a new list.
        return new SearchFilter(this.minAge, this.maxAge, this.genders);
    }

    public String getGenderString() {
        List<String> keys = new ArrayList<>();
        for(Gender g: genders) {
            keys.add(g.getOptionKey());
        }

        return TextUtils.join(",", keys);
    }

    public void save (AppPreferences preferences) {
        preferences.save(R.string.key_search_filter_min_age, minAge);
        preferences.save(R.string.key_search_filter_max_age, maxAge);
        preferences.save(R.string.key_search_filter_genders, getGenderString());
    }

    public static SearchFilter fromPreferences(AppPreferences preferences) {
        String genderStr = preferences.getString(R.string.key_search_filter_genders);
        // An empty or null gender string is taken to mean no filter was saved. The stored ages are
        // then not read, and the default filter is returned instead.
        if (TextUtils.isEmpty(genderStr)) {
            return SearchFilter.DEFAULT_FILTER;
        }

        long minAge = preferences.getLong(R.string.key_search_filter_min_age);
        long maxAge = preferences.getLong(R.string.key_search_filter_max_age);

        return new SearchFilter(minAge, maxAge, genderStr);
    }
}
