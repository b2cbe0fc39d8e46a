/*
 * Maps User objects to the USER SQLite table through greenDAO's AbstractDao, with one column per
 * field. Properties fixes each field's ordinal. That ordinal plus one is the parameter index in
 * bindValues, and the row offset plus the ordinal is the cursor column in readKey and both
 * readEntity methods. Text fields and the relationship are nullable, while every numeric column is
 * NOT NULL. MyRelationship values pass through a converter in both directions, and the row id from
 * an insert is written back into the entity.
 */
package com.solrovex.excluslive.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrovex.excluslive.model.converter.MyRelationshipConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER".
*/
public class UserDao extends AbstractDao<User, Long> {

    public static final String TABLENAME = "USER";

    /**
     * Properties of entity User.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinals 0 to 23 must stay in step with the column list in createTable, the parameter
         * indexes in bindValues and the constructor argument order in readEntity. Changing one
         * alone shifts every later field.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ValidTime = new Property(1, long.class, "validTime", false, "VALID_TIME");
        public final static Property Username = new Property(2, String.class, "username", false, "USERNAME");
        public final static Property FullName = new Property(3, String.class, "fullName", false, "FULL_NAME");
        public final static Property AvatarUrl = new Property(4, String.class, "avatarUrl", false, "AVATAR_URL");
        public final static Property ShortDescription = new Property(5, String.class, "shortDescription", false, "SHORT_DESCRIPTION");
        public final static Property ReferralId = new Property(6, String.class, "referralId", false, "REFERRAL_ID");
        public final static Property Birthday = new Property(7, int.class, "birthday", false, "BIRTHDAY");
        public final static Property Level = new Property(8, long.class, "level", false, "LEVEL");
        public final static Property Exp = new Property(9, long.class, "exp", false, "EXP");
        public final static Property Balance = new Property(10, int.class, "balance", false, "BALANCE");
        public final static Property Balance2 = new Property(11, long.class, "balance2", false, "BALANCE2");
        public final static Property FanCount = new Property(12, long.class, "fanCount", false, "FAN_COUNT");
        public final static Property PremiumFanCount = new Property(13, long.class, "premiumFanCount", false, "PREMIUM_FAN_COUNT");
        public final static Property IdolCount = new Property(14, long.class, "idolCount", false, "IDOL_COUNT");
        public final static Property MediaCount = new Property(15, long.class, "mediaCount", false, "MEDIA_COUNT");
        public final static Property TrophyCount = new Property(16, long.class, "trophyCount", false, "TROPHY_COUNT");
        public final static Property TotalDonated = new Property(17, long.class, "totalDonated", false, "TOTAL_DONATED");
        public final static Property IsLiving = new Property(18, int.class, "isLiving", false, "IS_LIVING");
        public final static Property IsVerified = new Property(19, long.class, "isVerified", false, "IS_VERIFIED");
        public final static Property IsFacebookConnected = new Property(20, long.class, "isFacebookConnected", false, "IS_FACEBOOK_CONNECTED");
        public final static Property IsGoogleConnected = new Property(21, long.class, "isGoogleConnected", false, "IS_GOOGLE_CONNECTED");
        public final static Property IsTwitterConnected = new Property(22, long.class, "isTwitterConnected", false, "IS_TWITTER_CONNECTED");
        /**
         * Typed as String because the column holds the converter's text form, not the
         * MyRelationship object.
         */
        public final static Property MyRelationship = new Property(23, String.class, "myRelationship", false, "MY_RELATIONSHIP");
    }

    /**
     * One converter instance serves both directions for this DAO, turning a MyRelationship into
     * its stored string and back.
     */
    private final MyRelationshipConverter myRelationshipConverter = new MyRelationshipConverter();

    public UserDao(DaoConfig config) {
        super(config);
    }
    
    public UserDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // Passing true yields CREATE TABLE IF NOT EXISTS "USER" (...), which leaves an existing
        // table and its rows untouched.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Numeric columns are NOT NULL and the entity holds them as primitives, so bindValues
        // always binds a number for them. Only the TEXT columns can be NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"USER\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"VALID_TIME\" INTEGER NOT NULL ," + // 1: validTime
                "\"USERNAME\" TEXT," + // 2: username
                "\"FULL_NAME\" TEXT," + // 3: fullName
                "\"AVATAR_URL\" TEXT," + // 4: avatarUrl
                "\"SHORT_DESCRIPTION\" TEXT," + // 5: shortDescription
                "\"REFERRAL_ID\" TEXT," + // 6: referralId
                "\"BIRTHDAY\" INTEGER NOT NULL ," + // 7: birthday
                "\"LEVEL\" INTEGER NOT NULL ," + // 8: level
                "\"EXP\" INTEGER NOT NULL ," + // 9: exp
                "\"BALANCE\" INTEGER NOT NULL ," + // 10: balance
                "\"BALANCE2\" INTEGER NOT NULL ," + // 11: balance2
                "\"FAN_COUNT\" INTEGER NOT NULL ," + // 12: fanCount
                "\"PREMIUM_FAN_COUNT\" INTEGER NOT NULL ," + // 13: premiumFanCount
                "\"IDOL_COUNT\" INTEGER NOT NULL ," + // 14: idolCount
                "\"MEDIA_COUNT\" INTEGER NOT NULL ," + // 15: mediaCount
                "\"TROPHY_COUNT\" INTEGER NOT NULL ," + // 16: trophyCount
                "\"TOTAL_DONATED\" INTEGER NOT NULL ," + // 17: totalDonated
                "\"IS_LIVING\" INTEGER NOT NULL ," + // 18: isLiving
                "\"IS_VERIFIED\" INTEGER NOT NULL ," + // 19: isVerified
                "\"IS_FACEBOOK_CONNECTED\" INTEGER NOT NULL ," + // 20: isFacebookConnected
                "\"IS_GOOGLE_CONNECTED\" INTEGER NOT NULL ," + // 21: isGoogleConnected
                "\"IS_TWITTER_CONNECTED\" INTEGER NOT NULL ," + // 22: isTwitterConnected
                "\"MY_RELATIONSHIP\" TEXT);"); // 23: myRelationship
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without IF EXISTS, SQLite reports an error when the table is missing.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, User entity) {
        // Clearing first resets every parameter to NULL. A null string or relationship skipped
        // below then stores NULL instead of a value left bound earlier on the same statement.
        stmt.clearBindings();
        // Parameters 1 and 2 carry the key and validTime, both NOT NULL and always bound.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getValidTime());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(4, fullName);
        }
 
        // getAvatarUrl returns the pending upload path for the signed-in user while one is set. In
        // that case the path, not the server avatar, is what gets stored for the current user.
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(5, avatarUrl);
        }
 
        String shortDescription = entity.getShortDescription();
        if (shortDescription != null) {
            stmt.bindString(6, shortDescription);
        }
 
        String referralId = entity.getReferralId();
        if (referralId != null) {
            stmt.bindString(7, referralId);
        }
        // birthday is an int bound as a long without loss; the same holds for balance at index 11
        // and isLiving at index 19.
        stmt.bindLong(8, entity.getBirthday());
        stmt.bindLong(9, entity.getLevel());
        stmt.bindLong(10, entity.getExp());
        stmt.bindLong(11, entity.getBalance());
        stmt.bindLong(12, entity.getBalance2());
        stmt.bindLong(13, entity.getFanCount());
        stmt.bindLong(14, entity.getPremiumFanCount());
        stmt.bindLong(15, entity.getIdolCount());
        stmt.bindLong(16, entity.getMediaCount());
        stmt.bindLong(17, entity.getTrophyCount());
        stmt.bindLong(18, entity.getTotalDonated());
        stmt.bindLong(19, entity.getIsLiving());
        stmt.bindLong(20, entity.getIsVerified());
        stmt.bindLong(21, entity.getIsFacebookConnected());
        stmt.bindLong(22, entity.getIsGoogleConnected());
        stmt.bindLong(23, entity.getIsTwitterConnected());
 
        MyRelationship myRelationship = entity.getMyRelationship();
        if (myRelationship != null) {
            // The relationship is stored as the converter's string; a null relationship leaves
            // parameter 24 NULL from clearBindings.
            stmt.bindString(24, myRelationshipConverter.convertToDatabaseValue(myRelationship));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, User entity) {
        // Same bindings as the DatabaseStatement overload, for the framework SQLiteStatement; a
        // column change must be made in both.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getValidTime());
 
        String username = entity.getUsername();
        if (username != null) {
            stmt.bindString(3, username);
        }
 
        String fullName = entity.getFullName();
        if (fullName != null) {
            stmt.bindString(4, fullName);
        }
 
        String avatarUrl = entity.getAvatarUrl();
        if (avatarUrl != null) {
            stmt.bindString(5, avatarUrl);
        }
 
        String shortDescription = entity.getShortDescription();
        if (shortDescription != null) {
            stmt.bindString(6, shortDescription);
        }
 
        String referralId = entity.getReferralId();
        if (referralId != null) {
            stmt.bindString(7, referralId);
        }
        stmt.bindLong(8, entity.getBirthday());
        stmt.bindLong(9, entity.getLevel());
        stmt.bindLong(10, entity.getExp());
        stmt.bindLong(11, entity.getBalance());
        stmt.bindLong(12, entity.getBalance2());
        stmt.bindLong(13, entity.getFanCount());
        stmt.bindLong(14, entity.getPremiumFanCount());
        stmt.bindLong(15, entity.getIdolCount());
        stmt.bindLong(16, entity.getMediaCount());
        stmt.bindLong(17, entity.getTrophyCount());
        stmt.bindLong(18, entity.getTotalDonated());
        stmt.bindLong(19, entity.getIsLiving());
        stmt.bindLong(20, entity.getIsVerified());
        stmt.bindLong(21, entity.getIsFacebookConnected());
        stmt.bindLong(22, entity.getIsGoogleConnected());
        stmt.bindLong(23, entity.getIsTwitterConnected());
 
        MyRelationship myRelationship = entity.getMyRelationship();
        if (myRelationship != null) {
            stmt.bindString(24, myRelationshipConverter.convertToDatabaseValue(myRelationship));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the id column: with offset 0 it is column 0, with offset 5 in a joined row it
        // is column 5.
        return cursor.getLong(offset + 0);
    }    

    @Override
    public User readEntity(Cursor cursor, int offset) {
        // Builds a new User positionally: each cursor value at offset + n supplies constructor
        // argument n, so the constructor's parameter order must match the column ordinals. A NULL
        // text column gives null, and a NULL relationship column gives null without calling the
        // converter.
        User entity = new User( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // validTime
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // username
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // fullName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // avatarUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // shortDescription
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // referralId
            cursor.getInt(offset + 7), // birthday
            cursor.getLong(offset + 8), // level
            cursor.getLong(offset + 9), // exp
            cursor.getInt(offset + 10), // balance
            cursor.getLong(offset + 11), // balance2
            cursor.getLong(offset + 12), // fanCount
            cursor.getLong(offset + 13), // premiumFanCount
            cursor.getLong(offset + 14), // idolCount
            cursor.getLong(offset + 15), // mediaCount
            cursor.getLong(offset + 16), // trophyCount
            cursor.getLong(offset + 17), // totalDonated
            cursor.getInt(offset + 18), // isLiving
            cursor.getLong(offset + 19), // isVerified
            cursor.getLong(offset + 20), // isFacebookConnected
            cursor.getLong(offset + 21), // isGoogleConnected
            cursor.getLong(offset + 22), // isTwitterConnected
            cursor.isNull(offset + 23) ? null : myRelationshipConverter.convertToEntityProperty(cursor.getString(offset + 23)) // myRelationship
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, User entity, int offset) {
        // Refreshes an existing User in place, overwriting every field including the id, in the
        // same column order as the constructor path.
        entity.setId(cursor.getLong(offset + 0));
        entity.setValidTime(cursor.getLong(offset + 1));
        entity.setUsername(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setFullName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAvatarUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setShortDescription(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setReferralId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setBirthday(cursor.getInt(offset + 7));
        entity.setLevel(cursor.getLong(offset + 8));
        entity.setExp(cursor.getLong(offset + 9));
        // cursor.getInt returns an int, so the setBalance(int) overload is chosen rather than the
        // narrowing long one.
        entity.setBalance(cursor.getInt(offset + 10));
        entity.setBalance2(cursor.getLong(offset + 11));
        entity.setFanCount(cursor.getLong(offset + 12));
        entity.setPremiumFanCount(cursor.getLong(offset + 13));
        entity.setIdolCount(cursor.getLong(offset + 14));
        entity.setMediaCount(cursor.getLong(offset + 15));
        entity.setTrophyCount(cursor.getLong(offset + 16));
        entity.setTotalDonated(cursor.getLong(offset + 17));
        entity.setIsLiving(cursor.getInt(offset + 18));
        entity.setIsVerified(cursor.getLong(offset + 19));
        entity.setIsFacebookConnected(cursor.getLong(offset + 20));
        entity.setIsGoogleConnected(cursor.getLong(offset + 21));
        entity.setIsTwitterConnected(cursor.getLong(offset + 22));
        // A NULL column sets the relationship to null without calling the converter.
        entity.setMyRelationship(cursor.isNull(offset + 23) ? null : myRelationshipConverter.convertToEntityProperty(cursor.getString(offset + 23)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(User entity, long rowId) {
        // Since _id is INTEGER PRIMARY KEY, SQLite uses it as the rowid. The id assigned on insert
        // is therefore copied back here and also returned as the key.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(User entity) {
        if(entity != null) {
            // The id is a primitive long, so any non-null entity yields a key, including 0 for one
            // never given an id.
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(User entity) {
        // Throws for every entity, so callers cannot use it to tell whether an id is set.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
