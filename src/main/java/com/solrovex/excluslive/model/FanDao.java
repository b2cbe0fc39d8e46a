/*
 * Maps Fan objects to the FAN SQLite table for greenDAO: schema creation and removal, binding an
 * entity into a statement, and rebuilding one from a cursor row. Seven columns follow the
 * Properties ordinals 0 to 6: _id, IDOL_ID, FAN_ID, IAP_ID, PURCHASED_AT, EXPIRED_AT and
 * CREATED_AT. IAP_ID is the only nullable column; the six long values always hold a number.
 */
package com.solrovex.excluslive.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "FAN".
*/
public class FanDao extends AbstractDao<Fan, Long> {

    public static final String TABLENAME = "FAN";

    /**
     * Properties of entity Fan.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property IdolId = new Property(1, long.class, "idolId", false, "IDOL_ID");
        public final static Property FanId = new Property(2, long.class, "fanId", false, "FAN_ID");
        /**
         * Typed String and nullable, unlike the six long properties around it.
         */
        public final static Property IapId = new Property(3, String.class, "iapId", false, "IAP_ID");
        public final static Property PurchasedAt = new Property(4, long.class, "purchasedAt", false, "PURCHASED_AT");
        public final static Property ExpiredAt = new Property(5, long.class, "expiredAt", false, "EXPIRED_AT");
        public final static Property CreatedAt = new Property(6, long.class, "createdAt", false, "CREATED_AT");
    }


    public FanDao(DaoConfig config) {
        super(config);
    }
    
    public FanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals, since readEntity reads by
        // position rather than by name.
        db.execSQL("CREATE TABLE " + constraint + "\"FAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"IDOL_ID\" INTEGER NOT NULL ," + // 1: idolId
                "\"FAN_ID\" INTEGER NOT NULL ," + // 2: fanId
                "\"IAP_ID\" TEXT," + // 3: iapId
                "\"PURCHASED_AT\" INTEGER NOT NULL ," + // 4: purchasedAt
                "\"EXPIRED_AT\" INTEGER NOT NULL ," + // 5: expiredAt
                "\"CREATED_AT\" INTEGER NOT NULL );"); // 6: createdAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"FAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Fan entity) {
        // clearBindings resets parameter 4, so a null iapId reaches the row as NULL rather than a
        // previous entity's value.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getIdolId());
        stmt.bindLong(3, entity.getFanId());
 
        String iapId = entity.getIapId();
        if (iapId != null) {
            // Positions are fixed: skipping parameter 4 for a null iapId does not shift the three
            // values after it, which still go to 5, 6 and 7.
            stmt.bindString(4, iapId);
        }
        stmt.bindLong(5, entity.getPurchasedAt());
        stmt.bindLong(6, entity.getExpiredAt());
        stmt.bindLong(7, entity.getCreatedAt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Fan entity) {
        // Same binding as the DatabaseStatement overload above; both must change together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getIdolId());
        stmt.bindLong(3, entity.getFanId());
 
        String iapId = entity.getIapId();
        if (iapId != null) {
            stmt.bindString(4, iapId);
        }
        stmt.bindLong(5, entity.getPurchasedAt());
        stmt.bindLong(6, entity.getExpiredAt());
        stmt.bindLong(7, entity.getCreatedAt());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Fan readEntity(Cursor cursor, int offset) {
        // Arguments must be in the order the Fan constructor takes them; with offset 0, columns 0
        // to 6 are read, and only column 3 is null-checked because only IAP_ID can be NULL.
        Fan entity = new Fan( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // idolId
            cursor.getLong(offset + 2), // fanId
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // iapId
            cursor.getLong(offset + 4), // purchasedAt
            cursor.getLong(offset + 5), // expiredAt
            cursor.getLong(offset + 6) // createdAt
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Fan entity, int offset) {
        // Refreshes an existing Fan in place; all seven fields are overwritten, with iapId
        // becoming null when its column is NULL.
        entity.setId(cursor.getLong(offset + 0));
        entity.setIdolId(cursor.getLong(offset + 1));
        entity.setFanId(cursor.getLong(offset + 2));
        entity.setIapId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPurchasedAt(cursor.getLong(offset + 4));
        entity.setExpiredAt(cursor.getLong(offset + 5));
        entity.setCreatedAt(cursor.getLong(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Fan entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the rowid returned by the insert equals it and becomes
        // the entity's id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Fan entity) {
        // Null only for a null entity; an unsaved Fan with id 0 still yields 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Fan entity) {
        // Throws on every call; a primitive id has no keyless state.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
