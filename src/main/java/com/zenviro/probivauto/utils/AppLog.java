/*
 * Writes named app events, such as first open, clicks, payment, star ratings and purchases, as
 * info lines under the single tag "AppLog", through one shared instance.
 */
package com.zenviro.probivauto.utils;

import android.content.Context;
import android.util.Log;

import com.android.billingclient.api.Purchase;

import org.json.JSONObject;

/**
 * The app's event log: each event is written with its name under one tag, so it can be read in
 * the device log.
 */
public class AppLog {
    private static final String TAG = "AppLog";

    private static AppLog instance;

    /**
     * Creates the shared instance on the first call; synchronized so two threads calling at once
     * cannot create two.
     */
    public static synchronized AppLog getInstance(Context context) {
        if (instance == null) {
            instance = new AppLog();
        }
        return instance;
    }

    private void log(String event) {
        Log.i(TAG, event);
    }

    public void logFirstOpen() {
        log("first_open");
    }

    public void click_auto() {
        log("click_auto");
    }

    public void click_ads_auto() {
        log("click_ads_auto");
    }

    public void Pay_auto() {
        log("pay_auto");
    }

    public void logOneStar() {
        log("rating_1");
    }

    public void logTwoStar() {
        log("rating_2");
    }

    public void logThreeStar() {
        log("rating_3");
    }

    public void logFourStar() {
        log("rating_4");
    }

    public void logFiveStar() {
        log("rating_5");
    }

    public void logPurchase(Purchase purchase, JSONObject response) {
        // Joins the product id and the response's JSON text with spaces, e.g. "purchase <sku>
        // {...}"; a null response prints as "null".
        log("purchase " + purchase.getSku() + " " + response);
    }
}
