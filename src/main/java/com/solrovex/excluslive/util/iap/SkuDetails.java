package com.solrovex.excluslive.util.iap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A product as the store lists it, parsed from one entry of its DETAILS_LIST.
 */
public class SkuDetails {
    final String sku;
    private final String price;

    SkuDetails(String json) throws JSONException {
        JSONObject object = new JSONObject(json);
        sku = object.optString("productId");
        price = object.optString("price");
    }

    /** The store's formatted, localized price, e.g. "$3.99". */
    public String getPrice() {
        return price;
    }
}
