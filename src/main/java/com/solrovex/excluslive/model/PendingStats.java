/*
 * Carries a count, a total of coins and a list of User objects, set and read through plain
 * accessors that perform no checks.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

import java.util.List;

public class PendingStats extends BaseModel {

    private long count;
    private long totalCoins;
    /**
     * Stays null until setUsers is called; the list reference is kept exactly as given.
     */
    private List<User> users;

    public void setCount(long count) {
      this.count = count;
    }

    public void setTotalCoins(long totalCoins) {
      this.totalCoins = totalCoins;
    }

    public void setUsers(List<User> users) {
      this.users = users;
    }

    public long getCount() {
      return count;
    }

    public long getTotalCoins() {
      return totalCoins;
    }

    public List<User> getUsers() {
      return users;
    }
}
