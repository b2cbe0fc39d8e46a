/*
 * Serializable base for mapped models. Its id and valid-time accessors return 0 and ignore writes
 * until a subclass overrides them.
 */
package com.solrovex.core.model;

import java.io.Serializable;

// Base class for mapping model
public class BaseModel implements Serializable {
    public long getValidTime() {return 0;}
    public long getId() {return 0;}
    public void setValidTime(long validTime) { }
    public void  setId(long id) {}
}
