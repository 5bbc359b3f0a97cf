// Stand-in for the store's in-app billing helper: a product the store sells and its price.
package com.pelbeza.billing.util;

public class SkuDetails {
    private final String mSku;
    private final String mPrice;

    SkuDetails(String sku, String price) {
        mSku = sku;
        mPrice = price;
    }

    public String getPrice() {
        return mPrice;
    }

    @Override
    public String toString() {
        return "SkuDetails: " + mSku + " " + mPrice;
    }
}
