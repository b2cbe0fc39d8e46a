/*
 * Maps MyRelationship objects to the MY_RELATIONSHIP table, which has three NOT NULL integer
 * columns and no primary key. Writing binds the three longs in column order, and reading passes
 * them to the entity's constructor or setters, so Properties ordinals, bind indices minus one and
 * cursor offsets must stay aligned. Because the key type is Void, readKey and getKey always return
 * null and hasKey always returns false.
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
 * DAO for table "MY_RELATIONSHIP".
*/
public class MyRelationshipDao extends AbstractDao<MyRelationship, Void> {

    public static final String TABLENAME = "MY_RELATIONSHIP";

    /**
     * Properties of entity MyRelationship.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Every property passes false for the primary-key flag, so the entity has no key property
         * at all.
         */
        public final static Property IsFollowed = new Property(0, long.class, "isFollowed", false, "IS_FOLLOWED");
        public final static Property IsSubscribed = new Property(1, long.class, "isSubscribed", false, "IS_SUBSCRIBED");
        public final static Property BanLevel = new Property(2, long.class, "banLevel", false, "BAN_LEVEL");
    }


    public MyRelationshipDao(DaoConfig config) {
        super(config);
    }
    
    public MyRelationshipDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // When ifNotExists is true, IF NOT EXISTS is added so that creating an existing table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_RELATIONSHIP\" (" + //
                "\"IS_FOLLOWED\" INTEGER NOT NULL ," + // 0: isFollowed
                "\"IS_SUBSCRIBED\" INTEGER NOT NULL ," + // 1: isSubscribed
                "\"BAN_LEVEL\" INTEGER NOT NULL );"); // 2: banLevel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_RELATIONSHIP\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyRelationship entity) {
        // Bind indices are 1-based: isFollowed at 1, isSubscribed at 2 and banLevel at 3. All
        // three values are primitives, so every slot is bound on each call.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIsFollowed());
        stmt.bindLong(2, entity.getIsSubscribed());
        stmt.bindLong(3, entity.getBanLevel());
    }

    /**
     * Must match the DatabaseStatement overload above, column for column.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, MyRelationship entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getIsFollowed());
        stmt.bindLong(2, entity.getIsSubscribed());
        stmt.bindLong(3, entity.getBanLevel());
    }

    @Override
    public Void readKey(Cursor cursor, int offset) {
        // No column holds a key, so the cursor is never read and any offset returns null.
        return null;
    }    

    /** @inheritdoc */
    @Override
    public MyRelationship readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's order: offset + 0, offset + 1, offset + 2.
        MyRelationship entity = new MyRelationship( //
            cursor.getLong(offset + 0), // isFollowed
            cursor.getLong(offset + 1), // isSubscribed
            cursor.getLong(offset + 2) // banLevel
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, MyRelationship entity, int offset) {
        entity.setIsFollowed(cursor.getLong(offset + 0));
        entity.setIsSubscribed(cursor.getLong(offset + 1));
        entity.setBanLevel(cursor.getLong(offset + 2));
     }
    
    /** @inheritdoc */
    @Override
    protected final Void updateKeyAfterInsert(MyRelationship entity, long rowId) {
        // The table has no key column, so there is nothing to update.
        return null;
    }
    
    /** @inheritdoc */
    @Override
    public Void getKey(MyRelationship entity) {
        // Every entity reports a null key, whatever its field values are.
        return null;
    }

    @Override
    public boolean hasKey(MyRelationship entity) {
        // Without a key column no entity is treated as already persisted.
        return false;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
