/*
 * Stand-in for the in-app billing helper IabHelper. It talks to no store and answers UNPAID:
 * setup succeeds, the inventory holds only purchases recorded on this helper through the
 * package-private recordPurchase (meant for tests in this package), a purchase flow for an unrecorded SKU
 * fails at once as cancelled, and consuming removes the recorded purchase. Every listener is
 * posted to the main looper, like the real asynchronous calls.
 */
package com.belritix.smartmansions.inapppurchase;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class IabHelper {
    private static final String TAG = "IabHelper";

    /** The only purchases that exist; added to by recordPurchase alone. */
    private final List<Purchase> mPurchases = new ArrayList<Purchase>();

    private final Context mContext;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult a_Result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult a_Result, Inventory a_Inventory);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult a_Result, Purchase a_Purchase);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase a_Purchase, IabResult a_Result);
    }

    public static class IabAsyncInProgressException extends Exception {
        private static final long serialVersionUID = 1L;

        IabAsyncInProgressException(String a_Message) {
            super(a_Message);
        }
    }

    /**
     * The key is ignored. The real helper uses it to verify purchase signatures.
     */
    public IabHelper(Context a_Context, String a_Base64PublicKey) {
        mContext = a_Context;
    }

    /** Records a paid purchase of a_Sku. Package-private: only tests in this package call it. */
    void recordPurchase(String a_Sku) {
        mPurchases.add(new Purchase(a_Sku, ""));
    }

    public void enableDebugLogging(boolean a_Enable) {
        mDebugLog = a_Enable;
    }

    public void startSetup(final OnIabSetupFinishedListener a_Listener) {
        log("startSetup");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                a_Listener.onIabSetupFinished(new IabResult(IabResult.RESPONSE_OK, "Setup successful."));
            }
        });
    }

    /**
     * Never throws and skips any setup check, unlike the real helper. That one throws
     * IllegalStateException before setup and IabAsyncInProgressException while another async
     * operation runs.
     */
    public void queryInventoryAsync(final QueryInventoryFinishedListener a_Listener)
            throws IabAsyncInProgressException {
        log("queryInventoryAsync");
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Inventory inventory = new Inventory(mPurchases);
                a_Listener.onQueryInventoryFinished(
                        new IabResult(IabResult.RESPONSE_OK, "Inventory refresh successful."), inventory);
            }
        });
    }

    /**
     * Answers without starting any activity. The real helper opens the store's purchase screen and
     * reports back through handleActivityResult.
     */
    public void launchPurchaseFlow(Activity a_Activity, String a_Sku, int a_RequestCode,
            final OnIabPurchaseFinishedListener a_Listener, String a_ExtraData)
            throws IabAsyncInProgressException {
        log("launchPurchaseFlow " + a_Sku);
        final Purchase purchase = findPurchase(a_Sku);
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (purchase == null) {
                    a_Listener.onIabPurchaseFinished(
                            new IabResult(IabResult.RESPONSE_USER_CANCELED, "User canceled, not paid."), null);
                } else {
                    a_Listener.onIabPurchaseFinished(
                            new IabResult(IabResult.RESPONSE_OK, "Success"), purchase);
                }
            }
        });
    }

    public void consumeAsync(final Purchase a_Purchase, final OnConsumeFinishedListener a_Listener)
            throws IabAsyncInProgressException {
        log("consumeAsync " + a_Purchase);
        final boolean removed = mPurchases.remove(findPurchase(a_Purchase.getSku()));
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (removed) {
                    a_Listener.onConsumeFinished(a_Purchase,
                            new IabResult(IabResult.RESPONSE_OK, "Successful consume of sku " + a_Purchase.getSku()));
                } else {
                    a_Listener.onConsumeFinished(a_Purchase,
                            new IabResult(IabResult.RESPONSE_ITEM_NOT_OWNED, "Item not owned."));
                }
            }
        });
    }

    /** The flow never starts an activity, so there is never a result to handle. */
    public boolean handleActivityResult(int a_RequestCode, int a_ResultCode, Intent a_Data) {
        // Always false here. The real helper returns true for its own request code after it
        // handles the purchase.
        return false;
    }

    private Purchase findPurchase(String a_Sku) {
        for (Purchase purchase : mPurchases) {
            if (purchase.getSku().equals(a_Sku)) {
                return purchase;
            }
        }
        return null;
    }

    private void log(String a_Message) {
        if (mDebugLog) {
            Log.d(TAG, a_Message);
        }
    }
}
