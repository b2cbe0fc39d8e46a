/*
 * Maps Trophy entities to a one-column SQLite table through greenDAO's AbstractDao, keyed by a
 * primitive long id. The bindValues overloads write the id into statements. readKey and readEntity
 * read it back from a cursor row, starting at a given column offset. After an insert, the row id
 * is copied into the entity.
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
 * DAO for table "TROPHY".
*/
public class TrophyDao extends AbstractDao<Trophy, Long> {

    public static final String TABLENAME = "TROPHY";

    /**
     * Properties of entity Trophy.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the cursor column relative to the row offset; plus one, it is the parameter
         * index bound below.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
    }


    public TrophyDao(DaoConfig config) {
        super(config);
    }
    
    public TrophyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With true the SQL reads CREATE TABLE IF NOT EXISTS "TROPHY" (...), so an existing table
        // is left as it is instead of raising an SQLite error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TROPHY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL );"); // 0: id
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TROPHY\"";
        // Without IF EXISTS, SQLite raises an error if the table is missing.
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Trophy entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Trophy entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 3, as in a wider joined row, the id comes from column 3.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Trophy readEntity(Cursor cursor, int offset) {
        Trophy entity = new Trophy( //
            cursor.getLong(offset + 0) // id
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Trophy entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Trophy entity, long rowId) {
        // _id is declared INTEGER PRIMARY KEY, which SQLite uses as the rowid, so the row id
        // copied here is the stored key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Trophy entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Trophy entity) {
        // Throws for every entity, so it cannot be used to test whether an id is set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
