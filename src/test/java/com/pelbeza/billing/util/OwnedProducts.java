package com.pelbeza.billing.util;

/** Test-only: products the billing stand-in reports as owned. */
public final class OwnedProducts {

    private OwnedProducts() {
    }

    public static void add(String sku) {
        IabHelper.OWNED.add(sku);
    }

    public static void clear() {
        IabHelper.OWNED.clear();
    }
}
