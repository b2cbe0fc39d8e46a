/*
 * Maps Media entities to rows of the MEDIA SQLite table through greenDAO's AbstractDao, keyed by
 * the primitive long id held in the _id column. createTable and dropTable manage the schema.
 * bindValues writes an entity into a prepared statement, and readKey and the two readEntity
 * methods rebuild entities from a cursor. All of them share one column order: the Property
 * ordinal, the schema comment number, the cursor offset and the bind index minus one must agree,
 * so adding or moving a column means changing every place together. Tags and user are stored as
 * TEXT through two converter instances that this DAO owns.
 */
package com.solrovex.excluslive.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrovex.excluslive.model.converter.ListStringConverter;
import com.solrovex.excluslive.model.converter.UserConverter;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "MEDIA".
*/
public class MediaDao extends AbstractDao<Media, Long> {

    /**
     * Must match the table name that createTable and dropTable repeat as a literal.
     */
    public static final String TABLENAME = "MEDIA";

    /**
     * Properties of entity Media.<br/>
     * Can be used for QueryBuilder and for referencing column names.
*/
    public static class Properties {
        /**
         * Ordinal 0 is the only property with the primary-key flag set to true, and it maps to
         * _id. Each ordinal n matches the column that bindValues binds at index n + 1 and that
         * readEntity reads at offset + n.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ValidTime = new Property(1, long.class, "validTime", false, "VALID_TIME");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(3, long.class, "type", false, "TYPE");
        public final static Property Caption = new Property(4, String.class, "caption", false, "CAPTION");
        public final static Property ThumbnailUrl = new Property(5, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property FileUrl = new Property(6, String.class, "fileUrl", false, "FILE_URL");
        public final static Property IsPremium = new Property(7, long.class, "isPremium", false, "IS_PREMIUM");
        public final static Property StartedAt = new Property(8, long.class, "startedAt", false, "STARTED_AT");
        public final static Property EndedAt = new Property(9, long.class, "endedAt", false, "ENDED_AT");
        public final static Property CampaignId = new Property(10, long.class, "campaignId", false, "CAMPAIGN_ID");
        public final static Property DonatePercent = new Property(11, long.class, "donatePercent", false, "DONATE_PERCENT");
        public final static Property DonatedCoin = new Property(12, long.class, "donatedCoin", false, "DONATED_COIN");
        public final static Property TotalCoin = new Property(13, long.class, "totalCoin", false, "TOTAL_COIN");
        public final static Property CreatedAt = new Property(14, long.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(15, long.class, "updatedAt", false, "UPDATED_AT");
        /**
         * Declared as String because the column holds the text that tagsConverter produces, not
         * the entity's List. Queries on this property therefore compare against that stored text.
         */
        public final static Property Tags = new Property(16, String.class, "tags", false, "TAGS");
        public final static Property ViewerCount = new Property(17, long.class, "viewerCount", false, "VIEWER_COUNT");
        public final static Property LikeCount = new Property(18, long.class, "likeCount", false, "LIKE_COUNT");
        public final static Property Campaign = new Property(19, long.class, "campaign", false, "CAMPAIGN");
        /**
         * Like Tags, this is typed String because the column stores the converter's text form of
         * the User, not the object.
         */
        public final static Property User = new Property(20, String.class, "user", false, "USER");
    }

    /**
     * Both converters are used on the write path and the read path. Values are converted only when
     * they are non-null, because bindValues checks for null and readEntity checks isNull, so
     * neither converter receives null from this class.
     */
    private final ListStringConverter tagsConverter = new ListStringConverter();
    private final UserConverter userConverter = new UserConverter();


    public MediaDao(DaoConfig config) {
        super(config);
    }
    
