/*
 * Gives IapItem the base greenDAO storage. get with a params map and getList both return null;
 * lookups by id and full-table loads come from BaseGreenDaoStorage.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.excluslive.model.DaoMaster;
import com.solrovex.excluslive.model.IapItem;

import java.util.List;
import java.util.Map;

public class IapItemStorage extends BaseGreenDaoStorage<IapItem> {
    public IapItemStorage(DaoMaster daoMaster) {
        super(daoMaster, IapItem.class);
    }

    @Override
    public IapItem get(Map<String, Object> params) {
        return null;
    }

    @Override
    public List<IapItem> getList(Map<String, String> params) {
        return null;
    }
}
