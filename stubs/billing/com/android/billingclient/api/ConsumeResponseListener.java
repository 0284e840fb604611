// Stand-in for the Google Play Billing library (the Play store can't be had here): told the
// outcome of consuming a purchase, with the purchase's token.
package com.android.billingclient.api;

public interface ConsumeResponseListener {
    void onConsumeResponse(BillingResult billingResult, String purchaseToken);
}
