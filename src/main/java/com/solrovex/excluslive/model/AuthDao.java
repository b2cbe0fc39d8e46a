/*
 * Maps Auth objects to the AUTH SQLite table through greenDAO. createTable and dropTable manage
 * the schema. bindValues writes id, token and user into statement slots 1 to 3, and readKey and
 * readEntity read them back from cursor columns offset to offset+2. The User is kept in one TEXT
 * column, converted to text by UserConverter when binding and back when reading. The id is the row
 * key, and after an insert the new row id is written back into the entity.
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
 * DAO for table "AUTH".
*/
public class AuthDao extends AbstractDao<Auth, Long> {

    public static final String TABLENAME = "AUTH";

    /**
     * Properties of entity Auth.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 2 match the cursor offsets in readEntity and the column order in
         * createTable. User is typed String because only its converted text is stored.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Token = new Property(1, String.class, "token", false, "TOKEN");
        public final static Property User = new Property(2, String.class, "user", false, "USER");
    }

    /**
     * One converter instance serves every bind and read in this DAO.
     */
    private final UserConverter userConverter = new UserConverter();

    public AuthDao(DaoConfig config) {
        super(config);
    }
    
    public AuthDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists false, creating a table that already exists makes execSQL fail.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"AUTH\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"TOKEN\" TEXT," + // 1: token
                "\"USER\" TEXT);"); // 2: user
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"AUTH\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Auth entity) {
        // Statements are reused, and null token or user values are skipped below; clearing first
        // makes a skipped slot bind SQL NULL instead of the previous entity's value.
        stmt.clearBindings();
        // Bind slots are 1-based: 1 is _id, 2 is TOKEN and 3 is USER.
        stmt.bindLong(1, entity.getId());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        User user = entity.getUser();
        if (user != null) {
            stmt.bindString(3, userConverter.convertToDatabaseValue(user));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Auth entity) {
        stmt.clearBindings();
        // Same slot layout and null handling as the DatabaseStatement version above, for the
        // platform SQLiteStatement type.
        stmt.bindLong(1, entity.getId());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(2, token);
        }
 
        User user = entity.getUser();
        if (user != null) {
            stmt.bindString(3, userConverter.convertToDatabaseValue(user));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits at the offset itself; with offset 3, for example, id is read from column 3,
        // token from 4 and user from 5.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Auth readEntity(Cursor cursor, int offset) {
        // A NULL column becomes a null field, and the user text goes through the converter only
        // when it is present.
        Auth entity = new Auth( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // token
            cursor.isNull(offset + 2) ? null : userConverter.convertToEntityProperty(cursor.getString(offset + 2)) // user
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Auth entity, int offset) {
        // Refills an existing entity in place with the same column layout and null rules as the
        // constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setToken(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setUser(cursor.isNull(offset + 2) ? null : userConverter.convertToEntityProperty(cursor.getString(offset + 2)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Auth entity, long rowId) {
        // Because _id is an INTEGER PRIMARY KEY, SQLite uses it as the rowid, so the returned row
        // id is the new id.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Auth entity) {
        // Boxes the primitive id, so a saved entity never yields null here; only a null entity
        // does.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Auth entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
