/*
 * Gives BuzzEffect the base greenDAO storage. Both map-based lookups return null here, so the
 * id-based get, add, delete and getListAll from BaseGreenDaoStorage are the working paths.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.excluslive.model.BuzzEffect;
import com.solrovex.excluslive.model.DaoMaster;

import java.util.List;
import java.util.Map;

public class BuzzEffectStorage extends BaseGreenDaoStorage<BuzzEffect> {
    public BuzzEffectStorage(DaoMaster daoMaster) {
        super(daoMaster, BuzzEffect.class);
    }

    @Override
    public BuzzEffect get(Map<String, Object> params) {
        return null;
    }

    @Override
    public List<BuzzEffect> getList(Map<String, String> params) {
        return null;
    }


}
