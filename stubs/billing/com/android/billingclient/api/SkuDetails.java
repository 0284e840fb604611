// Stand-in for the Google Play Billing library (the Play store can't be had here): a product of
// the catalogue kept in BillingClient, with its price in micros.
package com.android.billingclient.api;

public class SkuDetails {
    private final String sku;
    final String type;
    private final long priceAmountMicros;

    SkuDetails(String sku, String type, long priceAmountMicros) {
        this.sku = sku;
        this.type = type;
        this.priceAmountMicros = priceAmountMicros;
    }

    public String getSku() {
        return sku;
    }

    public long getOriginalPriceAmountMicros() {
        return priceAmountMicros;
    }
}
