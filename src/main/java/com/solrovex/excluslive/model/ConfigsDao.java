/*
 * Maps Configs objects to the CONFIGS SQLite table for greenDAO: schema creation and removal,
 * binding an entity's id and exploreBannerUrl into a statement, and reading them back from a
 * cursor. Column order is fixed by the Properties ordinals, 0 for _id and 1 for
 * EXPLORE_BANNER_URL, and every bind, read and CREATE column must follow it.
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
 * DAO for table "CONFIGS".
*/
public class ConfigsDao extends AbstractDao<Configs, Long> {

    public static final String TABLENAME = "CONFIGS";

    /**
     * Properties of entity Configs.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * The column name EXPLORE_BANNER_URL here must match the one in createTable, since queries
         * built from this Property use it.
         */
        public final static Property ExploreBannerUrl = new Property(1, String.class, "exploreBannerUrl", false, "EXPLORE_BANNER_URL");
    }


    public ConfigsDao(DaoConfig config) {
        super(config);
    }
    
    public ConfigsDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is the only NOT NULL column; EXPLORE_BANNER_URL may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"CONFIGS\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"EXPLORE_BANNER_URL\" TEXT);"); // 1: exploreBannerUrl
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONFIGS\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Configs entity) {
        // clearBindings lets a null exploreBannerUrl reach the database as NULL on a reused
        // statement, rather than the previous entity's URL.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String exploreBannerUrl = entity.getExploreBannerUrl();
        if (exploreBannerUrl != null) {
            stmt.bindString(2, exploreBannerUrl);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Configs entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String exploreBannerUrl = entity.getExploreBannerUrl();
        if (exploreBannerUrl != null) {
            stmt.bindString(2, exploreBannerUrl);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Configs readEntity(Cursor cursor, int offset) {
        // A NULL URL column becomes null instead of being read as a string.
        Configs entity = new Configs( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // exploreBannerUrl
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Configs entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setExploreBannerUrl(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Configs entity, long rowId) {
        // After insert the assigned rowid, which equals _id here, is written into the entity and
        // returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Configs entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Configs entity) {
        // Throws on every call, since a primitive id leaves no way to tell a keyless entity.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
