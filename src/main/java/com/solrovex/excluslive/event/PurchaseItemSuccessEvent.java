/*
 * Carries the string id of one item, set only through the constructor.
 */
package com.solrovex.excluslive.event;

public class PurchaseItemSuccessEvent {

    private String itemId;
    public PurchaseItemSuccessEvent(String itemId){
        this.itemId = itemId;
    }

    public String getItemId(){
        return itemId;
    }
}
