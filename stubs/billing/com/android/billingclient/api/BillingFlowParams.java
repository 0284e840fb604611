// Stand-in for the Google Play Billing library (the Play store can't be had here): names the
// product a purchase flow is for; the product may be null.
package com.android.billingclient.api;

public class BillingFlowParams {

    public static class Builder {
        private SkuDetails skuDetails;

        private Builder() {
        }

        public Builder setSkuDetails(SkuDetails skuDetails) {
            this.skuDetails = skuDetails;
            return this;
        }

        public BillingFlowParams build() {
            // The library throws without SkuDetails; this stub keeps null.
            return new BillingFlowParams(skuDetails);
        }
    }

    final SkuDetails skuDetails;

    private BillingFlowParams(SkuDetails skuDetails) {
        this.skuDetails = skuDetails;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
