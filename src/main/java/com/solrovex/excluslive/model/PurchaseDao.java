/*
 * Maps Purchase entities to and from the PURCHASE SQLite table through greenDAO's AbstractDao.
 * Properties fixes each field's ordinal, and that ordinal is used in three places. It is the
 * field's column position in createTable and its cursor offset in both readEntity methods, and
 * ordinal plus one is its bind index in bindValues. Writes go through the two matching bindValues
 * overloads and reads go through readEntity and readKey. After an insert, updateKeyAfterInsert
 * copies the row id back into the entity. createTable has to run before any read or write, and
 * dropTable removes the table together with its rows.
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
 * DAO for table "PURCHASE".
*/
public class PurchaseDao extends AbstractDao<Purchase, Long> {

    /**
     * createTable and dropTable write the name out literally instead of reading this constant, so
     * renaming the table means changing all three places.
     */
    public static final String TABLENAME = "PURCHASE";

    /**
     * Properties of entity Purchase.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in column _id; as a primitive long it is never
         * null, so every insert binds an explicit key value.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        /**
         * sku and orderId (ordinal 4) are the only String properties whose columns are NOT NULL;
         * every other string may be null.
         */
        public final static Property Sku = new Property(1, String.class, "sku", false, "SKU");
        public final static Property AccountName = new Property(2, String.class, "accountName", false, "ACCOUNT_NAME");
        public final static Property ItemType = new Property(3, String.class, "itemType", false, "ITEM_TYPE");
        public final static Property OrderId = new Property(4, String.class, "orderId", false, "ORDER_ID");
        public final static Property PackageName = new Property(5, String.class, "packageName", false, "PACKAGE_NAME");
        public final static Property PurchaseTime = new Property(6, long.class, "purchaseTime", false, "PURCHASE_TIME");
        public final static Property PurchaseState = new Property(7, int.class, "purchaseState", false, "PURCHASE_STATE");
        /**
         * Worked mapping: Token has ordinal 8, so it is the ninth column in createTable, bind
         * index 9 in bindValues and cursor offset + 8 in readEntity.
         */
        public final static Property Token = new Property(8, String.class, "token", false, "TOKEN");
        public final static Property OriginalJson = new Property(9, String.class, "originalJson", false, "ORIGINAL_JSON");
        public final static Property IsAutoRenewing = new Property(10, boolean.class, "isAutoRenewing", false, "IS_AUTO_RENEWING");
        public final static Property IsSync = new Property(11, boolean.class, "isSync", false, "IS_SYNC");
        /**
         * The only wrapper type among the properties, so isSubscribed can be null; it is the one
         * boolean column without NOT NULL.
         */
        public final static Property IsSubscribed = new Property(12, Boolean.class, "isSubscribed", false, "IS_SUBSCRIBED");
        public final static Property LinkedUserId = new Property(13, long.class, "linkedUserId", false, "LINKED_USER_ID");
        public final static Property ExpiryTimeMillis = new Property(14, long.class, "expiryTimeMillis", false, "EXPIRY_TIME_MILLIS");
        public final static Property CancellationTimeMillis = new Property(15, long.class, "cancellationTimeMillis", false, "CANCELLATION_TIME_MILLIS");
        public final static Property PaymentState = new Property(16, int.class, "paymentState", false, "PAYMENT_STATE");
        public final static Property CountryCode = new Property(17, String.class, "countryCode", false, "COUNTRY_CODE");
    }


    public PurchaseDao(DaoConfig config) {
        super(config);
    }
    
    public PurchaseDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, calling createTable on a database that already has the table does
        // nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Column order must follow the Properties ordinals, because bindValues uses ordinal + 1
        // and readEntity uses offset + ordinal; reordering columns here alone would put each value
        // in the wrong column. The boolean columns are INTEGER and receive 1 or 0 from bindValues.
        db.execSQL("CREATE TABLE " + constraint + "\"PURCHASE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"SKU\" TEXT NOT NULL ," + // 1: sku
                "\"ACCOUNT_NAME\" TEXT," + // 2: accountName
                "\"ITEM_TYPE\" TEXT," + // 3: itemType
                "\"ORDER_ID\" TEXT NOT NULL ," + // 4: orderId
                "\"PACKAGE_NAME\" TEXT," + // 5: packageName
                "\"PURCHASE_TIME\" INTEGER NOT NULL ," + // 6: purchaseTime
                "\"PURCHASE_STATE\" INTEGER NOT NULL ," + // 7: purchaseState
                "\"TOKEN\" TEXT," + // 8: token
                "\"ORIGINAL_JSON\" TEXT," + // 9: originalJson
                "\"IS_AUTO_RENEWING\" INTEGER NOT NULL ," + // 10: isAutoRenewing
                "\"IS_SYNC\" INTEGER NOT NULL ," + // 11: isSync
                "\"IS_SUBSCRIBED\" INTEGER," + // 12: isSubscribed
                "\"LINKED_USER_ID\" INTEGER NOT NULL ," + // 13: linkedUserId
                "\"EXPIRY_TIME_MILLIS\" INTEGER NOT NULL ," + // 14: expiryTimeMillis
                "\"CANCELLATION_TIME_MILLIS\" INTEGER NOT NULL ," + // 15: cancellationTimeMillis
                "\"PAYMENT_STATE\" INTEGER NOT NULL ," + // 16: paymentState
                "\"COUNTRY_CODE\" TEXT);"); // 17: countryCode
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that does not exist makes execSQL fail.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PURCHASE\"";
        db.execSQL(sql);
    }

    /**
     * Binds one Purchase to a prepared insert or update statement at indexes 1 to 18, one per
     * Properties ordinal plus one.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Purchase entity) {
        // Null optional fields are skipped rather than bound, so clearing first is what turns them
        // into NULL; without it, a reused statement would keep the value bound for the previous
        // entity.
        stmt.clearBindings();
        // The id is always bound, so the stored _id is the entity's own id, never one SQLite
        // assigns; each entity needs a distinct id before it is written, and 0 is bound like any
        // other value.
        stmt.bindLong(1, entity.getId());
        // sku is written unchecked, unlike the optional strings below, matching its NOT NULL
        // column; orderId at index 5 is treated the same way.
        stmt.bindString(2, entity.getSku());
 
        String accountName = entity.getAccountName();
        // When accountName is null, index 3 stays unbound and the row stores NULL, which the
        // column allows; token, itemType, packageName, originalJson and countryCode follow the
        // same rule.
        if (accountName != null) {
            stmt.bindString(3, accountName);
        }
 
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(4, itemType);
        }
        stmt.bindString(5, entity.getOrderId());
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(6, packageName);
        }
        stmt.bindLong(7, entity.getPurchaseTime());
        // purchaseState is an int widened to long here; paymentState at index 17 is handled the
        // same way.
        stmt.bindLong(8, entity.getPurchaseState());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(9, token);
        }
 
        String originalJson = entity.getOriginalJson();
        if (originalJson != null) {
            stmt.bindString(10, originalJson);
        }
        // Booleans are written as 1 or 0, and readEntity turns any non-zero value back into true.
        stmt.bindLong(11, entity.getIsAutoRenewing() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsSync() ? 1L: 0L);
 
        Boolean isSubscribed = entity.getIsSubscribed();
        // A null isSubscribed leaves index 13 unbound, so the row stores NULL and readEntity reads
        // it back as null, not false.
        if (isSubscribed != null) {
            stmt.bindLong(13, isSubscribed ? 1L: 0L);
        }
        stmt.bindLong(14, entity.getLinkedUserId());
        stmt.bindLong(15, entity.getExpiryTimeMillis());
        stmt.bindLong(16, entity.getCancellationTimeMillis());
        stmt.bindLong(17, entity.getPaymentState());
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(18, countryCode);
        }
    }

    /**
     * Same binding as the DatabaseStatement overload, but for Android's SQLiteStatement; a change
     * to one overload needs the same change in the other, or the two write paths store different
     * rows.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Purchase entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        // Android's bindString throws IllegalArgumentException for null, so a Purchase needs a
        // non-null sku and orderId before it is written through this path.
        stmt.bindString(2, entity.getSku());
 
        String accountName = entity.getAccountName();
        if (accountName != null) {
            stmt.bindString(3, accountName);
        }
 
        String itemType = entity.getItemType();
        if (itemType != null) {
            stmt.bindString(4, itemType);
        }
        stmt.bindString(5, entity.getOrderId());
 
        String packageName = entity.getPackageName();
        if (packageName != null) {
            stmt.bindString(6, packageName);
        }
        stmt.bindLong(7, entity.getPurchaseTime());
        stmt.bindLong(8, entity.getPurchaseState());
 
        String token = entity.getToken();
        if (token != null) {
            stmt.bindString(9, token);
        }
 
        String originalJson = entity.getOriginalJson();
        if (originalJson != null) {
            stmt.bindString(10, originalJson);
        }
        stmt.bindLong(11, entity.getIsAutoRenewing() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsSync() ? 1L: 0L);
 
        Boolean isSubscribed = entity.getIsSubscribed();
        if (isSubscribed != null) {
            stmt.bindLong(13, isSubscribed ? 1L: 0L);
        }
        stmt.bindLong(14, entity.getLinkedUserId());
        stmt.bindLong(15, entity.getExpiryTimeMillis());
        stmt.bindLong(16, entity.getCancellationTimeMillis());
        stmt.bindLong(17, entity.getPaymentState());
 
        String countryCode = entity.getCountryCode();
        if (countryCode != null) {
            stmt.bindString(18, countryCode);
        }
    }

    /**
     * _id is an INTEGER PRIMARY KEY, which SQLite makes an alias of the row id, and the id is
     * always bound. So inserting an entity with id 42 yields rowId 42, and the entity's id stays
     * 42.
     */
    @Override
    protected final Long updateKeyAfterInsert(Purchase entity, long rowId) {
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Purchase entity) {
        // A null entity yields a null key instead of an exception; otherwise the primitive id is
        // boxed, so an id that was never set gives 0, not null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /**
     * Throws on every call, null entity included, so no caller can use hasKey with this DAO;
     * getKey is the way to read the key.
     */
    @Override
    public boolean hasKey(Purchase entity) {
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
    /**
     * offset is where this entity's first column sits in the cursor row, so the same method can
     * read a row that has other columns before it. Nullable columns are tested with isNull first
     * because getShort returns a primitive and cannot report NULL; without the test, a null
     * isSubscribed would come back as false.
     */
    @Override
    public Purchase readEntity(Cursor cursor, int offset) {
        Purchase entity = new Purchase( //
            cursor.getLong(offset + 0), // id
            cursor.getString(offset + 1), // sku
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // accountName
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // itemType
            cursor.getString(offset + 4), // orderId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // packageName
            cursor.getLong(offset + 6), // purchaseTime
            cursor.getInt(offset + 7), // purchaseState
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // token
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // originalJson
            cursor.getShort(offset + 10) != 0, // isAutoRenewing
            cursor.getShort(offset + 11) != 0, // isSync
            cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0, // isSubscribed
            cursor.getLong(offset + 13), // linkedUserId
            cursor.getLong(offset + 14), // expiryTimeMillis
            cursor.getLong(offset + 15), // cancellationTimeMillis
            cursor.getInt(offset + 16), // paymentState
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17) // countryCode
        );
        return entity;
    }
     
    /**
     * Refreshes an existing instance in place, using the same column layout as the other
     * readEntity and overwriting every field, the id included.
     */
    @Override
    public void readEntity(Cursor cursor, Purchase entity, int offset) {
        entity.setId(cursor.getLong(offset + 0));
        entity.setSku(cursor.getString(offset + 1));
        entity.setAccountName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setItemType(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setOrderId(cursor.getString(offset + 4));
        entity.setPackageName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setPurchaseTime(cursor.getLong(offset + 6));
        entity.setPurchaseState(cursor.getInt(offset + 7));
        entity.setToken(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setOriginalJson(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setIsAutoRenewing(cursor.getShort(offset + 10) != 0);
        entity.setIsSync(cursor.getShort(offset + 11) != 0);
        entity.setIsSubscribed(cursor.isNull(offset + 12) ? null : cursor.getShort(offset + 12) != 0);
        entity.setLinkedUserId(cursor.getLong(offset + 13));
        entity.setExpiryTimeMillis(cursor.getLong(offset + 14));
        entity.setCancellationTimeMillis(cursor.getLong(offset + 15));
        entity.setPaymentState(cursor.getInt(offset + 16));
        entity.setCountryCode(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
     }
    
    /**
     * The key is the _id column at offset + 0, read with no null check because _id is NOT NULL.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

}
