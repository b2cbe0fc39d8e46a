/*
 * Gives Item the base greenDAO storage. The map-based get and getList both return null, so reads
 * use get(long id) or getListAll from the base class.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.excluslive.model.DaoMaster;
import com.solrovex.excluslive.model.Item;

import java.util.List;
import java.util.Map;

public class ItemStorage extends BaseGreenDaoStorage<Item> {
    public ItemStorage(DaoMaster daoMaster) {
        super(daoMaster, Item.class);
    }

    @Override
    public Item get(Map<String, Object> params) {
        return null;
    }

    @Override
    public List<Item> getList(Map<String, String> params) {
        return null;
    }
}
