/*
 * Ties together the DAO classes of schema version 2. Static helpers create or drop all eighteen
 * tables in one fixed order. The constructor registers the same eighteen DAO classes, and each
 * newSession call builds a DaoSession from that registry. The nested OpenHelper creates all tables
 * on first open. DevOpenHelper handles any version change by dropping and recreating every table,
 * which loses all stored rows.
 */
package com.solrovex.excluslive.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 2): knows all DAOs.
 */
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to both OpenHelper constructors. When a stored database has a different version,
     * onUpgrade runs, and in DevOpenHelper that wipes all data.
     */
    public static final int SCHEMA_VERSION = 2;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        // Each table is created independently. With ifNotExists false, as onCreate passes, an
        // existing table makes its statement fail.
        IapItemDao.createTable(db, ifNotExists);
        PurchaseDao.createTable(db, ifNotExists);
        AuthDao.createTable(db, ifNotExists);
        BuzzEffectDao.createTable(db, ifNotExists);
        MediaDao.createTable(db, ifNotExists);
        UserDao.createTable(db, ifNotExists);
        UserTokenHistoryDao.createTable(db, ifNotExists);
        TrophyDao.createTable(db, ifNotExists);
        TopUserDao.createTable(db, ifNotExists);
        ConfigsDao.createTable(db, ifNotExists);
        FanDao.createTable(db, ifNotExists);
        ConversationDao.createTable(db, ifNotExists);
        BannerDao.createTable(db, ifNotExists);
        MyRelationshipDao.createTable(db, ifNotExists);
        LevelDao.createTable(db, ifNotExists);
        BanReasonDao.createTable(db, ifNotExists);
        ItemDao.createTable(db, ifNotExists);
        ConversationLineDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        // With ifExists true, as DevOpenHelper passes, absent tables are skipped instead of
        // causing an error.
        IapItemDao.dropTable(db, ifExists);
        PurchaseDao.dropTable(db, ifExists);
        AuthDao.dropTable(db, ifExists);
        BuzzEffectDao.dropTable(db, ifExists);
        MediaDao.dropTable(db, ifExists);
        UserDao.dropTable(db, ifExists);
        UserTokenHistoryDao.dropTable(db, ifExists);
        TrophyDao.dropTable(db, ifExists);
        TopUserDao.dropTable(db, ifExists);
        ConfigsDao.dropTable(db, ifExists);
        FanDao.dropTable(db, ifExists);
        ConversationDao.dropTable(db, ifExists);
        BannerDao.dropTable(db, ifExists);
        MyRelationshipDao.dropTable(db, ifExists);
        LevelDao.dropTable(db, ifExists);
        BanReasonDao.dropTable(db, ifExists);
        ItemDao.dropTable(db, ifExists);
        ConversationLineDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // getWritableDb opens the file and creates or upgrades the schema at this point. With
        // DevOpenHelper, a version change discards every table before the session is returned.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the Android database in greenDAO's Database interface so both constructors share
        // one path.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        // registerDaoClass puts a DaoConfig into daoConfigMap keyed by DAO class. DaoSession
        // fetches and clones each of these eighteen, so a DAO left out here would make its map
        // lookup return null and the clone call throw.
        super(db, SCHEMA_VERSION);
        registerDaoClass(IapItemDao.class);
        registerDaoClass(PurchaseDao.class);
        registerDaoClass(AuthDao.class);
        registerDaoClass(BuzzEffectDao.class);
        registerDaoClass(MediaDao.class);
        registerDaoClass(UserDao.class);
        registerDaoClass(UserTokenHistoryDao.class);
        registerDaoClass(TrophyDao.class);
        registerDaoClass(TopUserDao.class);
        registerDaoClass(ConfigsDao.class);
        registerDaoClass(FanDao.class);
        registerDaoClass(ConversationDao.class);
        registerDaoClass(BannerDao.class);
        registerDaoClass(MyRelationshipDao.class);
        registerDaoClass(LevelDao.class);
        registerDaoClass(BanReasonDao.class);
        registerDaoClass(ItemDao.class);
        registerDaoClass(ConversationLineDao.class);
    }
    
    @Override
    public DaoSession newSession() {
        // Defaults to a Session identity scope.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Drops all tables on upgrade and creates them again.
     */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }

        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }

        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
            // Drops with ifExists true so tables missing from the old schema don't abort the
            // upgrade, then onCreate rebuilds the full current schema empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            // SCHEMA_VERSION is handed to the helper, which compares it with the stored version to
            // decide between onCreate and onUpgrade.
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            Log.i("greenDAO", "Creating tables for schema version " + SCHEMA_VERSION);
            // Passes false because onCreate runs only for a database that has no tables yet.
            createAllTables(db, false);
        }
    }
    
}
