/*
 * Stand-in for the in-app billing helper's Inventory: a snapshot of the purchases
 * recorded in this package when the query ran. Unknown SKUs answer null (not owned).
 */
package com.belritix.smartmansions.inapppurchase;

import java.util.ArrayList;
import java.util.List;

public class Inventory {
    private final List<Purchase> mPurchases;

    Inventory(List<Purchase> a_Purchases) {
        mPurchases = new ArrayList<Purchase>(a_Purchases);
    }

    public Purchase getPurchase(String a_Sku) {
        for (Purchase purchase : mPurchases) {
            if (purchase.getSku().equals(a_Sku)) {
                return purchase;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return "Inventory" + mPurchases;
    }
}
