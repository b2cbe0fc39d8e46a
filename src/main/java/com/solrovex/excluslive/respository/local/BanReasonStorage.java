/*
 * Gives the BanReason entity the generic greenDAO storage of BaseGreenDaoStorage. Both map-based
 * lookups here return null, so reads go through get(long id) or getListAll.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.excluslive.model.BanReason;
import com.solrovex.excluslive.model.DaoMaster;

import java.util.List;
import java.util.Map;

public class BanReasonStorage extends BaseGreenDaoStorage<BanReason> {
    public BanReasonStorage(DaoMaster daoMaster) {
        super(daoMaster, BanReason.class);
    }

    @Override
    public BanReason get(Map<String, Object> params) {
        return null;
    }

    @Override
    public List<BanReason> getList(Map<String, String> params) {
        return null;
    }
}
