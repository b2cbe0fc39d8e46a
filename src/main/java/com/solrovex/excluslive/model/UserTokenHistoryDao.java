/*
 * Maps UserTokenHistory entries to the USER_TOKEN_HISTORY SQLite table through greenDAO's
 * AbstractDao, keyed by a primitive long id. Each property ordinal fixes both the statement
 * parameter index (ordinal plus one) and the cursor column (row offset plus ordinal). The embedded
 * User travels through UserConverter as text. After an insert, the row id is copied back into the
 * entry.
 */
package com.solrovex.excluslive.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrovex.excluslive.model.converter.UserConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_TOKEN_HISTORY".
*/
public class UserTokenHistoryDao extends AbstractDao<UserTokenHistory, Long> {

    public static final String TABLENAME = "USER_TOKEN_HISTORY";

    /**
     * Properties of entity UserTokenHistory.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property SourceId = new Property(1, long.class, "sourceId", false, "SOURCE_ID");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property Value = new Property(3, int.class, "value", false, "VALUE");
        public final static Property CreatedAt = new Property(4, long.class, "createdAt", false, "CREATED_AT");
        /**
         * Typed as String because the USER column holds UserConverter's text form of the whole
         * User, not a reference to the USER table.
         */
        public final static Property User = new Property(5, String.class, "user", false, "USER");
    }

    /**
     * Shared by both bind overloads and both read paths of this DAO.
     */
    private final UserConverter userConverter = new UserConverter();

    public UserTokenHistoryDao(DaoConfig config) {
        super(config);
    }
    
    public UserTokenHistoryDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // true gives CREATE TABLE IF NOT EXISTS "USER_TOKEN_HISTORY" (...), so repeated calls
        // leave the existing table alone.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"USER_TOKEN_HISTORY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SOURCE_ID\" INTEGER NOT NULL ," + // 1: sourceId
                "\"TITLE\" TEXT," + // 2: title
                "\"VALUE\" INTEGER NOT NULL ," + // 3: value
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 4: createdAt
                "\"USER\" TEXT);"); // 5: user
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite raises an error when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_TOKEN_HISTORY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserTokenHistory entity) {
        // Clearing first makes title and user NULL when they are skipped below, instead of keeping
        // values bound earlier on this statement.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSourceId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getValue());
        stmt.bindLong(5, entity.getCreatedAt());
 
        User user = entity.getUser();
        if (user != null) {
            // The User is stored as the converter's string; a null user leaves parameter 6 NULL.
            stmt.bindString(6, userConverter.convertToDatabaseValue(user));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, UserTokenHistory entity) {
        // Same bindings as the DatabaseStatement overload; keep the two in step when columns
        // change.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getSourceId());
 
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        stmt.bindLong(4, entity.getValue());
        stmt.bindLong(5, entity.getCreatedAt());
 
        User user = entity.getUser();
        if (user != null) {
            stmt.bindString(6, userConverter.convertToDatabaseValue(user));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads the id from column offset + 0, for example column 2 when the entry's columns start
        // at index 2.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public UserTokenHistory readEntity(Cursor cursor, int offset) {
        // Constructor arguments come positionally from columns offset + 0 to offset + 5, matching
        // the Properties ordinals. NULL title or user columns become null, and the converter is
        // not called for them.
        UserTokenHistory entity = new UserTokenHistory( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // sourceId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.getInt(offset + 3), // value
            cursor.getLong(offset + 4), // createdAt
            cursor.isNull(offset + 5) ? null : userConverter.convertToEntityProperty(cursor.getString(offset + 5)) // user
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserTokenHistory entity, int offset) {
        // Refreshes an existing entry in place, overwriting all six fields including the id.
        entity.setId(cursor.getLong(offset + 0));
        entity.setSourceId(cursor.getLong(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setValue(cursor.getInt(offset + 3));
        entity.setCreatedAt(cursor.getLong(offset + 4));
        entity.setUser(cursor.isNull(offset + 5) ? null : userConverter.convertToEntityProperty(cursor.getString(offset + 5)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserTokenHistory entity, long rowId) {
        // _id is INTEGER PRIMARY KEY and so aliases the SQLite rowid, which makes the insert's row
        // id the entry's key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserTokenHistory entity) {
        if(entity != null) {
            // A non-null entry always yields a key because the id is a primitive long; 0 is
            // returned for an entry whose id was never set.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserTokenHistory entity) {
        // Throws for every entry, so it cannot serve as a test for whether an id has been set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
