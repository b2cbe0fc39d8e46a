/*
 * Maps Conversation objects to the CONVERSATION SQLite table for greenDAO. The six long fields go
 * into NOT NULL integer columns, while recentLine, creator and target are turned into text by
 * converters on write and back into objects on read. Properties ordinals 0 to 8 fix the column
 * order used by createTable, both bindValues overloads (as ordinal plus one) and both readEntity
 * methods, so a new column must be added at the same place in all of them.
 */
package com.solrovex.excluslive.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.solrovex.excluslive.model.converter.ConversationLineConverter;
import com.solrovex.excluslive.model.converter.UserConverter;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "CONVERSATION".
*/
public class ConversationDao extends AbstractDao<Conversation, Long> {

    public static final String TABLENAME = "CONVERSATION";

    /**
     * Properties of entity Conversation.<br/>
     * Can be used for QueryBuilder and for referencing column names.
    */
    public static class Properties {
        /**
         * Ordinal 0 marks the primary key, stored in column _id rather than ID.
         */
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property CreatorId = new Property(1, long.class, "creatorId", false, "CREATOR_ID");
        public final static Property TargetId = new Property(2, long.class, "targetId", false, "TARGET_ID");
        public final static Property IsRead = new Property(3, long.class, "isRead", false, "IS_READ");
        public final static Property Priority = new Property(4, long.class, "priority", false, "PRIORITY");
        public final static Property UpdatedAt = new Property(5, long.class, "updatedAt", false, "UPDATED_AT");
        /**
         * Typed String because the column holds the converter's text, not a ConversationLine;
         * query conditions on these three properties compare that text.
         */
        public final static Property RecentLine = new Property(6, String.class, "recentLine", false, "RECENT_LINE");
        public final static Property Creator = new Property(7, String.class, "creator", false, "CREATOR");
        public final static Property Target = new Property(8, String.class, "target", false, "TARGET");
    }

    /**
     * One converter per object column, created with the DAO; creator and target use separate
     * UserConverter instances.
     */
    private final ConversationLineConverter recentLineConverter = new ConversationLineConverter();
    private final UserConverter creatorConverter = new UserConverter();
    private final UserConverter targetConverter = new UserConverter();

    public ConversationDao(DaoConfig config) {
        super(config);
    }
    
    public ConversationDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Only the three converted columns allow NULL, matching the only fields of Conversation
        // that can be null.
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"CREATOR_ID\" INTEGER NOT NULL ," + // 1: creatorId
                "\"TARGET_ID\" INTEGER NOT NULL ," + // 2: targetId
                "\"IS_READ\" INTEGER NOT NULL ," + // 3: isRead
                "\"PRIORITY\" INTEGER NOT NULL ," + // 4: priority
                "\"UPDATED_AT\" INTEGER NOT NULL ," + // 5: updatedAt
                "\"RECENT_LINE\" TEXT," + // 6: recentLine
                "\"CREATOR\" TEXT," + // 7: creator
                "\"TARGET\" TEXT);"); // 8: target
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, Conversation entity) {
        // Clearing first matters here: a null recentLine, creator or target leaves its parameter
        // unbound, and without this a reused statement would keep the previous conversation's
        // text.
        stmt.clearBindings();
        // The six primitive fields are always bound, so zeros are written as 0, never NULL.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCreatorId());
        stmt.bindLong(3, entity.getTargetId());
        stmt.bindLong(4, entity.getIsRead());
        stmt.bindLong(5, entity.getPriority());
        stmt.bindLong(6, entity.getUpdatedAt());
 
        // Null is checked before converting, so the converter is only given non-null objects and a
        // missing recent line is stored as NULL.
        ConversationLine recentLine = entity.getRecentLine();
        if (recentLine != null) {
            stmt.bindString(7, recentLineConverter.convertToDatabaseValue(recentLine));
        }
 
        // creator and target are converted independently; a conversation may store one user and
        // leave the other NULL.
        User creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(8, creatorConverter.convertToDatabaseValue(creator));
        }
 
        User target = entity.getTarget();
        if (target != null) {
            stmt.bindString(9, targetConverter.convertToDatabaseValue(target));
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, Conversation entity) {
        // Mirrors the DatabaseStatement overload parameter for parameter; the two must change
        // together.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getCreatorId());
        stmt.bindLong(3, entity.getTargetId());
        stmt.bindLong(4, entity.getIsRead());
        stmt.bindLong(5, entity.getPriority());
        stmt.bindLong(6, entity.getUpdatedAt());
 
        ConversationLine recentLine = entity.getRecentLine();
        if (recentLine != null) {
            stmt.bindString(7, recentLineConverter.convertToDatabaseValue(recentLine));
        }
 
        User creator = entity.getCreator();
        if (creator != null) {
            stmt.bindString(8, creatorConverter.convertToDatabaseValue(creator));
        }
 
        User target = entity.getTarget();
        if (target != null) {
            stmt.bindString(9, targetConverter.convertToDatabaseValue(target));
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.getLong(offset + 0);
    }    

    @Override
    public Conversation readEntity(Cursor cursor, int offset) {
        // offset is the first column of this entity in the cursor; with offset 0, column 6 is
        // recentLine, 7 creator and 8 target. Each NULL text column gives a null field without
        // calling its converter.
        Conversation entity = new Conversation( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // creatorId
            cursor.getLong(offset + 2), // targetId
            cursor.getLong(offset + 3), // isRead
            cursor.getLong(offset + 4), // priority
            cursor.getLong(offset + 5), // updatedAt
            cursor.isNull(offset + 6) ? null : recentLineConverter.convertToEntityProperty(cursor.getString(offset + 6)), // recentLine
            cursor.isNull(offset + 7) ? null : creatorConverter.convertToEntityProperty(cursor.getString(offset + 7)), // creator
            cursor.isNull(offset + 8) ? null : targetConverter.convertToEntityProperty(cursor.getString(offset + 8)) // target
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, Conversation entity, int offset) {
        // Refreshes an existing object in place; every field is overwritten, so an object field
        // whose column is NULL is reset to null.
        entity.setId(cursor.getLong(offset + 0));
        entity.setCreatorId(cursor.getLong(offset + 1));
        entity.setTargetId(cursor.getLong(offset + 2));
        entity.setIsRead(cursor.getLong(offset + 3));
        entity.setPriority(cursor.getLong(offset + 4));
        entity.setUpdatedAt(cursor.getLong(offset + 5));
        entity.setRecentLine(cursor.isNull(offset + 6) ? null : recentLineConverter.convertToEntityProperty(cursor.getString(offset + 6)));
        entity.setCreator(cursor.isNull(offset + 7) ? null : creatorConverter.convertToEntityProperty(cursor.getString(offset + 7)));
        entity.setTarget(cursor.isNull(offset + 8) ? null : targetConverter.convertToEntityProperty(cursor.getString(offset + 8)));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(Conversation entity, long rowId) {
        // _id is an INTEGER PRIMARY KEY, so the rowid from the insert equals it and is copied into
        // the entity.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(Conversation entity) {
        // Null only for a null entity; an unsaved conversation yields its id of 0 rather than
        // null.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(Conversation entity) {
        // Throws on every call, because a primitive id gives no keyless state to detect.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
    
}
