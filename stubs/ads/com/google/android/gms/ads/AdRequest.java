// Stand-in for the Google Mobile Ads SDK (the ad service can't be had here): an ad request,
// which carries nothing.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }

    private AdRequest() {
    }
}
