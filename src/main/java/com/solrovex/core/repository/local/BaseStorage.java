/*
 * Abstract persistence for BaseModel subclasses, reached by long id or by parameter maps; the
 * one-argument add always calls the two-argument add with replace set to true.
 */
package com.solrovex.core.repository.local;

import com.solrovex.core.model.BaseModel;

import java.util.List;
import java.util.Map;

public abstract class BaseStorage<T extends BaseModel> {
    protected Class<T> entityClass;

    public BaseStorage(Class<T> cls) {
        this.entityClass = cls;
    }

    public abstract T get(long id);
    public abstract T get(Map<String, Object> params);
    public abstract List<T> getList(Map<String, String> params);
    public void add(T object) {
        add(object, true);
    }
    public abstract void add(T object, boolean replace);
    public abstract void delete(long id);
    public abstract void add(List<T> objects);
    /**
     * Does nothing by default; subclasses override it to wipe their store.
     */
    public void clearDatabase() {

    }
}
