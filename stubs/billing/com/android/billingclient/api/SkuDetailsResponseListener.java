// Stand-in for the Google Play Billing library (the Play store can't be had here): given the
// catalogue products a query asked for.
package com.android.billingclient.api;

import java.util.List;

public interface SkuDetailsResponseListener {
    void onSkuDetailsResponse(BillingResult billingResult, List<SkuDetails> skuDetailsList);
}
