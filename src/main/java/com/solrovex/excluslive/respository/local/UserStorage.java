/*
 * Stores User rows through the base greenDAO storage. getList returns a new empty list for any
 * params, and add(User) passes straight to the inherited add.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.excluslive.model.DaoMaster;
import com.solrovex.excluslive.model.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserStorage extends BaseGreenDaoStorage<User> {
    public UserStorage(DaoMaster daoMaster) {
        super(daoMaster, User.class);
    }

    @Override
    public List<User> getList(Map<String, String> params) {
        return new ArrayList<>();
    }

    @Override
    public void add(User data) {
        super.add(data);
    }
}
