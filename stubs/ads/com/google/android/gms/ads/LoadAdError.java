// Stand-in for the Google Mobile Ads SDK (the ad service can't be had here): an error loading
// an ad; the stand-in never reports one.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
}
