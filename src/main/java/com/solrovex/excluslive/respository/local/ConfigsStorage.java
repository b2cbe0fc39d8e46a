/*
 * Gives Configs the base greenDAO storage. Both map-based lookups return null, leaving key-based
 * reads, writes and getListAll to BaseGreenDaoStorage.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.excluslive.model.Configs;
import com.solrovex.excluslive.model.DaoMaster;

import java.util.List;
import java.util.Map;

public class ConfigsStorage extends BaseGreenDaoStorage<Configs> {
    public ConfigsStorage(DaoMaster daoMaster) {
        super(daoMaster, Configs.class);
    }

    @Override
    public Configs get(Map<String, Object> params) {
        return null;
    }

    @Override
    public List<Configs> getList(Map<String, String> params) {
        return null;
    }
}
