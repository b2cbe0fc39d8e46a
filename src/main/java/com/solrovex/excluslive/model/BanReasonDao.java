/*
 * Maps BanReason objects to the BAN_REASON SQLite table through greenDAO. createTable and
 * dropTable manage the schema. bindValues writes the id and description into statement slots 1 and
 * 2, and readKey and readEntity read them back from cursor columns offset and offset+1. The id is
 * the row key, and an insert copies the new row id into the entity.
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
 * DAO for table "BAN_REASON".
*/
public class BanReasonDao extends AbstractDao<BanReason, Long> {

    public static final String TABLENAME = "BAN_REASON";

    /**
     * Properties of entity BanReason.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 and 1 match the cursor offsets in readEntity and the column order in
         * createTable.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Description = new Property(1, String.class, "description", false, "DESCRIPTION");
    }


    public BanReasonDao(DaoConfig config) {
        super(config);
    }
    
    public BanReasonDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id as INTEGER PRIMARY KEY makes it SQLite's rowid; DESCRIPTION may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BAN_REASON\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"DESCRIPTION\" TEXT);"); // 1: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BAN_REASON\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BanReason entity) {
        // Clearing first makes a skipped null description bind SQL NULL rather than a value left
        // over from an earlier entity on this reused statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BanReason entity) {
        stmt.clearBindings();
        // Same two slots and null handling as the DatabaseStatement version above.
        stmt.bindLong(1, entity.getId());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(2, description);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 2, for example, the key comes from column 2 and the description from column
        // 3.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public BanReason readEntity(Cursor cursor, int offset) {
        // A NULL description column becomes a null field.
        BanReason entity = new BanReason( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // description
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BanReason entity, int offset) {
        // Refills an existing entity in place using the same columns as the constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setDescription(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BanReason entity, long rowId) {
        // The rowid SQLite assigned becomes the entity's id, matching the _id column.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BanReason entity) {
        // A null entity gives a null key; any other entity yields its primitive id boxed.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BanReason entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
