/*
 * Drives Google Play Billing for subscriptions and for one in-app product, chosen by subOrUnsub (0
 * for subscriptions, anything else for in-app items). getInstance creates the singleton and
 * connects the shared client on the first call. On later calls it either re-queries purchases, if
 * the client is ready, or runs setup again. Once connected, queryPurchase reports owned purchases
 * to an OnBillingListener. Both it and the purchase-update callback pass purchases to
 * handlePurchase, which acknowledges subscriptions or consumes the check.auto item.
 * querySkuDetails and launchPurchaseFlow rely on sBillingClient having been set by an earlier
 * getInstance call.
 */
package com.zenviro.probivauto.purchases;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ConsumeParams;
import com.android.billingclient.api.ConsumeResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.android.billingclient.api.SkuDetailsParams;
import com.android.billingclient.api.SkuDetailsResponseListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class StartBillingClient {

    /**
     * Holds no state of its own; a non-null value only records that setup has already run once.
     */
    private static StartBillingClient mInstance;

    /**
     * Shared by every static method here; stays null until the first getInstance call runs setup.
     */
    public static BillingClient sBillingClient;

    /**
     * Replaced on each setup run; neither listener does anything with the result it receives.
     */
    private static AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener;
    private static ConsumeResponseListener consumeResponseListener;

    /**
     * The billing listener and mode passed here are used for this call's purchase query. Purchase
     * updates keep going to the listener captured by the first setup, because BillingClientSetup
     * hands back the already-built client.
     */
    public static StartBillingClient getInstance(Context context, OnBillingListener billingListener, int subOrUnsub) {

        if (mInstance == null) {
            mInstance = new StartBillingClient();
            setup(context, billingListener, subOrUnsub);
        } else {
            updateInfo(context, billingListener, subOrUnsub);
        }

        return mInstance;
    }

    private static void updateInfo(Context context, OnBillingListener billingListener, int subOrUnsub) {

        // A client that is not ready, for example after a service disconnect, goes through setup
        // again to restart the connection.
        if (sBillingClient.isReady()) {

            queryPurchase(billingListener, subOrUnsub);
        }else {
            setup(context, billingListener, subOrUnsub);
        }
    }

    public static BillingClient getsBillingClient(){

        return sBillingClient;
    }

    private static void setup(Context context, OnBillingListener billingListener, int subOrUnsub) {

        acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
            @Override
            public void onAcknowledgePurchaseResponse(@NonNull BillingResult billingResult) {
            }
        };
        consumeResponseListener = new ConsumeResponseListener() {
            @Override
            public void onConsumeResponse(@NonNull BillingResult billingResult, @NonNull String s) {}
        };

        // This listener takes effect only when BillingClientSetup has no client yet; on later
        // setups it is discarded.
        sBillingClient = BillingClientSetup.getInstance(context, new PurchasesUpdatedListener() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult, @Nullable List<Purchase> list) {
                // Cancelled or failed purchase flows, and updates with a null list, are dropped
                // without notifying the listener.
                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
                    if(subOrUnsub==0) {
                        Purchase.PurchasesResult purchasesResult = sBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
                        List<Purchase> result = purchasesResult.getPurchasesList();
                        // Each purchase from a completed subscription flow goes to the
                        // single-purchase handler, which acknowledges it if needed.
                        for (Purchase purchase : list) {
                            handlePurchase(purchase, billingListener);
                        }
                    }else {
                        // In-app purchases go to the list handler, which consumes check.auto.
                        handlePurchase(list, billingListener);
                    }
                }
            }
        });

        // Connecting is asynchronous, so purchases are queried only from the callback once setup
        // finishes.
        sBillingClient.startConnection(new BillingClientStateListener() {

            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

                if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                    // The BillingClient is ready. You can query purchases here.

                    queryPurchase(billingListener, subOrUnsub);
                } else {
                    // On a failed connection the listener gets onBillingReady(false), and no
                    // purchase query runs.
                    billingListener.onBillingReady(false);
                }
            }

            @Override
            public void onBillingServiceDisconnected() {

                // A disconnect only shows a toast; the connection is restarted when a later
                // getInstance call finds the client not ready.
                Toast.makeText(context, "You are disconnected from billing service", Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * Closes the shared client's connection; mInstance stays set, so later getInstance calls go
     * through updateInfo.
     */
    public void dispose() {
        sBillingClient.endConnection();
    }

    /**
     * Reads cached purchases for the chosen type. For subscriptions, each purchase is reported, or
     * onPurchaseState(false, null) is sent when there are none. For in-app items, an empty result
     * sends no purchase-state callback. Both paths then send onBillingReady(true); for example,
     * two owned subscriptions give two onPurchaseState calls followed by onBillingReady(true).
     */
    private static void queryPurchase(OnBillingListener billingListener, int subOrUnsub) {

        if(subOrUnsub==0) {

            Purchase.PurchasesResult purchasesResult = sBillingClient.queryPurchases(BillingClient.SkuType.SUBS);
            List<Purchase> result = purchasesResult.getPurchasesList();

            if (result.size() > 0) {
                for (Purchase purchase : result) {
                    handlePurchase(purchase, billingListener);
                }
            } else {
                billingListener.onPurchaseState(false, null);
            }
        }else {

            Purchase.PurchasesResult purchasesResult = sBillingClient.queryPurchases(BillingClient.SkuType.INAPP);
            List<Purchase> result = purchasesResult.getPurchasesList();

            if (result.size() > 0) {
                handlePurchase(result, billingListener);
            }
        }

        billingListener.onBillingReady(true);
    }

    /**
     * A PURCHASED item is reported as active and acknowledged if it has not been acknowledged yet.
     * Any other state, such as pending, is reported as inactive together with the purchase.
     */
    private static void handlePurchase(Purchase purchase, OnBillingListener billingListener) {

        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

            billingListener.onPurchaseState(true, purchase);

            if(!purchase.isAcknowledged()) {

                // Acknowledge the purchase if it hasn't already been acknowledged.
                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                sBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            }
        } else {
            billingListener.onPurchaseState(false, purchase);
        }
    }

    /**
     * Only PURCHASED items are reported, and other states are skipped silently. Consuming
     * check.auto lets the same product be bought again.
     */
    private static void handlePurchase(List<Purchase> purchases, OnBillingListener billingListener) {

        for (Purchase purchase : purchases) {

            if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {

                billingListener.onPurchaseState(true, purchase);

                if (purchase.getSku().equals("check.auto")) {

                    ConsumeParams consumeParams =
                            ConsumeParams.newBuilder()
                                    .setPurchaseToken(purchase.getPurchaseToken())
                                    .build();
                    sBillingClient.consumeAsync(consumeParams, consumeResponseListener);
                }
            }
        }
    }

    /**
     * Takes SkuDetails obtained through querySkuDetails; the outcome of the flow arrives through
     * the PurchasesUpdatedListener attached in setup.
     */
    public void launchPurchaseFlow(Activity context, SkuDetails skuType) {

        BillingFlowParams purchaseParams = BillingFlowParams.newBuilder().setSkuDetails(skuType).build();
        sBillingClient.launchBillingFlow(context, purchaseParams);
    }

    /**
     * Returns the product ids in enum declaration order: half-year, month, week.
     */
    public static ArrayList<String> getAllSkus() {

        ArrayList<String> skuList = new ArrayList<>();

        for (SubscriptionType subscriptionType : SubscriptionType.values()) {
            skuList.add(subscriptionType.sku);
        }

        return skuList;
    }

    /**
     * skuSubs is passed to setType, so it must be a SKU type string such as
     * BillingClient.SkuType.SUBS. Mode 0 asks for every subscription product; any other mode asks
     * only for check.auto.
     */
    public static void querySkuDetails(OnQuerySkuDetailsListener queryListener, String skuSubs, int subOrUnsub) {

        SkuDetailsParams.Builder skuDetailsParamsBuilder = SkuDetailsParams.newBuilder().setType(skuSubs);

        if(subOrUnsub==0) {
            skuDetailsParamsBuilder.setSkusList(getAllSkus());
        }else {
            skuDetailsParamsBuilder.setSkusList(Collections.singletonList("check.auto"));
        }

        sBillingClient.querySkuDetailsAsync(skuDetailsParamsBuilder.build(),
                new SkuDetailsResponseListener() {

                    @Override
                    public void onSkuDetailsResponse(@NonNull BillingResult billingResult, List<SkuDetails> list) {

                        // The response code is not checked, so the listener receives whatever list
                        // the library returns, including after an error.
                        queryListener.OnQuerySkuDetails(list);
                    }
                });
    }

    /**
     * onBillingReady(true) follows a completed purchase query and onBillingReady(false) a failed
     * connection; onPurchaseState is called per purchase, or once with null when no subscription
     * exists.
     */
    public interface OnBillingListener {

        public void onBillingReady(boolean status);
        public void onPurchaseState(boolean isSubActive, Purchase purchase);
    }

    public interface OnQuerySkuDetailsListener {

        public void OnQuerySkuDetails(List<SkuDetails> listSkuDetails);
    }
}
