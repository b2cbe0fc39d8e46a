/*
 * Maps Level objects to the three-column LEVEL table through greenDAO's AbstractDao: _id is the
 * primary key, EXP a required integer and DESCRIPTION nullable text. Writes go through the
 * bindValues overloads and reads through readEntity. All of them use column positions 0 to 2,
 * which must stay aligned with Properties and createTable.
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
 * DAO for table "LEVEL".
*/
public class LevelDao extends AbstractDao<Level, Long> {

    public static final String TABLENAME = "LEVEL";

    /**
     * Properties of entity Level.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Position 0 carries the primary-key flag; Exp and Description follow at 1 and 2.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Exp = new Property(1, long.class, "exp", false, "EXP");
        public final static Property Description = new Property(2, String.class, "description", false, "DESCRIPTION");
    }


    public LevelDao(DaoConfig config) {
        super(config);
    }
    
    public LevelDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // EXP is NOT NULL to match the primitive exp field; with ifNotExists true an existing
        // table is kept.
        db.execSQL("CREATE TABLE " + constraint + "\"LEVEL\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"EXP\" INTEGER NOT NULL ," + // 1: exp
                "\"DESCRIPTION\" TEXT);"); // 2: description
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LEVEL\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Level entity) {
        // Clears first so that a null description, which is not bound, stores NULL and not a
        // leftover value.
        stmt.clearBindings();
        // The bind index is the column position plus one: id 1, exp 2, description 3.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getExp());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
    }

    /**
     * Same bindings for Android's SQLiteStatement; keep it in step with the overload above.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Level entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getExp());
 
        String description = entity.getDescription();
        if (description != null) {
            stmt.bindString(3, description);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Level readEntity(Cursor cursor, int offset) {
        // Only description needs an isNull check, because id and exp sit in non-null columns.
        Level entity = new Level( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // exp
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // description
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Level entity, int offset) {
        // Refills the passed instance in place from the same offsets.
        entity.setId(cursor.getLong(offset + 0));
        entity.setExp(cursor.getLong(offset + 1));
        entity.setDescription(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Level entity, long rowId) {
        // Writes the assigned row id back into the entity; rowId 5 sets id to 5 and returns 5.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Level entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Level entity) {
        // A primitive id is never null, so there is no missing key to test, and calls throw.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
