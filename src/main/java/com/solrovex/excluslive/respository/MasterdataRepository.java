/*
 * Downloads the masterdata bundle, spreads it into local storages, and serves the stored reference
 * lists back. update fetches the bundle as a SingleDto. The saveDataToLocalStorage hook writes
 * each part into its storage from StorageFactory and records the bundle version in AppPreferences.
 * The getters read from those same storages, so they return what the last save wrote.
 * getMasterDataVersion reads the version under the same preference key.
 */
package com.solrovex.excluslive.respository;

import com.google.gson.reflect.TypeToken;
import com.solrovex.core.model.SingleDto;
import com.solrovex.core.repository.RepositoryParams;
import com.solrovex.excluslive.Config;
import com.solrovex.excluslive.R;
import com.solrovex.excluslive.model.BanReason;
import com.solrovex.excluslive.model.BuzzEffect;
import com.solrovex.excluslive.model.Configs;
import com.solrovex.excluslive.model.IapItem;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.Level;
import com.solrovex.excluslive.model.Masterdata;
import com.solrovex.excluslive.model.Trophy;
import com.solrovex.excluslive.respository.local.BanReasonStorage;
import com.solrovex.excluslive.respository.local.BuzzEffectStorage;
import com.solrovex.excluslive.respository.local.ConfigsStorage;
import com.solrovex.excluslive.respository.local.IapItemStorage;
import com.solrovex.excluslive.respository.local.ItemStorage;
import com.solrovex.excluslive.respository.local.LevelStorage;
import com.solrovex.excluslive.respository.local.StorageFactory;
import com.solrovex.excluslive.respository.local.TrophyStorage;
import com.solrovex.excluslive.util.AppPreferences;

import io.reactivex.Observable;

import java.lang.reflect.Type;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MasterdataRepository extends AppRepository<Masterdata> {

    /**
     * The version key written in saveDataToLocalStorage is read back through this same object in
     * getMasterDataVersion.
     */
    private AppPreferences appPrefs = AppPreferences.getInstance();

    /**
     * Each storage is taken from the StorageFactory singleton when this repository is constructed;
     * the save hook and the getters share these references.
     */
    private LevelStorage levelStorage = StorageFactory.getInstance().getLevelStorage();
    private TrophyStorage trophyStorage = StorageFactory.getInstance().getTrophyStorage();
    private ItemStorage itemStorage = StorageFactory.getInstance().getItemStorage();
    private BanReasonStorage banReasonStorage = StorageFactory.getInstance().getBanReasonStorage();
    private BuzzEffectStorage buzzEffectStorage = StorageFactory.getInstance().getBuzzEffectStorage();
    private ConfigsStorage configsStorage = StorageFactory.getInstance().getConfigsStorage();
    private IapItemStorage iapItemStorage = StorageFactory.getInstance().getIapItemStorage();

    @Override
    protected Type getModelConvertType() {
        return new TypeToken<SingleDto<Masterdata>>() {}.getType();
    }

    public Observable<SingleDto<Masterdata>> update() {
        // Builds new RepositoryParams instead of taking any from a caller, so the request carries
        // only what a default RepositoryParams holds.
        return super.get(Config.getApiVersion() + "/masterdata", new RepositoryParams());
    }

    @Override
    protected void saveDataToLocalStorage(Masterdata masterdata) {
        // Each part goes to its own storage in turn. The version is saved only after all seven
        // adds return, so an exception from any add leaves the previous version in preferences.
        levelStorage.add(masterdata.getLevels());
        trophyStorage.add(masterdata.getTrophys());
        itemStorage.add(masterdata.getItems());
        banReasonStorage.add(masterdata.getBanReasons());
        buzzEffectStorage.add(masterdata.getBuzzEffects());
        configsStorage.add(masterdata.getConfigs());
        iapItemStorage.add(masterdata.getIapItems());

        appPrefs.save(R.string.key_masterdata_version, masterdata.getVersion());
    }

    public List<Level> getLevels() {
        return levelStorage.getListAll();
    }

    public List<Trophy> getTrophies() {
        return trophyStorage.getListAll();
    }

    public List<Item> getItems() {
        // Sorted by display order ascending: for orders 3 and 1 the comparator returns 2, so the
        // item with order 1 comes first. The sort rearranges the very list the storage returned.
        final List<Item> items = itemStorage.getListAll();
        Collections.sort(items, new Comparator<Item>() {
            @Override
            public int compare(Item o1, Item o2) {
                return (int) (o1.getDisplayOrder() - o2.getDisplayOrder());
            }
        });

        return items;
    }

    public List<BanReason> getBanReasons() {
        return banReasonStorage.getListAll();
    }

    public List<BuzzEffect> getBuzzEffects() {
        return buzzEffectStorage.getListAll();
    }

    public List<IapItem> getIapItems() {
        return iapItemStorage.getListAll();
    }

    public Configs getConfigs() {
        // Takes the first stored Configs; if the storage holds none, get(0) throws
        // IndexOutOfBoundsException, so masterdata must have been saved first.
        return configsStorage.getListAll().get(0);
    }

    public long getMasterDataVersion() {
        return appPrefs.getLong(R.string.key_masterdata_version);
    }
}
