// Stand-in for the Google Play Billing library (the Play store can't be had here): told the
// outcome of a purchase flow, or of a purchase added by a test.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
