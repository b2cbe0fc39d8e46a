package com.solrovex.excluslive.model.live;

import com.solrovex.excluslive.model.User;

/**
 * This is data user is sent from server at stats stream
 */
public class TopViewer extends User{

    /**
     * This class declares only one constructor, so creating an instance in code requires a coin
     * total.
     */
    private long totalCoin;

    public TopViewer(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public void setTotalCoin(long totalCoin) {
        this.totalCoin = totalCoin;
    }

    public long getTotalCoin() {
        return totalCoin;
    }
}
