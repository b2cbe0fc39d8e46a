/*
 * Keeps at most one Auth row in the local greenDAO table. add clears the table before inserting,
 * get returns the first stored row or null, and deleteCurrentAuth empties it.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.excluslive.model.Auth;
import com.solrovex.excluslive.model.DaoMaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class AuthStorage extends BaseGreenDaoStorage<Auth> {
    public AuthStorage(DaoMaster daoMaster) {
        super(daoMaster, Auth.class);
    }

    @Override
    public List<Auth> getList(Map<String, String> params) {
        return new ArrayList<>();
    }

    @Override
    public Auth get(Map<String, Object> params) {
        // Loads every row and, unlike the base get, does no validTime check; the params map is not
        // consulted.
        List<Auth> auth = getDao().loadAll();

        if(auth.size() > 0)
        {
            return auth.get(0);
        }

        // An empty table gives null.
        return null;
    }

    @Override
    public void add(Auth data) {
        // Clearing first leaves only the newest Auth, so index 0 in get is always that one.
        getDao().deleteAll();
        super.add(data);
    }

    public void deleteCurrentAuth() {
        getDao().deleteAll();
    }
}
