/*
 * Holds the purchases and product details gathered by IabHelper. Both maps are keyed by sku, so
 * adding a second entry for the same sku replaces the first. getAllPurchases returns a new list on
 * each call.
 */
package com.solrovex.excluslive.util.iap;

import com.solrovex.excluslive.model.Purchase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Owned purchases and product details, keyed by sku, as gathered from the store.
 */
public class Inventory {
    private final Map<String, SkuDetails> skuMap = new HashMap<>();
    private final Map<String, Purchase> purchaseMap = new HashMap<>();

    public SkuDetails getSkuDetails(String sku) {
        return skuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return purchaseMap.get(sku);
    }

    public List<Purchase> getAllPurchases() {
        return new ArrayList<>(purchaseMap.values());
    }

    /**
     * Filters by item type so IabHelper can ask for details of the inapp or the subs purchases on
     * their own.
     */
    List<String> getAllOwnedSkus(String itemType) {
        List<String> skus = new ArrayList<>();
        for (Purchase purchase : purchaseMap.values()) {
            if (purchase.getItemType().equals(itemType)) {
                skus.add(purchase.getSku());
            }
        }
        return skus;
    }

    void addSkuDetails(SkuDetails details) {
        skuMap.put(details.sku, details);
    }

    void addPurchase(Purchase purchase) {
        purchaseMap.put(purchase.getSku(), purchase);
    }
}
