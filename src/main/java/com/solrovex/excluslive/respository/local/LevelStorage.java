/*
 * Gives Level the base greenDAO storage. The params-based get and getList return null; key
 * lookups, inserts, deletes and getListAll are inherited from BaseGreenDaoStorage.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.excluslive.model.DaoMaster;
import com.solrovex.excluslive.model.Level;

import java.util.List;
import java.util.Map;

public class LevelStorage extends BaseGreenDaoStorage<Level> {
    public LevelStorage(DaoMaster daoMaster) {
        super(daoMaster, Level.class);
    }

    @Override
    public Level get(Map<String, Object> params) {
        return null;
    }

    @Override
    public List<Level> getList(Map<String, String> params) {
        return null;
    }
}
