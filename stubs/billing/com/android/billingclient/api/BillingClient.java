// Stand-in for the Google Play Billing library (the Play store can't be had here), compiled with
// the app. The client connects at once, knows a fixed catalogue of products, buys nothing and
// keeps owned purchases in one static store that only the test hooks can fill.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingClient {

    public static final class SkuType {
        public static final String SUBS = "subs";
        public static final String INAPP = "inapp";

        private SkuType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;

        private BillingResponseCode() {
        }
    }

    public static class Builder {
        private PurchasesUpdatedListener listener;

        private Builder() {
        }

        /**
         * Does nothing in this stub, whereas the Play library requires this call before build.
         */
        public Builder enablePendingPurchases() {
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public BillingClient build() {
            BillingClient client = new BillingClient(listener);
            synchronized (LOCK) {
                CLIENTS.add(client);
            }
            return client;
        }
    }

    // The store's catalogue, by product id.
    private static final Map<String, SkuDetails> CATALOGUE = new LinkedHashMap<>();

    static {
        addToCatalogue("com.appsearch1.subs6month", SkuType.SUBS, 2190);
        addToCatalogue("com.appsearch1.subs1month", SkuType.SUBS, 990);
        addToCatalogue("com.appsearch1.subs1week", SkuType.SUBS, 390);
        addToCatalogue("check.auto", SkuType.INAPP, 149);
    }

    // Shared by all clients: the owned purchases and every client built so far.
    private static final Object LOCK = new Object();
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static final List<BillingClient> CLIENTS = new ArrayList<>();

    private final PurchasesUpdatedListener listener;
    private boolean ready;

    private BillingClient(PurchasesUpdatedListener listener) {
        this.listener = listener;
    }

    private static void addToCatalogue(String sku, String type, long priceRub) {
        CATALOGUE.put(sku, new SkuDetails(sku, type, priceRub * 1_000_000L));
    }

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    /**
     * The context is ignored here, whereas the Play library uses it to reach the Play store
     * service.
     */
    public static Builder newBuilder(Context context) {
        return new Builder();
    }

    /**
     * Test hook: adds a purchased, unacknowledged purchase of the catalogue product sku and
     * reports it, on the main thread, to the listener of every client built so far.
     */
    public static void addTestPurchase(String sku) {
        SkuDetails details = CATALOGUE.get(sku);
        if (details == null) {
            throw new IllegalArgumentException("Not in the catalogue: " + sku);
        }
        Purchase purchase = new Purchase(sku, details.type, "token-" + UUID.randomUUID());
        List<BillingClient> clients;
        synchronized (LOCK) {
            OWNED.add(purchase);
            clients = new ArrayList<>(CLIENTS);
        }
        BillingResult ok = new BillingResult(BillingResponseCode.OK);
        for (BillingClient client : clients) {
            if (client.listener != null) {
                post(() -> client.listener.onPurchasesUpdated(ok,
                        Collections.singletonList(purchase)));
            }
        }
    }

    /** Test hook: clears the owned purchases and forgets the clients built so far. */
    public static void resetTestStore() {
        synchronized (LOCK) {
            OWNED.clear();
            CLIENTS.clear();
        }
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Unlike the Play library, which binds to the Play store service and reports later, the client
     * is ready at once and setup always reports OK. onBillingServiceDisconnected is never called.
     */
    public void startConnection(BillingClientStateListener listener) {
        ready = true;
        post(() -> listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK)));
    }

    public void endConnection() {
        ready = false;
    }

    public Purchase.PurchasesResult queryPurchases(String skuType) {
        List<Purchase> list = new ArrayList<>();
        synchronized (LOCK) {
            for (Purchase purchase : OWNED) {
                if (purchase.skuType.equals(skuType)
                        && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    list.add(purchase);
                }
            }
        }
        return new Purchase.PurchasesResult(list);
    }

    public void acknowledgePurchase(AcknowledgePurchaseParams params,
            AcknowledgePurchaseResponseListener listener) {
        synchronized (LOCK) {
            for (Purchase purchase : OWNED) {
                if (purchase.getPurchaseToken().equals(params.purchaseToken)) {
                    purchase.acknowledged = true;
                }
            }
        }
        post(() -> listener.onAcknowledgePurchaseResponse(
                new BillingResult(BillingResponseCode.OK)));
    }

    public void consumeAsync(ConsumeParams params, ConsumeResponseListener listener) {
        String token = params.purchaseToken;
        synchronized (LOCK) {
            OWNED.removeIf(purchase -> purchase.getPurchaseToken().equals(token));
        }
        post(() -> listener.onConsumeResponse(new BillingResult(BillingResponseCode.OK), token));
    }

    /**
     * Never opens a purchase screen, whereas the library shows the Play purchase flow. With a
     * product it reports USER_CANCELED, and without one ITEM_UNAVAILABLE, both as the return value
     * and to the listener.
     */
    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        BillingResult result = new BillingResult(params.skuDetails == null
                ? BillingResponseCode.ITEM_UNAVAILABLE
                : BillingResponseCode.USER_CANCELED);
        if (listener != null) {
            post(() -> listener.onPurchasesUpdated(result, null));
        }
        return result;
    }

    public void querySkuDetailsAsync(SkuDetailsParams params, SkuDetailsResponseListener listener) {
        List<SkuDetails> list = new ArrayList<>();
        for (String sku : params.skusList) {
            SkuDetails details = CATALOGUE.get(sku);
            if (details != null && details.type.equals(params.skuType)) {
                list.add(details);
            }
        }
        post(() -> listener.onSkuDetailsResponse(new BillingResult(BillingResponseCode.OK), list));
    }
}
