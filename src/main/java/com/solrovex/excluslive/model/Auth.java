/*
 * Holds a stored login record: an id, a token string and the User it belongs to. AuthDao uses the
 * full constructor and the setters to build it from a table row.
 */
package com.solrovex.excluslive.model;

import com.solrovex.core.model.BaseModel;

public class Auth extends BaseModel {

    protected long id;
    private String token;
    private User user;

    public Auth() {
    }

    public Auth(long id, String token, User user) {
        this.id = id;
        this.token = token;
        this.user = user;
    }

    @Override
    public long getId() {
        return id;
    }

    @Override
    public void setId(long id) {
        this.id = id;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
