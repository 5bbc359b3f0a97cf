// Stand-in for the store's in-app billing helper: what an inventory query found.
package com.pelbeza.billing.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
    final Map<String, SkuDetails> mSkuMap = new HashMap<String, SkuDetails>();
    final Map<String, Purchase> mPurchaseMap = new HashMap<String, Purchase>();

    public SkuDetails getSkuDetails(String sku) {
        return mSkuMap.get(sku);
    }

    public Purchase getPurchase(String sku) {
        return mPurchaseMap.get(sku);
    }
}
