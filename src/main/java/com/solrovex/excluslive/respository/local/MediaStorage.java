/*
 * Stores Media through the base greenDAO storage. getList ignores its params and returns every
 * stored row with no expiry check, while the map-based get returns null.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.excluslive.model.DaoMaster;
import com.solrovex.excluslive.model.Media;

import java.util.List;
import java.util.Map;

public class MediaStorage extends BaseGreenDaoStorage<Media> {
    public MediaStorage(DaoMaster daoMaster) {
        super(daoMaster, Media.class);
    }

    @Override
    public List<Media> getList(Map<String, String> params) {
        return getDao().loadAll();
    }

    @Override
    public Media get(Map<String, Object> params) {
        return null;
    }
}
