/*
 * A User that also carries one info string, given at construction or through setInfo; the
 * no-argument constructor leaves it null.
 */
package com.solrovex.excluslive.model;

public class TopUser extends User {
    private String info;

    public TopUser(String info) {
        this.info = info;
    }

    public TopUser() {
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

}
