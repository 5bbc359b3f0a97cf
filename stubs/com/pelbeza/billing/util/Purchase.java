// Stand-in for the store's in-app billing helper: a product the user owns.
package com.pelbeza.billing.util;

public class Purchase {
    private final String mSku;
    private final String mDeveloperPayload;

    Purchase(String sku, String developerPayload) {
        mSku = sku;
        mDeveloperPayload = developerPayload;
    }

    public String getSku() {
        return mSku;
    }

    public String getDeveloperPayload() {
        return mDeveloperPayload;
    }

    @Override
    public String toString() {
        return "Purchase: " + mSku;
    }
}
