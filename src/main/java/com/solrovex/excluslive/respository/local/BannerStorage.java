/*
 * Gives Banner the base greenDAO storage. getList returns a new empty list for any params and the
 * map-based get returns null, leaving reads by id and full-table reads to the base class.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.excluslive.model.Banner;
import com.solrovex.excluslive.model.DaoMaster;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerStorage extends BaseGreenDaoStorage<Banner> {
    public BannerStorage(DaoMaster daoMaster) {
        super(daoMaster, Banner.class);
    }

    @Override
    public List<Banner> getList(Map<String, String> params) {
        return new ArrayList<>();
    }

    @Override
    public Banner get(Map<String, Object> params) {
        return null;
    }
}
