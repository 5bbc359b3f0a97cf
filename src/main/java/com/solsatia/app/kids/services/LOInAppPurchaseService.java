package com.solsatia.app.kids.services;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import com.solsatia.app.kids.activity.GameActivity;
import com.solsatia.app.kids.models.LOUnit;
import com.solsatia.app.kids.utils.LOConfig;
import com.pelbeza.billing.util.IabHelper;
import com.pelbeza.billing.util.IabResult;
import com.pelbeza.billing.util.Inventory;
import com.pelbeza.billing.util.Purchase;

import java.util.ArrayList;

public class LOInAppPurchaseService {

    // Debug tag, for logging
    static final String TAG = "Pelbeza InApp";

    IabHelper mHelper = null;
    private static final String IN_APP_PURCHASE = "pelbezaInApp";
    private ArrayList<String> purchasedProducts = null;
    private String base64EncodedPublicKey = null;

    private final GameActivity context;

    // (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001;
    private ProgressDialog progressDialog;
    private ArrayList<String> SKUDetail;

    // Listener that's called when we finish querying the items and
    // subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");
            setWaitScreen(false);
            Log.d(TAG, "Initial inventory query finished; enabling main UI.");
        }
    };

    // Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            if (result.isFailure()) {
                // 7: the item is already owned
                if (result.getResponse() == 7) {
                    Log.i("PELBEZA INAPP", "This product is already purchased");
                    mHelper.flagEndAsync();
                    restorePurchases();
                } else {
                    complain("Error purchasing: " + result);
                    setWaitScreen(false);
                }
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                complain("Error purchasing. Authenticity verification failed.");
                setWaitScreen(false);
                return;
            }


            Log.d(TAG, "Purchase successful.");

            // Other product purchased
            provideContent(purchase);
            setWaitScreen(false);
            updateUnitsArray();
            context.changeSceneTo(GameActivity.SceneTypes.ROOT);
            

        }


    };

    // No wait screen is shown.
    public void setWaitScreen(boolean b) {
    }

    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);
            Log.d(TAG, "End consumption flow.");
        }
    };

    private static LOInAppPurchaseService INSTANCE;


    private LOInAppPurchaseService(GameActivity context) {
        this.context = context;
        this.purchasedProducts = new ArrayList<String>();
        loadPurchasedItems();
        loadSKUItems();
    }

    public static LOInAppPurchaseService getInstance(GameActivity context) {
        if (INSTANCE == null) {
            synchronized (LOTopicService.class) {
                if (INSTANCE == null) {
                    INSTANCE = new LOInAppPurchaseService(context);
                }
            }
        }
        return INSTANCE;
    }

    public GameActivity getContext() {
        return context;
    }

    public void loadPurchasedItems() {
        SharedPreferences settings = this.context.getSharedPreferences(IN_APP_PURCHASE, 0);
        String[] productIdentifiers = LOConfig.getProductIdents(context);
        for (String productIdentifier : productIdentifiers) {
            boolean productPurchased = settings.getBoolean(productIdentifier, false);
            if (productPurchased) {
                purchasedProducts.add(productIdentifier);
            }
        }
        String completeProduct = LOConfig.getCompleteProductIdentifier(context);
        boolean productPurchased = settings.getBoolean(completeProduct, false);
        if (productPurchased) {
            purchasedProducts.add(completeProduct);
        }
    }

    private void provideContent(Purchase purchase) {
        SharedPreferences settings = this.context.getSharedPreferences(IN_APP_PURCHASE, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putBoolean(purchase.getSku(), true);
        editor.commit();
        this.purchasedProducts.add(purchase.getSku()); // Adds locally the
        // purchased item
    }

    public boolean productIdentifierPurchased(String productIdentifier) {
        boolean found = false;
        if (purchasedProducts != null) {
            for (String purchasedProductId : purchasedProducts) {
                if (purchasedProductId.equals(productIdentifier)) {
                    found = true;
                    break;
                }
            }
        }
        return found;
    }

    private void updateUnitsArray() {
        // Each purchased product unlocks its block of three units.
        String[] productIdentifiers = LOConfig.getProductIdents(context);
        int i = 0;
        for (String productIdentifier : productIdentifiers) {
            i = i + 1;
            if (getInstance(this.context).productIdentifierPurchased(productIdentifier)) {
                // Unlocks 3 units
                int startIndex = i * 3;
                for (int unit = 0; unit < 3; unit++) {
                    LOUnit aUnit = LOTopicService.getInstance(this.context).unitsArray.get(startIndex + unit);
                    aUnit.locked = false;
                }
            }
        }
        if (getInstance(this.context).productIdentifierPurchased(LOConfig.getCompleteProductIdentifier(context))) {
            for (i = 0; i < LOTopicService.getInstance(this.context).unitsArray.size(); i++) {
                LOUnit aUnit = LOTopicService.getInstance(this.context).unitsArray.get(i);
                aUnit.locked = false;
            }
        }
    }

    private void loadSKUItems() {
        this.SKUDetail = new ArrayList<String>();
        String[] productIdentifiers = LOConfig.getProductIdents(context);
        for (String productIdentifier : productIdentifiers) {
            this.SKUDetail.add(productIdentifier);
        }
        this.SKUDetail.add(LOConfig.getCompleteProductIdentifier(context));
    }

    public String getBase64EncodedPublicKey() {
        return base64EncodedPublicKey;
    }

    public void setBase64EncodedPublicKey(String base64EncodedPublicKey) {
        this.base64EncodedPublicKey = base64EncodedPublicKey;
    }

    public void initInAppHelper(final IabHelper.QueryInventoryFinishedListener listener) {
        if (mHelper != null)
            onDestroy();
        // Create the helper, passing it our context and the public key to
        // verify signatures with
        Log.d(TAG, "Creating IAB helper.");
        mHelper = new IabHelper(context, getBase64EncodedPublicKey());

        // enable debug logging (for a production application, you should set
        // this to false).
        mHelper.enableDebugLogging(true);

        setWaitScreen(true);
        // Start setup. This is asynchronous and the specified listener
        // will be called once setup completes.
        Log.d(TAG, "Starting setup.");
        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
            public void onIabSetupFinished(IabResult result) {
                Log.d(TAG, "Setup finished.");

                if (!result.isSuccess()) {
                    setWaitScreen(false);
                    complain("Problem setting up in-app billing: " + result);
                    return;
                }

                Log.d(TAG, "Setup successful. Querying inventory.");
                mHelper.queryInventoryAsync(true, SKUDetail, listener);
            }
        });
    }

    public void makeAPurchase(GameActivity act, String productId) {
        String payload = "";
        mHelper.launchPurchaseFlow(act, productId, RC_REQUEST, mPurchaseFinishedListener, payload);
    }

    public void restorePurchases() {
        setWaitScreen(true);
        mHelper.queryInventoryAsync(new IabHelper.QueryInventoryFinishedListener() {


            @Override
            public void onQueryInventoryFinished(IabResult result, Inventory inv) {
                boolean isProductRestored = false;
                Purchase purchaseComplete = inv.getPurchase(LOConfig.getCompleteProductIdentifier(context));
                if (purchaseComplete != null) {
                    isProductRestored = true;
                    provideContent(purchaseComplete);
                }
                for (String productIdentifier : LOConfig.getProductIdents(context)) {
                    Purchase purchase = inv.getPurchase(productIdentifier);
                    if (purchase != null) {
                        isProductRestored = true;
                        provideContent(purchase);
                    }
                }
                setWaitScreen(false);
                if (isProductRestored) {
                    alert("User Products Restored");
                    context.runOnUiThread(new Runnable() {
                        public void run() {
                            AlertDialog.Builder bld = new AlertDialog.Builder(context);
                            bld.setMessage("All purchases were restored.");
                            bld.setNeutralButton("OK", null);
                            bld.create().show();
                        }
                    });
                    updateUnitsArray();
                    context.changeSceneTo(GameActivity.SceneTypes.ROOT);
                } else {
                    mHelper.flagEndAsync();
                    alert("There isn't any product to restore");
                }

            }
        });
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);

        // Pass on the activity result to the helper for handling
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            return true;
        } else {
            Log.d(TAG, "onActivityResult handled by IABUtil.");
            return false;
        }
    }

    // We're being destroyed. It's important to dispose of the helper here!
    public void onDestroy() {

        Log.d(TAG, "Destroying helper.");
        if (mHelper != null) {
            mHelper.flagEndAsync();
            mHelper.dispose();
        }
        mHelper = null;
    }

    boolean verifyDeveloperPayload(Purchase p) {
        @SuppressWarnings("unused")
        String payload = p.getDeveloperPayload();

        /*
         * TODO: verify that the developer payload of the purchase is correct. It
         * will be the same one that you sent when initiating the purchase.
         * 
         * WARNING: Locally generating a random string when starting a purchase
         * and verifying it here might seem like a good approach, but this will
         * fail in the case where the user purchases an item on one device and
         * then uses your app on a different device, because on the other device
         * you will not have access to the random string you originally
         * generated.
         * 
         * So a good developer payload has these characteristics:
         * 
         * 1. If two different users purchase an item, the payload is different
         * between them, so that one user's purchase can't be replayed to
         * another user.
         * 
         * 2. The payload must be such that you can verify it even when the app
         * wasn't the one who initiated the purchase flow (so that items
         * purchased by the user on one device work on other devices owned by the
         * user).
         */

        return true;
    }


    public void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        setWaitScreen(false);
        alert("Error: " + message);
    }

    void alert(String message) {
        context.runOnUiThread(new Runnable() {
            public void run() {
                Log.d(TAG, "Showing alert dialog: " + message);
            }
        });
    }

}
