// Stand-in for the store's in-app billing helper. The app store's billing service cannot be had
// here: setup succeeds, queries answer from this store's own price list, and nothing is ever paid.
package com.pelbeza.billing.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IabHelper {
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED = 7;

    private static final String TAG = "IabHelper";

    /** The products this store sells, with their prices. */
    static final Map<String, String> PRICES = new LinkedHashMap<String, String>();

    static {
        for (String set : new String[]{"u04u05u06", "u07u08u09", "u10u11u12", "u13u14u15",
                "u16u17u18", "u19u20u21", "u22u23u24", "u25u26u27", "u28u29u30"}) {
            PRICES.put("com.pelbeza.kids.en.l01." + set, "$1.99");
        }
        PRICES.put("com.pelbeza.kids.en.l01.full", "$9.99");
    }

    /** Products the user owns. The store itself never adds one: nothing is paid here. */
    static final Set<String> OWNED = Collections.synchronizedSet(new HashSet<String>());

    private boolean mDebugLog = false;

    public IabHelper(Context context, String base64PublicKey) {
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Calls the listener before startSetup returns in this stub; the real helper answers only once
     * it has bound to the store's billing service.
     */
    public void startSetup(OnIabSetupFinishedListener listener) {
        logDebug("Setup");
        listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
    }

    public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
        queryInventoryAsync(false, null, listener);
    }

    /**
     * Builds the inventory and calls the listener on the caller's thread before returning; the
     * real helper runs the query on a background thread and posts the answer.
     */
    public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
                                    QueryInventoryFinishedListener listener) {
        Inventory inventory = new Inventory();
        synchronized (OWNED) {
            for (String sku : OWNED) {
                inventory.mPurchaseMap.put(sku, new Purchase(sku, ""));
            }
        }
        if (querySkuDetails && moreSkus != null) {
            for (String sku : moreSkus) {
                if (PRICES.containsKey(sku)) {
                    inventory.mSkuMap.put(sku, new SkuDetails(sku, PRICES.get(sku)));
                }
            }
        }
        logDebug("Inventory: " + inventory.mSkuMap.size() + " products, "
                + inventory.mPurchaseMap.size() + " owned");
        listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
    }

    /**
     * Answers at once with a failure and a null purchase; the real helper starts the store's
     * purchase screen and reports the outcome through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity act, String sku, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        IabResult result;
        if (OWNED.contains(sku)) {
            result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_ALREADY_OWNED, "Item already owned");
        } else {
            result = new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE, "Billing unavailable: nothing can be paid here");
        }
        listener.onIabPurchaseFinished(result, null);
    }

    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }

    public void flagEndAsync() {
    }

    public void dispose() {
    }

    private void logDebug(String msg) {
        if (mDebugLog) {
            Log.d(TAG, msg);
        }
    }

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }
}
