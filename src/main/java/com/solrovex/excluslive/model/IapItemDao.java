/*
 * Maps IapItem objects to rows of the IAP_ITEM SQLite table through greenDAO's AbstractDao, keyed
 * by the long id in _id. createTable and dropTable manage the schema, the bindValues overloads
 * write an entity into a statement, and readKey and readEntity rebuild one from a cursor row
 * starting at a given offset. Column positions are shared by Properties, the CREATE TABLE text,
 * the bind indexes and the cursor offsets, so all four must change together.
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
 * DAO for table "IAP_ITEM".
*/
public class IapItemDao extends AbstractDao<IapItem, Long> {

    public static final String TABLENAME = "IAP_ITEM";

    /**
     * Properties of entity IapItem.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * The first argument is the column position and matches the cursor offset used for this
         * field; only Id is flagged as primary key.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property IapId = new Property(1, String.class, "iapId", false, "IAP_ID");
        public final static Property Type = new Property(2, String.class, "type", false, "TYPE");
        public final static Property Value = new Property(3, long.class, "value", false, "VALUE");
        public final static Property Bonus = new Property(4, long.class, "bonus", false, "BONUS");
        public final static Property Description = new Property(5, String.class, "description", false, "DESCRIPTION");
        public final static Property Price = new Property(6, String.class, "price", false, "PRICE");
    }


    public IapItemDao(DaoConfig config) {
        super(config);
    }
    
    public IapItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, which SQLite
        // skips when the table exists; with false it fails on an existing table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // VALUE and BONUS are NOT NULL because their fields are primitive longs that always hold a
        // value; the four text columns accept NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"IAP_ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"IAP_ID\" TEXT," + // 1: iapId
                "\"TYPE\" TEXT," + // 2: type
                "\"VALUE\" INTEGER NOT NULL ," + // 3: value
                "\"BONUS\" INTEGER NOT NULL ," + // 4: bonus
                "\"DESCRIPTION\" TEXT," + // 5: description
                "\"PRICE\" TEXT);"); // 6: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"IAP_ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, IapItem entity) {
        // Clearing first means a string field skipped below for being null binds as NULL, not a
        // value left from an earlier bind on this statement.
        stmt.clearBindings();
        // Bind indexes are one-based, so column position n binds at n + 1, from id at 1 to price
        // at 7.
        stmt.bindLong(1, entity.getId());
 
        String iapId = entity.getIapId();
        if (iapId != null) {
            stmt.bindString(2, iapId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        stmt.bindLong(4, entity.getValue());
        stmt.bindLong(5, entity.getBonus());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(7, price);
        }
    }

    /**
     * Same bindings as the overload above, for Android's SQLiteStatement; a column change must be
     * made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, IapItem entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String iapId = entity.getIapId();
        if (iapId != null) {
            stmt.bindString(2, iapId);
        }
 
        String type = entity.getType();
        if (type != null) {
            stmt.bindString(3, type);
        }
        stmt.bindLong(4, entity.getValue());
        stmt.bindLong(5, entity.getBonus());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(6, description);
        }
 
        String price = entity.getPrice();
        if (price != null) {
            stmt.bindString(7, price);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public IapItem readEntity(Cursor cursor, int offset) {
        // isNull checks turn SQL NULL text into Java null, while the long columns are read
        // directly because the schema forbids NULL there.
        IapItem entity = new IapItem( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // iapId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // type
            cursor.getLong(offset + 3), // value
            cursor.getLong(offset + 4), // bonus
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // description
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // price
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, IapItem entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setIapId(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setType(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.getLong(offset + 3));
        entity.setBonus(cursor.getLong(offset + 4));
        entity.setDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPrice(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(IapItem entity, long rowId) {
        // Copies the row id SQLite assigned into the entity, so after insert getId equals _id;
        // rowId 12 sets id to 12 and returns 12.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(IapItem entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(IapItem entity) {
        // id is a primitive long and never null, so there is no absent-key state to test, and
        // every call throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
