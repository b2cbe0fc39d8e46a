/*
 * Maps Item objects to rows of the ITEM table through greenDAO's AbstractDao, keyed by the long id
 * in _id. The bindValues overloads write entities into statements and readEntity rebuilds them
 * from cursor rows. Both use the same five column positions that Properties and createTable
 * declare, so a column change must touch all of them.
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
 * DAO for table "ITEM".
*/
public class ItemDao extends AbstractDao<Item, Long> {

    public static final String TABLENAME = "ITEM";

    /**
     * Properties of entity Item.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Position 0 is the primary key, and positions run up to DisplayOrder at 4, equal to the
         * cursor offsets used when reading.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property ImageUrl = new Property(2, String.class, "imageUrl", false, "IMAGE_URL");
        public final static Property Price = new Property(3, long.class, "price", false, "PRICE");
        public final static Property DisplayOrder = new Property(4, long.class, "displayOrder", false, "DISPLAY_ORDER");
    }


    public ItemDao(DaoConfig config) {
        super(config);
    }
    
    public ItemDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so an existing table is left alone instead of
        // causing an error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // PRICE and DISPLAY_ORDER are NOT NULL to match their primitive long fields; NAME and
        // IMAGE_URL may hold NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"ITEM\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"IMAGE_URL\" TEXT," + // 2: imageUrl
                "\"PRICE\" INTEGER NOT NULL ," + // 3: price
                "\"DISPLAY_ORDER\" INTEGER NOT NULL );"); // 4: displayOrder
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"ITEM\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Item entity) {
        // Clearing first leaves a skipped null name or imageUrl slot as NULL, not a value bound
        // earlier on this statement.
        stmt.clearBindings();
        // The bind index is the column position plus one, so displayOrder at position 4 binds at
        // 5.
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
        stmt.bindLong(4, entity.getPrice());
        stmt.bindLong(5, entity.getDisplayOrder());
    }

    /**
     * Mirrors the DatabaseStatement overload for Android's SQLiteStatement; both must stay in
     * step.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Item entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String imageUrl = entity.getImageUrl();
        if (imageUrl != null) {
            stmt.bindString(3, imageUrl);
        }
        stmt.bindLong(4, entity.getPrice());
        stmt.bindLong(5, entity.getDisplayOrder());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Item readEntity(Cursor cursor, int offset) {
        // Nullable text columns go through isNull so NULL becomes Java null; price and
        // displayOrder are read directly.
        Item entity = new Item( //
            cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // imageUrl
            cursor.getLong(offset + 3), // price
            cursor.getLong(offset + 4) // displayOrder
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Item entity, int offset) {
        // Updates the given instance instead of creating one, using the same offsets.
        entity.setId(cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setImageUrl(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setPrice(cursor.getLong(offset + 3));
        entity.setDisplayOrder(cursor.getLong(offset + 4));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Item entity, long rowId) {
        // Stores the SQLite row id in the entity so the entity and its row share one key after
        // insert.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Item entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Item entity) {
        // A primitive id is never missing, so there is no key state to detect, and this always
        // throws.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
