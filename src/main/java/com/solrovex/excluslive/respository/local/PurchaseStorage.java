/*
 * Stores Purchase rows with greenDAO and adds queries on columns of the Purchase table: delete by
 * id, first match by linked user id, and all matches by SKU. getList returns a new empty list
 * whatever the params.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.excluslive.model.DaoMaster;
import com.solrovex.excluslive.model.DaoSession;
import com.solrovex.excluslive.model.Purchase;
import com.solrovex.excluslive.model.PurchaseDao;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PurchaseStorage extends BaseGreenDaoStorage<Purchase> {
    public PurchaseStorage(DaoMaster daoMaster) {
        super(daoMaster, Purchase.class);
    }

    @Override
    public List<Purchase> getList(Map<String, String> params) {
        return new ArrayList<>();
    }

    @Override
    public void delete(long id) {
        DaoSession daoSession = getSession();
        // The query and the delete use the same session, so the entity loaded here is removed
        // through that session's DAO. An id with no row leaves the table unchanged.
        List<Purchase> purchases = daoSession.getPurchaseDao().queryBuilder().where(PurchaseDao.Properties.Id.eq(id)).list();
        Purchase purchase = purchases.isEmpty() ? null : purchases.get(0);
        if (purchase != null) {
            daoSession.getPurchaseDao().delete(purchase);
        }
    }

    public Purchase getByLinkedUserId(long linkedUserId) {
        List<Purchase> purchases = getSession().getPurchaseDao().queryBuilder().where(PurchaseDao.Properties.LinkedUserId.eq(linkedUserId)).list();
        // Returns the first matching row, or null when none match. If several purchases share the
        // linked user id, the one returned follows the query's result order.
        return purchases.isEmpty() ? null : purchases.get(0);
    }

    public List<Purchase> getBySku(String sku) {
        // Returns every purchase whose SKU equals the argument, or an empty list when none match.
        return getSession().getPurchaseDao().queryBuilder().where(PurchaseDao.Properties.Sku.eq(sku)).list();
    }
}
