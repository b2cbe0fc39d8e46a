/*
 * Holds one instance of each local storage class behind a lazily created singleton. getInstance
 * creates the factory on first use, and init then builds every storage on the given DaoMaster, so
 * all of them share one database. The getters return null until init has run. Calling init again
 * replaces every storage with new objects built on the new DaoMaster, so references taken earlier
 * keep pointing at the old ones.
 */
package com.solrovex.excluslive.respository.local;

import com.solrovex.excluslive.model.DaoMaster;

public class StorageFactory {
    /**
     * The field is public and non-final, so code outside the class can read or reassign the shared
     * instance without going through getInstance.
     */
    public static StorageFactory instance;
    private MediaStorage mediaStorage;
    private BannerStorage bannerStorage;
    private AuthStorage authStorage;
    private LevelStorage levelStorage;
    private TrophyStorage trophyStorage;
    private ItemStorage itemStorage;
    private BanReasonStorage banReasonStorage;
    private BuzzEffectStorage buzzEffectStorage;
    private ConfigsStorage configsStorage;
    private UserStorage userStorage;
    private IapItemStorage iapItemStorage;
    private PurchaseStorage purchaseStorage;

    public BannerStorage getBannerStorage() {
        return bannerStorage;
    }

    public MediaStorage getMediaStorage() {
        return mediaStorage;
    }

    public AuthStorage getAuthStorage() {
        return authStorage;
    }

    public LevelStorage getLevelStorage() {
        return levelStorage;
    }

    public TrophyStorage getTrophyStorage() {
        return trophyStorage;
    }

    public ItemStorage getItemStorage() {
        return itemStorage;
    }

    public BanReasonStorage getBanReasonStorage() {
        return banReasonStorage;
    }

    public BuzzEffectStorage getBuzzEffectStorage() {
        return buzzEffectStorage;
    }

    public ConfigsStorage getConfigsStorage() {
        return configsStorage;
    }

    public UserStorage getUserStorage() {
        return userStorage;
    }

    public IapItemStorage getIapItemStorage() {
        return iapItemStorage;
    }

    public PurchaseStorage getPurchaseStorage() {
        return purchaseStorage;
    }

    /**
     * The private constructor makes getInstance the only way for other classes to obtain a
     * factory.
     */
    private StorageFactory() {
    }

    public static StorageFactory getInstance() {
        // The first call creates the factory, and later calls return that same object.
        if (instance == null) {
            instance = new StorageFactory();
        }
        return instance;
    }

    /**
     * Must run before any getter is used, since every storage field starts as null. Each storage
     * receives the same DaoMaster.
     */
    public void init(DaoMaster daoMaster) {
        mediaStorage = new MediaStorage(daoMaster);
        bannerStorage = new BannerStorage(daoMaster);
        authStorage = new AuthStorage(daoMaster);
        levelStorage = new LevelStorage(daoMaster);
        trophyStorage = new TrophyStorage(daoMaster);
        itemStorage = new ItemStorage(daoMaster);
        banReasonStorage = new BanReasonStorage(daoMaster);
        buzzEffectStorage = new BuzzEffectStorage(daoMaster);
        configsStorage = new ConfigsStorage(daoMaster);
        userStorage = new UserStorage(daoMaster);
        iapItemStorage = new IapItemStorage(daoMaster);
        purchaseStorage = new PurchaseStorage(daoMaster);
    }
}
