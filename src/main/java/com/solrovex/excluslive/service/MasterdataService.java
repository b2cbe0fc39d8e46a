/*
 * Wraps the master data repository and adds lookups by id and a level search by experience over
 * its lists. Each lookup fetches the list from the repository again on every call and scans it in
 * full.
 */
package com.solrovex.excluslive.service;

import com.solrovex.excluslive.model.BanReason;
import com.solrovex.excluslive.model.BuzzEffect;
import com.solrovex.excluslive.model.Configs;
import com.solrovex.excluslive.model.IapItem;
import com.solrovex.excluslive.model.Item;
import com.solrovex.excluslive.model.Level;
import com.solrovex.excluslive.model.Trophy;
import com.solrovex.excluslive.respository.MasterdataRepository;
import com.solrovex.excluslive.respository.RepositoryFactory;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MasterdataService {
    private MasterdataRepository masterdataRepository = RepositoryFactory.getInstance().getMasterdataRepository();

    public List<Level> getLevels() {
        return masterdataRepository.getLevels();
    }

    public List<Trophy> getTrophies() {
        return masterdataRepository.getTrophies();
    }

    public List<Item> getItems() {
        return masterdataRepository.getItems();
    }

    public List<BanReason> getBanReasons() {
        return masterdataRepository.getBanReasons();
    }

    public List<BuzzEffect> getBuzzEffects() {
        return masterdataRepository.getBuzzEffects();
    }

    public List<IapItem> getIapItems() {
        return masterdataRepository.getIapItems();
    }

    public Configs getConfigs() {
        return masterdataRepository.getConfigs();
    }

    /**
     * Scans the items in order and returns the first one with a matching id, or null when none
     * matches.
     */
    public Item getItem(long id) {
        List<Item> items = getItems();

        for (Item item : items) {
            if (item.getId() == id) {
                return item;
            }
        }

        return null;
    }

    public Level getLevelByExp(long exp) {
        // The list is copied before sorting, so the repository's list keeps its order.
        List<Level> levels = new ArrayList<>(getLevels());

        // Sorts by id in descending order, so the scan below tries the highest-id level first.
        Collections.sort(levels, new Comparator<Level>() {
            @Override
            public int compare(Level level1, Level level2) {
                return (int) (level2.getId() - level1.getId());
            }
        });

        // Returns the highest-id level whose threshold exp reaches. For example, with thresholds
        // id1=0, id2=100 and id3=300, an exp of 150 skips id3 and returns id2.
        for (Level level : levels) {
            if (exp >= level.getExp()) {
                return level;
            }
        }

        // Reached when exp is below every threshold, and returns the last level after sorting, which
        // has the lowest ID. An empty level list throws here.
        return levels.get(levels.size() - 1);
    }

    /**
     * Uses the same linear scan as getItem, but over levels, and returns null when the id is
     * absent.
     */
    public Level getLevel(long id) {
        List<Level> levels = getLevels();

        for (Level level : levels) {
            if (level.getId() == id) {
                return level;
            }
        }

        return null;
    }
}
