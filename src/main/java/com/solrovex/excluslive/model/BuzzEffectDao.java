/*
 * Maps BuzzEffect objects to the BUZZ_EFFECT table for greenDAO, with schema creation and removal,
 * statement binding and cursor reading. Both columns are NOT NULL integers matching the entity's
 * two long fields, so every row read back has a value in each, and the Properties ordinals 0 and 1
 * fix their column order.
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
 * DAO for table "BUZZ_EFFECT".
*/
public class BuzzEffectDao extends AbstractDao<BuzzEffect, Long> {

    public static final String TABLENAME = "BUZZ_EFFECT";

    /**
     * Properties of entity BuzzEffect.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Price = new Property(1, long.class, "price", false, "PRICE");
    }


    public BuzzEffectDao(DaoConfig config) {
        super(config);
    }
    
    public BuzzEffectDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The PRICE NOT NULL constraint matches the primitive price; a price of 0 is stored as 0,
        // not NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"BUZZ_EFFECT\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"PRICE\" INTEGER NOT NULL );"); // 1: price
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BUZZ_EFFECT\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, BuzzEffect entity) {
        // Both parameters are bound on every call, so no parameter is ever left unbound and
        // clearBindings only resets the statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPrice());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, BuzzEffect entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getPrice());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public BuzzEffect readEntity(Cursor cursor, int offset) {
        // Column offset + 0 is the id and offset + 1 the price; with offset 3 in a joined query
        // they are read from columns 3 and 4.
        BuzzEffect entity = new BuzzEffect( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1) // price
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, BuzzEffect entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setPrice(cursor.getLong(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(BuzzEffect entity, long rowId) {
        // Copies the rowid SQLite assigned into the entity; for an INTEGER PRIMARY KEY column it
        // equals _id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(BuzzEffect entity) {
        // Returns null only for a null entity; any other entity yields its id, even 0.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(BuzzEffect entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
