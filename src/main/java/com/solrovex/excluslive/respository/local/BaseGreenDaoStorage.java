/*
 * Implements BaseStorage on greenDAO. Each operation fetches the DAO for the entity class from a
 * session opened on the shared DaoMaster, then loads, inserts or deletes by Long key. Entities can
 * carry a validTime expiry: add with setExpire stamps it, and the map-based get returns a row only
 * while that time is still ahead of the clock. Subclasses must supply getList and may override the
 * lookups.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.core.model.BaseModel;
import com.solrovex.core.repository.local.BaseStorage;
import com.solrovex.excluslive.model.DaoMaster;
import com.solrovex.excluslive.model.DaoSession;
import com.solrovex.excluslive.service.RepositoryOption;

import java.util.List;
import java.util.Map;

import org.greenrobot.greendao.AbstractDao;

public abstract class BaseGreenDaoStorage<T extends BaseModel> extends BaseStorage<T> {
    protected DaoMaster daoMaster;
    // How long a cached entry stays valid, in milliseconds
    protected long liveTime = 60 * 1000 * 2;

    public BaseGreenDaoStorage(DaoMaster daoMaster, Class<T> entityClass) {
        super(entityClass);
        this.daoMaster = daoMaster;
    }

    @Override
    public void add(List<T> data) {
        // insertOrReplace on each entity means one whose key already exists is overwritten, not
        // duplicated.
        for (T entity : data) {
            getDao().insertOrReplace(entity);
        }
    }

    public List<T> getListAll() {
        return getDao().loadAll();
    }

    @Override
    public void add(T data, boolean setExpire) {
        if (setExpire) {
            // Expiry is now plus liveTime (60 * 1000 * 2 = 120000 ms), so an entity added at
            // 1000000 ms is valid until 1120000 ms. Without setExpire, the entity keeps whatever
            // validTime it already carries.
            data.setValidTime(System.currentTimeMillis() + liveTime);
        }
        getDao().insertOrReplace(data);
    }

    @Override
    public T get(long id) {
        return getDao().load(id);
    }

    @Override
    public void delete(long id) {
        getDao().deleteByKey(id);
    }

    @Override
    public void clearDatabase() {

    }

    @Override
    public abstract List<T> getList(Map<String, String> params);

    @Override
    public T get(Map<String, Object> params) {
        // The ID option must be present and hold a Long. A missing key unboxes null and throws
        // NullPointerException, and an Integer value throws ClassCastException.
        long id = (long) params.get(RepositoryOption.ID.getOptionKey());
        T data = get(id);
        // An absent row and a row whose validTime has passed both give null.
        if (data != null && data.getValidTime() > System.currentTimeMillis()) {
            return data;
        }
        return null;
    }

    protected AbstractDao<T, Long> getDao() {
        // Unchecked cast: it assumes the DAO registered for entityClass uses Long keys.
        return (AbstractDao<T, Long>) getSession().getDao(entityClass);
    }

    protected DaoSession getSession() {
        // Each call opens a new DaoSession, so every DAO operation in this class runs in its own
        // session.
        return daoMaster.newSession();
    }
}
