/*
 * Maps Banner objects to rows of the BANNER SQLite table for greenDAO: createTable and dropTable
 * manage the schema, bindValues copies an entity into a prepared statement, and readEntity
 * rebuilds one from a cursor row. Each Properties ordinal is the entity's column offset in the
 * cursor, and each bind position is that ordinal plus one, since SQL parameters count from 1.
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
 * DAO for table "BANNER".
*/
public class BannerDao extends AbstractDao<Banner, Long> {

    public static final String TABLENAME = "BANNER";

    /**
     * Properties of entity Banner.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ThumbnailUrl = new Property(1, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
    }


    public BannerDao(DaoConfig config) {
        super(config);
    }
    
    public BannerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL fail instead
        // of doing nothing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"BANNER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"THUMBNAIL_URL\" TEXT);"); // 1: thumbnailUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"BANNER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Banner entity) {
        // Clearing first leaves parameter 2 NULL when thumbnailUrl is null, instead of the value
        // bound for the previous entity on a reused statement.
        stmt.clearBindings();
        // The primitive id is always bound, so an unsaved Banner with id 0 is written with _id 0.
        stmt.bindLong(1, entity.getId());
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(2, thumbnailUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Banner entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(2, thumbnailUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Banner readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; the isNull check keeps a NULL
        // THUMBNAIL_URL as a Java null.
        Banner entity = new Banner( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // thumbnailUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Banner entity, int offset) {
        // Refreshes an existing instance in place, overwriting both fields.
        entity.setId(cursor.getLong(offset + 0));
        entity.setThumbnailUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Banner entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so SQLite's rowid is the same value and is copied back
        // into the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Banner entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Banner entity) {
        // Throws on every call; with a primitive id there is no keyless state to report.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
