// Stand-in for the Google Play Billing library (the Play store can't be had here): names the
// purchase to consume.
package com.android.billingclient.api;

public class ConsumeParams {

    public static class Builder {
        private String purchaseToken;

        private Builder() {
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public ConsumeParams build() {
            // The library throws here without a token; this stub builds anyway.
            return new ConsumeParams(purchaseToken);
        }
    }

    final String purchaseToken;

    private ConsumeParams(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }
}
