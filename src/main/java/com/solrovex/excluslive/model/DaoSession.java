/*
 * Holds one session's set of DAOs over a shared database. The constructor clones each registered
 * DaoConfig from the master's map, gives the clone an identity scope of the requested type, builds
 * the matching DAO from it, and registers that DAO under its entity class. Because the configs are
 * clones, each session keeps its own entity caches even when several sessions come from one
 * DaoMaster. clear empties all eighteen caches at once, and the getters hand out the fixed DAO
 * instances built here.
 */
package com.solrovex.excluslive.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session config clones; each carries that DAO's identity scope, which clear() empties.
     */
    private final DaoConfig iapItemDaoConfig;
    private final DaoConfig purchaseDaoConfig;
    private final DaoConfig authDaoConfig;
    private final DaoConfig buzzEffectDaoConfig;
    private final DaoConfig mediaDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userTokenHistoryDaoConfig;
    private final DaoConfig trophyDaoConfig;
    private final DaoConfig topUserDaoConfig;
    private final DaoConfig configsDaoConfig;
    private final DaoConfig fanDaoConfig;
    private final DaoConfig conversationDaoConfig;
    private final DaoConfig bannerDaoConfig;
    private final DaoConfig myRelationshipDaoConfig;
    private final DaoConfig levelDaoConfig;
    private final DaoConfig banReasonDaoConfig;
    private final DaoConfig itemDaoConfig;
    private final DaoConfig conversationLineDaoConfig;

    private final IapItemDao iapItemDao;
    private final PurchaseDao purchaseDao;
    private final AuthDao authDao;
    private final BuzzEffectDao buzzEffectDao;
    private final MediaDao mediaDao;
    private final UserDao userDao;
    private final UserTokenHistoryDao userTokenHistoryDao;
    private final TrophyDao trophyDao;
    private final TopUserDao topUserDao;
    private final ConfigsDao configsDao;
    private final FanDao fanDao;
    private final ConversationDao conversationDao;
    private final BannerDao bannerDao;
    private final MyRelationshipDao myRelationshipDao;
    private final LevelDao levelDao;
    private final BanReasonDao banReasonDao;
    private final ItemDao itemDao;
    private final ConversationLineDao conversationLineDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps this session's identity scope apart from the master's config and from
        // other sessions. initIdentityScope then sets the cache kind chosen by the type argument.
        iapItemDaoConfig = daoConfigMap.get(IapItemDao.class).clone();
        iapItemDaoConfig.initIdentityScope(type);

        purchaseDaoConfig = daoConfigMap.get(PurchaseDao.class).clone();
        purchaseDaoConfig.initIdentityScope(type);

        authDaoConfig = daoConfigMap.get(AuthDao.class).clone();
        authDaoConfig.initIdentityScope(type);

        buzzEffectDaoConfig = daoConfigMap.get(BuzzEffectDao.class).clone();
        buzzEffectDaoConfig.initIdentityScope(type);

        mediaDaoConfig = daoConfigMap.get(MediaDao.class).clone();
        mediaDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userTokenHistoryDaoConfig = daoConfigMap.get(UserTokenHistoryDao.class).clone();
        userTokenHistoryDaoConfig.initIdentityScope(type);

        trophyDaoConfig = daoConfigMap.get(TrophyDao.class).clone();
        trophyDaoConfig.initIdentityScope(type);

        topUserDaoConfig = daoConfigMap.get(TopUserDao.class).clone();
        topUserDaoConfig.initIdentityScope(type);

        configsDaoConfig = daoConfigMap.get(ConfigsDao.class).clone();
        configsDaoConfig.initIdentityScope(type);

        fanDaoConfig = daoConfigMap.get(FanDao.class).clone();
        fanDaoConfig.initIdentityScope(type);

        conversationDaoConfig = daoConfigMap.get(ConversationDao.class).clone();
        conversationDaoConfig.initIdentityScope(type);

        bannerDaoConfig = daoConfigMap.get(BannerDao.class).clone();
        bannerDaoConfig.initIdentityScope(type);

        myRelationshipDaoConfig = daoConfigMap.get(MyRelationshipDao.class).clone();
        myRelationshipDaoConfig.initIdentityScope(type);

        levelDaoConfig = daoConfigMap.get(LevelDao.class).clone();
        levelDaoConfig.initIdentityScope(type);

        banReasonDaoConfig = daoConfigMap.get(BanReasonDao.class).clone();
        banReasonDaoConfig.initIdentityScope(type);

        itemDaoConfig = daoConfigMap.get(ItemDao.class).clone();
        itemDaoConfig.initIdentityScope(type);

        conversationLineDaoConfig = daoConfigMap.get(ConversationLineDao.class).clone();
        conversationLineDaoConfig.initIdentityScope(type);

        // The DAOs are built only after every config is ready, and each receives this session so
        // it can reach its session.
        iapItemDao = new IapItemDao(iapItemDaoConfig, this);
        purchaseDao = new PurchaseDao(purchaseDaoConfig, this);
        authDao = new AuthDao(authDaoConfig, this);
        buzzEffectDao = new BuzzEffectDao(buzzEffectDaoConfig, this);
        mediaDao = new MediaDao(mediaDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userTokenHistoryDao = new UserTokenHistoryDao(userTokenHistoryDaoConfig, this);
        trophyDao = new TrophyDao(trophyDaoConfig, this);
        topUserDao = new TopUserDao(topUserDaoConfig, this);
        configsDao = new ConfigsDao(configsDaoConfig, this);
        fanDao = new FanDao(fanDaoConfig, this);
        conversationDao = new ConversationDao(conversationDaoConfig, this);
        bannerDao = new BannerDao(bannerDaoConfig, this);
        myRelationshipDao = new MyRelationshipDao(myRelationshipDaoConfig, this);
        levelDao = new LevelDao(levelDaoConfig, this);
        banReasonDao = new BanReasonDao(banReasonDaoConfig, this);
        itemDao = new ItemDao(itemDaoConfig, this);
        conversationLineDao = new ConversationLineDao(conversationLineDaoConfig, this);

        // Maps each entity class to its DAO so that session methods taking an entity or class can
        // find the right DAO.
        registerDao(IapItem.class, iapItemDao);
        registerDao(Purchase.class, purchaseDao);
        registerDao(Auth.class, authDao);
        registerDao(BuzzEffect.class, buzzEffectDao);
        registerDao(Media.class, mediaDao);
        registerDao(User.class, userDao);
        registerDao(UserTokenHistory.class, userTokenHistoryDao);
        registerDao(Trophy.class, trophyDao);
        registerDao(TopUser.class, topUserDao);
        registerDao(Configs.class, configsDao);
        registerDao(Fan.class, fanDao);
        registerDao(Conversation.class, conversationDao);
        registerDao(Banner.class, bannerDao);
        registerDao(MyRelationship.class, myRelationshipDao);
        registerDao(Level.class, levelDao);
        registerDao(BanReason.class, banReasonDao);
        registerDao(Item.class, itemDao);
        registerDao(ConversationLine.class, conversationLineDao);
    }
    
    /**
     * Empties every DAO's identity scope, so later loads read rows from the database instead of
     * returning cached instances; the rows themselves are untouched.
     */
    public void clear() {
        iapItemDaoConfig.clearIdentityScope();
        purchaseDaoConfig.clearIdentityScope();
        authDaoConfig.clearIdentityScope();
        buzzEffectDaoConfig.clearIdentityScope();
        mediaDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userTokenHistoryDaoConfig.clearIdentityScope();
        trophyDaoConfig.clearIdentityScope();
        topUserDaoConfig.clearIdentityScope();
        configsDaoConfig.clearIdentityScope();
        fanDaoConfig.clearIdentityScope();
        conversationDaoConfig.clearIdentityScope();
        bannerDaoConfig.clearIdentityScope();
        myRelationshipDaoConfig.clearIdentityScope();
        levelDaoConfig.clearIdentityScope();
        banReasonDaoConfig.clearIdentityScope();
        itemDaoConfig.clearIdentityScope();
        conversationLineDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, so repeated calls share one
     * instance and its cache.
     */
    public IapItemDao getIapItemDao() {
        return iapItemDao;
    }

    public PurchaseDao getPurchaseDao() {
        return purchaseDao;
    }

    public AuthDao getAuthDao() {
        return authDao;
    }

    public BuzzEffectDao getBuzzEffectDao() {
        return buzzEffectDao;
    }

    public MediaDao getMediaDao() {
        return mediaDao;
    }

    public UserDao getUserDao() {
        return userDao;
    }

    public UserTokenHistoryDao getUserTokenHistoryDao() {
        return userTokenHistoryDao;
    }

    public TrophyDao getTrophyDao() {
        return trophyDao;
    }

    public TopUserDao getTopUserDao() {
        return topUserDao;
    }

    public ConfigsDao getConfigsDao() {
        return configsDao;
    }

    public FanDao getFanDao() {
        return fanDao;
    }

    public ConversationDao getConversationDao() {
        return conversationDao;
    }

    public BannerDao getBannerDao() {
        return bannerDao;
    }

    public MyRelationshipDao getMyRelationshipDao() {
        return myRelationshipDao;
    }

    public LevelDao getLevelDao() {
        return levelDao;
    }

    public BanReasonDao getBanReasonDao() {
        return banReasonDao;
    }

    public ItemDao getItemDao() {
        return itemDao;
    }

    public ConversationLineDao getConversationLineDao() {
        return conversationLineDao;
    }

}
