/*
 * Stores TopUser entities in the single-column TOP_USER table through greenDAO's AbstractDao. Only
 * the info string is written and read. Fields that TopUser inherits from User are neither bound by
 * bindValues nor set by readEntity. The table has no key column, so every key method returns null
 * or false regardless of the entity.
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
 * DAO for table "TOP_USER".
*/
public class TopUserDao extends AbstractDao<TopUser, Void> {

    public static final String TABLENAME = "TOP_USER";

    /**
     * Properties of entity TopUser.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is both the only column position and the cursor offset; its bind index is 1.
         */
        public final static Property Info = new Property(0, String.class, "info", false, "INFO");
    }


    public TopUserDao(DaoConfig config) {
        super(config);
    }
    
    public TopUserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"TOP_USER\" (" + //
                "\"INFO\" TEXT);"); // 0: info
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"TOP_USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, TopUser entity) {
        // Clearing first means a null info leaves index 1 unbound and stores NULL, rather than a
        // value left over from an earlier bind.
        stmt.clearBindings();
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(1, info);
        }
    }

    /**
     * Identical to the DatabaseStatement overload; the two have to change together, or the two
     * write paths store different rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, TopUser entity) {
        stmt.clearBindings();
 
        String info = entity.getInfo();
        if (info != null) {
            stmt.bindString(1, info);
        }
    }

    /**
     * Always null because there is no key column; the cursor is not read.
     */
    @Override
    public Void readKey(Cursor cursor, int offset) {
        return null;
    }    

    /**
     * A NULL INFO column produces a TopUser with null info; the fields inherited from User are
     * left to the TopUser constructor.
     */
    @Override
    public TopUser readEntity(Cursor cursor, int offset) {
        TopUser entity = new TopUser( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // info
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, TopUser entity, int offset) {
        entity.setInfo(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
     }
    
    @Override
    protected final Void updateKeyAfterInsert(TopUser entity, long rowId) {
        // Unsupported or missing PK type
        return null;
    }
    
    /**
     * Returns null even for an entity that has been stored, since the table has no key to report.
     */
    @Override
    public Void getKey(TopUser entity) {
        return null;
    }

    /**
     * Returns false for every entity, stored or not, so no TopUser is ever treated as keyed.
     */
    @Override
    public boolean hasKey(TopUser entity) {
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
