/*
 * Mutable query settings for one leaderboard list: the period, the range and the ranking
 * criterion. Each enum constant carries a lowercase text value, read through getValue. One
 * instance is shared by a page fragment and its presenter, so a setter call changes what both of
 * them see.
 */
package com.solrovex.excluslive.fragment.leaderboards.leaderboard;

public class LeaderboardOptions {
    private Period period;
    private Range range;
    private Criteria criteria;

    public void setCriteria(Criteria criteria) {
        this.criteria = criteria;
    }

    public void setPeriod(Period period) {
        this.period = period;
    }

    public void setRange(Range range) {
        this.range = range;
    }

    public Period getPeriod() {
        return period;
    }

    public Range getRange() {
        return range;
    }

    public Criteria getCriteria() {
        return criteria;
    }

    public LeaderboardOptions(Period period, Range range, Criteria criteria) {
        this.period = period;
        this.range = range;
        this.criteria = criteria;
    }

    /**
     * LeaderboardsAdapter splits these criteria by range: the first three go to GLOBAL and the
     * last three to MY_FANS.
     */
    public enum Criteria {
        VIEWERS("viewers"),
        DONATION("donation"),
        NEW_FANS("new_fans"),
        GIFTS("gifts"),
        LOYALTY("loyalty"),
        SHARES("shares");

        private String value;

        Criteria(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Range {
        GLOBAL("global"),
        MY_FANS("my_fans");

        private String value;

        Range(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }

    public enum Period {
        DAY("day"),
        WEEK("week"),
        MONTH("month");

        private String value;

        Period(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
