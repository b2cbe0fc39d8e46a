/*
 * Reconciles purchases stored on the device with those reported by Play, matching them by sku.
 * mergePurchaseList builds the working list and saves the matched inventory purchases. replace
 * swaps an updated purchase into that list but keeps the list entry's link, subscribed flag and
 * expiry.
 */
package com.solrovex.excluslive.util.iap;

import com.solrovex.excluslive.model.Purchase;
import com.solrovex.excluslive.respository.local.PurchaseStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.ListIterator;

public class PurchaseUtils {
    /**
     * Sorts both input lists in place by sku, which the binary searches need. The result starts as
     * all stored purchases. An inventory purchase with no stored sku is appended unsaved. A
     * matched one takes the stored link, flag and expiry, replaces the match and is saved.
     * Example: stored [A, C] and inventory [B, C] give [A, C', B], where C' is Play's C with the
     * stored fields.
     */
    public static List<Purchase> mergePurchaseList(List<Purchase> storedPurchases, List<Purchase> inventoryPurchases, PurchaseStorage purchaseStorage) {
        Comparator<Purchase> comparator = new Comparator<Purchase>() {
            @Override
            public int compare(Purchase p1, Purchase p2) {
                return p1.getSku().compareTo(p2.getSku());
            }
        };

        Collections.sort(storedPurchases, comparator);
        Collections.sort(inventoryPurchases, comparator);

        List<Purchase> result = new ArrayList<>();
        result.addAll(storedPurchases);

        for (Purchase purchase : inventoryPurchases) {
            int i = Collections.binarySearch(storedPurchases, purchase, comparator);

            if (i < 0) {
                result.add(purchase);
            } else {
                //Copy some attribute which be unchanged
                Purchase storedPurchase = storedPurchases.get(i);
                purchase.setLinkedUserId(storedPurchase.getLinkedUserId());
                purchase.setIsSubscribed(storedPurchase.getIsSubscribed());
                purchase.setExpiryTimeMillis(storedPurchase.getExpiryTimeMillis());

                i = Collections.binarySearch(result, purchase, comparator);

                if (i < 0) {
                    result.add(purchase);
                } else {
                    result.set(i, purchase);
                }

                purchaseStorage.add(purchase);
            }
        }

        return result;
    }

    /**
     * Replaces the first entry with the purchase's sku, copying that entry's link, subscribed flag
     * and expiry onto the purchase first so they override its own; with no match the list is
     * unchanged.
     */
    public static void replace(List<Purchase> purchaseList, Purchase purchase) {
        ListIterator<Purchase> iterator = purchaseList.listIterator();

        while (iterator.hasNext()) {
            int index = iterator.nextIndex();
            Purchase current = iterator.next();
            if (current.getSku().equals(purchase.getSku())) {
                purchase.setLinkedUserId(current.getLinkedUserId());
                purchase.setIsSubscribed(current.getIsSubscribed());
                purchase.setExpiryTimeMillis(current.getExpiryTimeMillis());
                purchaseList.set(index, purchase);
                break;
            }
        }
    }
}
