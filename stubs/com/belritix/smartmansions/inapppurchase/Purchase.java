/*
 * Stand-in for the in-app billing helper's Purchase: a SKU and a developer payload.
 * Its original JSON is a small object built from those two values; nothing is signed.
 */
package com.belritix.smartmansions.inapppurchase;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;

    public Purchase(String a_Sku, String a_DeveloperPayload) {
        mSku = a_Sku;
        mDeveloperPayload = a_DeveloperPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    /**
     * Builds the JSON from the SKU and payload. The real Purchase returns the exact JSON string it
     * was constructed with.
     */
    public String getOriginalJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("productId", mSku);
            json.put("developerPayload", mDeveloperPayload == null ? "" : mDeveloperPayload);
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }

    @Override
    public String toString() {
        return "PurchaseInfo:" + getOriginalJson();
    }
}
