/*
 * Gives Trophy the base greenDAO storage. Both map-based lookups return null, so reads by key and
 * getListAll from BaseGreenDaoStorage are the usable paths.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.excluslive.model.DaoMaster;
import com.solrovex.excluslive.model.Trophy;

import java.util.List;
import java.util.Map;

public class TrophyStorage extends BaseGreenDaoStorage<Trophy> {
    public TrophyStorage(DaoMaster daoMaster) {
        super(daoMaster, Trophy.class);
    }

    @Override
    public Trophy get(Map<String, Object> params) {
        return null;
    }

    @Override
    public List<Trophy> getList(Map<String, String> params) {
        return null;
    }
}
