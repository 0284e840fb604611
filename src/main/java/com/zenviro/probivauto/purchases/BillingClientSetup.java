/*
 * Lazily builds one shared BillingClient with pending purchases enabled and returns that same
 * client on every later call.
 */
package com.zenviro.probivauto.purchases;

import android.content.Context;

import androidx.annotation.NonNull;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.PurchasesUpdatedListener;

public class BillingClientSetup {

    private static BillingClient instance;

    public static BillingClient getInstance(Context context, PurchasesUpdatedListener purchasesUpdatedListener){
        // Only the listener given on the first call is attached; later context and listener
        // arguments are ignored once the client exists.
        return instance==null?setupBillingClient(context, purchasesUpdatedListener):instance;
    }

    @NonNull
    private static BillingClient setupBillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {

        instance =BillingClient.newBuilder(context).enablePendingPurchases().setListener(purchasesUpdatedListener).build();
        return instance;
    }
}
