/*
 * Maps ConversationLine entities to rows of the CONVERSATION_LINE table for greenDAO. createTable
 * and dropTable manage the table itself. The bindValues overloads write an entity's nine fields
 * into a statement. readKey and both readEntity methods read a cursor row back in the same column
 * order, starting at a given offset. The column order in createTable, the Property ordinals, the
 * bind indexes (ordinal + 1) and the cursor offsets must all agree, so a column change has to
 * touch every one of them. After an insert, the row id SQLite reports is written back into the
 * entity as its key.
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
 * The key type is Long; getKey and updateKeyAfterInsert convert between it and the entity's id
 * field.
 */
public class ConversationLineDao extends AbstractDao<ConversationLine, Long> {

    public static final String TABLENAME = "CONVERSATION_LINE";

    /**
     * Each Property ordinal is that column's position in createTable and in the cursor reads
     * below. Only Id is marked as the primary key, and it maps to the "_id" column.
     */
    public static class Properties {
        public final static Property Id = new Property(0, long.class, "id", true, "_id");
        public final static Property ConversationId = new Property(1, long.class, "conversationId", false, "CONVERSATION_ID");
        public final static Property UserId = new Property(2, long.class, "userId", false, "USER_ID");
        public final static Property Type = new Property(3, long.class, "type", false, "TYPE");
        public final static Property Content = new Property(4, String.class, "content", false, "CONTENT");
        public final static Property Uri = new Property(5, String.class, "uri", false, "URI");
        public final static Property Metadata = new Property(6, String.class, "metadata", false, "METADATA");
        public final static Property CreatedAt = new Property(7, long.class, "createdAt", false, "CREATED_AT");
        public final static Property UpdatedAt = new Property(8, long.class, "updatedAt", false, "UPDATED_AT");
    }


    public ConversationLineDao(DaoConfig config) {
        super(config);
    }
    
    public ConversationLineDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, running this against an existing table does nothing. With false,
        // SQLite rejects the statement if the table is already there.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        db.execSQL("CREATE TABLE " + constraint + "\"CONVERSATION_LINE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY NOT NULL ," + // 0: id
                "\"CONVERSATION_ID\" INTEGER NOT NULL ," + // 1: conversationId
                "\"USER_ID\" INTEGER NOT NULL ," + // 2: userId
                "\"TYPE\" INTEGER NOT NULL ," + // 3: type
                "\"CONTENT\" TEXT," + // 4: content
                "\"URI\" TEXT," + // 5: uri
                "\"METADATA\" TEXT," + // 6: metadata
                "\"CREATED_AT\" INTEGER NOT NULL ," + // 7: createdAt
                "\"UPDATED_AT\" INTEGER NOT NULL );"); // 8: updatedAt
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"CONVERSATION_LINE\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ConversationLine entity) {
        // Null strings are skipped rather than bound, so clearing first leaves those slots
        // unbound, which SQLite stores as NULL. Without it, a reused statement would keep the
        // previous entity's text in that slot.
        stmt.clearBindings();
        // The id is bound like any other column, so the row gets whatever key the entity carries.
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getConversationId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getType());
 
        String content = entity.getContent();
        // Only CONTENT, URI and METADATA are nullable TEXT columns, and each is bound only when
        // non-null; every other column is NOT NULL.
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(6, uri);
        }
 
        String metadata = entity.getMetadata();
        if (metadata != null) {
            stmt.bindString(7, metadata);
        }
        stmt.bindLong(8, entity.getCreatedAt());
        stmt.bindLong(9, entity.getUpdatedAt());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, ConversationLine entity) {
        // Same binding as the DatabaseStatement overload, but against a raw Android
        // SQLiteStatement; the two must stay in step.
        stmt.clearBindings();
        stmt.bindLong(1, entity.getId());
        stmt.bindLong(2, entity.getConversationId());
        stmt.bindLong(3, entity.getUserId());
        stmt.bindLong(4, entity.getType());
 
        String content = entity.getContent();
        if (content != null) {
            stmt.bindString(5, content);
        }
 
        String uri = entity.getUri();
        if (uri != null) {
            stmt.bindString(6, uri);
        }
 
        String metadata = entity.getMetadata();
        if (metadata != null) {
            stmt.bindString(7, metadata);
        }
        stmt.bindLong(8, entity.getCreatedAt());
        stmt.bindLong(9, entity.getUpdatedAt());
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is the column where this entity's columns start in the row. The key is the first
        // of them, so offset 0 reads column 0 and offset 5 reads column 5.
        return cursor.getLong(offset + 0);
    }    

    /** @inheritdoc */
    @Override
    public ConversationLine readEntity(Cursor cursor, int offset) {
        // The three nullable TEXT columns are checked with isNull so a NULL comes back as a Java
        // null. The NOT NULL INTEGER columns are read directly.
        ConversationLine entity = new ConversationLine( //
            cursor.getLong(offset + 0), // id
            cursor.getLong(offset + 1), // conversationId
            cursor.getLong(offset + 2), // userId
            cursor.getLong(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // content
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // uri
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // metadata
            cursor.getLong(offset + 7), // createdAt
            cursor.getLong(offset + 8) // updatedAt
        );
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, ConversationLine entity, int offset) {
        // Refreshes an existing instance in place, using the same offsets as the constructor-based
        // readEntity.
        entity.setId(cursor.getLong(offset + 0));
        entity.setConversationId(cursor.getLong(offset + 1));
        entity.setUserId(cursor.getLong(offset + 2));
        entity.setType(cursor.getLong(offset + 3));
        entity.setContent(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setUri(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setMetadata(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setCreatedAt(cursor.getLong(offset + 7));
        entity.setUpdatedAt(cursor.getLong(offset + 8));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(ConversationLine entity, long rowId) {
        // SQLite's row id becomes the entity id and the returned key; an insert that reports row
        // 42 sets id 42 and returns 42.
        entity.setId(rowId);
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(ConversationLine entity) {
        // A null entity yields a null key instead of throwing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */    
    @Override
    public boolean hasKey(ConversationLine entity) {
        // Always throws, so no caller may use hasKey with this entity type.
        throw new UnsupportedOperationException("Unsupported for entities with a non-null key");
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true lets update calls proceed for this table.
        return true;
    }
    
}
