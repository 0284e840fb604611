/*
 * Startup screen that reports the first launch once, using a flag in its own preferences file, and
 * on each resume asks StartBillingClient for the purchase state. With a purchase, it posts the
 * purchase through StartViewModel, then fetches the profile, copies four profile fields into
 * Profile and opens MainActivity. Without a purchase, or when the post fails, it opens
 * MainActivity at once.
 */
package com.zenviro.probivauto.ui.start;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.Purchase;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.model.Profile;
import com.zenviro.probivauto.purchases.StartBillingClient;
import com.zenviro.probivauto.ui.main.MainActivity;
import com.zenviro.probivauto.utils.AppLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Entry screen: logs the first launch once, then on resume asks the billing client for
 * purchases and goes on to MainActivity, leaving this screen.
 */
public class StartActivity extends AppCompatActivity {
    private StartViewModel startViewModel;

    /**
     * Key of the boolean flag in the APP_PREF preferences file; a missing key means the app has
     * not been opened before.
     */
    private static final String FIRST_START = "first_start_nomer";
    private static final String APP_PREF = "app_prefer_nomer";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        startViewModel = new ViewModelProvider(this).get(StartViewModel.class);

        AppLog appLog = AppLog.getInstance(this);

        SharedPreferences myprefer = getSharedPreferences(StartActivity.APP_PREF, MODE_PRIVATE);
        // Defaults to true, so a missing key counts as the first launch.
        boolean firstOpen = myprefer.getBoolean(FIRST_START, true);

        if (firstOpen) {
            appLog.logFirstOpen();
            // Clearing the flag makes every later launch read false and skip the log; apply()
            // writes to disk in the background.
            myprefer.edit().putBoolean(FIRST_START, false).apply();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume until MainActivity is opened, which finishes this screen.
        StartBillingClient.getInstance(this, new StartBillingClient.OnBillingListener() {
            @Override
            public void onPurchaseState(boolean hasPurchases, Purchase purchase) {
                // When hasPurchases is false, the purchase argument is not read.
                if (hasPurchases)
                    handlePurchase(purchase);
                else
                    showAfterStartupActivity();
            }

            @Override
            public void onBillingReady(boolean billingReady) {
            }
        }, 0);

    }

    /**
     * finish() removes the start screen, so pressing back in MainActivity does not return here.
     */
    private void showAfterStartupActivity() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    public void handlePurchase(Purchase purchase) {
        startViewModel.postSubs(purchase);
        // The observer sees only this post's result; a failed post (null) opens MainActivity at
        // once.
        startViewModel.getIsSend().observe(this, response -> {
            if (response != null) {
                // The profile is fetched only after the post produced a response. A body that is
                // not valid JSON, or that lacks one of the four keys, throws JSONException, which
                // is only printed, and MainActivity is not opened from this path.
                startViewModel.getProfileInfo().observe(this, s -> {
                    try {
                        JSONObject userInfo = new JSONObject(s);
                        // Reads id, checks and isSubscribe as ints and subscribe as a string.
                        Profile.setUserId(userInfo.getInt("id"));
                        Profile.setChecks(userInfo.getInt("checks"));
                        Profile.setIsSub(userInfo.getInt("isSubscribe"));
                        Profile.setSub(userInfo.getString("subscribe"));
                        showAfterStartupActivity();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                });
            } else {
                showAfterStartupActivity();
            }
        });
    }
}