    public MediaDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS "MEDIA" (...), so
        // calling it again on an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only caption, thumbnailUrl, fileUrl, tags and user are nullable TEXT columns. Every
        // INTEGER column is NOT NULL, which matches the primitive long getters that always supply
        // a value. Declaring _id as INTEGER PRIMARY KEY makes it SQLite's rowid alias.
        db.execSQL("CREATE TABLE " + constraint + "\"MEDIA\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"VALID_TIME\" INTEGER NOT NULL ," + // 1: validTime
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"CAPTION\" TEXT," + // 4: caption
                "\"THUMBNAIL_URL\" TEXT," + // 5: thumbnailUrl
                "\"FILE_URL\" TEXT," + // 6: fileUrl
                "\"IS_PREMIUM\" INTEGER NOT NULL ," + // 7: isPremium
                "\"STARTED_AT\" INTEGER NOT NULL ," + // 8: startedAt
                "\"ENDED_AT\" INTEGER NOT NULL ," + // 9: endedAt
                "\"CAMPAIGN_ID\" INTEGER NOT NULL ," + // 10: campaignId
                "\"DONATE_PERCENT\" INTEGER NOT NULL ," + // 11: donatePercent
                "\"DONATED_COIN\" INTEGER NOT NULL ," + // 12: donatedCoin
                "\"TOTAL_COIN\" INTEGER NOT NULL ," + // 13: totalCoin
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 14: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 15: updatedAt
                "\"TAGS\" TEXT," + // 16: tags
                "\"VIEWER_COUNT\" INTEGER NOT NULL ," + // 17: viewerCount
                "\"LIKE_COUNT\" INTEGER NOT NULL ," + // 18: likeCount
                "\"CAMPAIGN\" INTEGER NOT NULL ," + // 19: campaign
                "\"USER\" TEXT);"); // 20: user
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true, dropping a table that is absent does not raise an error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MEDIA\"";
        db.execSQL(sql);
    }

    /**
     * Binds all 21 columns in schema order, at index = ordinal + 1, so id is at 1 and user is at
     * 21. clearBindings runs first so that any column skipped below becomes NULL rather than
     * keeping a value from an earlier bind of the same statement.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, Media entity) {
        stmt.clearBindings();
        // Because id is a primitive it is always bound. An insert therefore stores the entity's
        // own id value, which is 0 when it was never set, instead of letting SQLite choose one.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getValidTime());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getType());
 
        String caption = entity.getCaption();
        // A null string is simply left unbound, which SQLite stores as NULL. readEntity turns that
        // NULL back into null by checking isNull.
        if (caption != null) {
            stmt.bindString(5, caption);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(6, thumbnailUrl);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(7, fileUrl);
        }
        stmt.bindLong(8, entity.getIsPremium());
        stmt.bindLong(9, entity.getStartedAt());
        stmt.bindLong(10, entity.getEndedAt());
        stmt.bindLong(11, entity.getCampaignId());
        stmt.bindLong(12, entity.getDonatePercent());
        stmt.bindLong(13, entity.getDonatedCoin());
        stmt.bindLong(14, entity.getTotalCoin());
        stmt.bindLong(15, entity.getCreatedAt());
        stmt.bindLong(16, entity.getUpdatedAt());
 
        List<String> tags = entity.getTags();
        if (tags != null) {
            // The list is stored as the single string the converter returns. An empty list still
            // goes through the converter, while a null list leaves column 17 NULL.
            stmt.bindString(17, tagsConverter.convertToDatabaseValue(tags));
        }
        stmt.bindLong(18, entity.getViewerCount());
        stmt.bindLong(19, entity.getLikeCount());
        stmt.bindLong(20, entity.getCampaign());
 
        User user = entity.getUser();
        if (user != null) {
            // A null user leaves column 21 NULL, and readEntity maps that NULL back to a null
            // user.
            stmt.bindString(21, userConverter.convertToDatabaseValue(user));
        }
    }

    /**
     * Performs the same bindings as the DatabaseStatement overload, but against the platform
     * SQLiteStatement. Edit both overloads together, or the two write paths will produce different
     * column layouts.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, Media entity) {
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getValidTime());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getType());
 
        String caption = entity.getCaption();
        if (caption != null) {
            stmt.bindString(5, caption);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(6, thumbnailUrl);
        }
 
        String fileUrl = entity.getFileUrl();
        if (fileUrl != null) {
            stmt.bindString(7, fileUrl);
        }
        stmt.bindLong(8, entity.getIsPremium());
        stmt.bindLong(9, entity.getStartedAt());
        stmt.bindLong(10, entity.getEndedAt());
        stmt.bindLong(11, entity.getCampaignId());
        stmt.bindLong(12, entity.getDonatePercent());
        stmt.bindLong(13, entity.getDonatedCoin());
        stmt.bindLong(14, entity.getTotalCoin());
        stmt.bindLong(15, entity.getCreatedAt());
        stmt.bindLong(16, entity.getUpdatedAt());
 
        List<String> tags = entity.getTags();
        if (tags != null) {
            stmt.bindString(17, tagsConverter.convertToDatabaseValue(tags));
        }
        stmt.bindLong(18, entity.getViewerCount());
        stmt.bindLong(19, entity.getLikeCount());
        stmt.bindLong(20, entity.getCampaign());
 
        User user = entity.getUser();
        if (user != null) {
            stmt.bindString(21, userConverter.convertToDatabaseValue(user));
        }
    }

    /**
     * The key is column offset + 0 (_id). The offset lets the Media columns start partway through
     * a wider row, as they do in joined queries.
     */
    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public Media readEntity(Cursor cursor, int offset) {
        // Builds a new Media through the all-arguments constructor, so the argument order must
        // follow ordinals 0 to 20. Nullable columns are tested with isNull first. For example, a
        // NULL CAPTION at offset + 4 gives a null caption rather than an empty string, and a NULL
        // TAGS column never reaches tagsConverter. Integer columns are read directly with getLong.
        Media entity = new Media( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // validTime
            cursor.getLong(offset + 2), // userId
            cursor.getLong(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // caption
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // thumbnailUrl
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // fileUrl
            cursor.getLong(offset + 7), // isPremium
            cursor.getLong(offset + 8), // startedAt
            cursor.getLong(offset + 9), // endedAt
            cursor.getLong(offset + 10), // campaignId
            cursor.getLong(offset + 11), // donatePercent
            cursor.getLong(offset + 12), // donatedCoin
            cursor.getLong(offset + 13), // totalCoin
            cursor.getLong(offset + 14), // createdAt
            cursor.getLong(offset + 15), // updatedAt
            cursor.isNull(offset + 16) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 16)), // tags
            cursor.getLong(offset + 17), // viewerCount
            cursor.getLong(offset + 18), // likeCount
            cursor.getLong(offset + 19), // campaign
            cursor.isNull(offset + 20) ? null : userConverter.convertToEntityProperty(cursor.getString(offset + 20)) // user
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, Media entity, int offset) {
        // Fills an existing instance in place instead of allocating a new one. It uses the same
        // offsets and null handling as the constructor-based version and overwrites every field,
        // including id.
        entity.setId(cursor.getLong(offset + 0));
        entity.setValidTime(cursor.getLong(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setType(cursor.getLong(offset + 3));
        entity.setCaption(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setThumbnailUrl(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setFileUrl(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setIsPremium(cursor.getLong(offset + 7));
        entity.setStartedAt(cursor.getLong(offset + 8));
        entity.setEndedAt(cursor.getLong(offset + 9));
        entity.setCampaignId(cursor.getLong(offset + 10));
        entity.setDonatePercent(cursor.getLong(offset + 11));
        entity.setDonatedCoin(cursor.getLong(offset + 12));
        entity.setTotalCoin(cursor.getLong(offset + 13));
        entity.setCreatedAt(cursor.getLong(offset + 14));
        entity.setUpdatedAt(cursor.getLong(offset + 15));
        entity.setTags(cursor.isNull(offset + 16) ? null : tagsConverter.convertToEntityProperty(cursor.getString(offset + 16)));
        entity.setViewerCount(cursor.getLong(offset + 17));
        entity.setLikeCount(cursor.getLong(offset + 18));
        entity.setCampaign(cursor.getLong(offset + 19));
        entity.setUser(cursor.isNull(offset + 20) ? null : userConverter.convertToEntityProperty(cursor.getString(offset + 20)));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(Media entity, long rowId) {
        // Runs after an insert. Because _id aliases the rowid and id was bound explicitly, rowId
        // equals the bound id, and the setter keeps the entity in step with the row.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(Media entity) {
        // A null entity yields a null key instead of a NullPointerException. Otherwise the
        // primitive id is boxed and returned.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Media entity) {
        // The key is a primitive long, so whether an entity is persisted cannot be told from it.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    /**
     * Returning true lets greenDAO's update calls rewrite a row that is matched by _id.
     */
    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
