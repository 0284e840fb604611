/*
 * Shows the search info passed in the intent and sells the monthly subscription through the
 * billing client, then reports a completed purchase to the server. Each resume gets the billing
 * client again with a new listener: once billing is ready, it looks up the monthly SKU and wires
 * the buy button to the purchase flow. A purchased state then goes through acknowledgePurchase,
 * which posts it via PleaseViewModel and retries when the request fails.
 */
package com.zenviro.probivauto.ui.please;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.SkuDetails;
import com.zenviro.probivauto.R;
import com.zenviro.probivauto.model.Profile;
import com.zenviro.probivauto.purchases.StartBillingClient;
import com.zenviro.probivauto.purchases.SubscriptionType;
import com.zenviro.probivauto.ui.dialogs.ToastDialog;
import com.zenviro.probivauto.utils.AppLog;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class PleaseActivity extends AppCompatActivity {

    StartBillingClient startBillingClient;
    /**
     * Holds this activity so the anonymous listener, where this means the listener, can pass it to
     * the toast and the purchase flow.
     */
    Activity activity;
    Button buttonBuy;
    TextView vinOrGos;
    /**
     * Set only by the SKU query callback when an entry's SKU equals the monthly one, and null
     * until then; the buy button passes whatever it holds when pressed.
     */
    SkuDetails forMonth = null;
    PleaseViewModel viewModel;
    AppLog appLog;
    ProgressBar progressBar;

    @Override
    protected void onResume() {
        super.onResume();
        startBillingClient = StartBillingClient.getInstance(this, new StartBillingClient.OnBillingListener() {
            @Override
            public void onBillingReady(boolean isReady) {
                if (!isReady)
                    ToastDialog.getInstance(activity, R.string.error_title, R.string.billing_is_not_available_error);
                else {
                    StartBillingClient.querySkuDetails(skuDetails -> {
                        for (SkuDetails skuDt : skuDetails) {
                            if (skuDt.getSku().equals(SubscriptionType.MONTH.sku)) {
                                forMonth = skuDt;
                            }
                        }
                    }, BillingClient.SkuType.SUBS, 0);

                    // The click handler is set only after billing reports ready, so until then
                    // this code gives the button no action.
                    buttonBuy.setOnClickListener(v -> {
                        startBillingClient.launchPurchaseFlow(activity, forMonth);
                    });
                }

            }

            @Override
            public void onPurchaseState(boolean isPurchased, Purchase purchase) {
                // The button stays hidden while a purchase is being reported; on a non-purchased
                // state both views are restored.
                buttonBuy.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                if (isPurchased)
                    acknowledgePurchase(purchase, 3);
                else {
                    buttonBuy.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        }, 0);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_please);
        appLog = AppLog.getInstance(this);
        setContentView(R.layout.activity_please);
        buttonBuy = findViewById(R.id.buy);
        vinOrGos = findViewById(R.id.vin_or_gos);
        activity = this;
        progressBar = findViewById(R.id.progressBar);
        // If the intent has no searchInfo extra, getStringExtra returns null and the TextView
        // shows empty text.
        vinOrGos.setText(getIntent().getStringExtra("searchInfo"));
        viewModel = new ViewModelProvider(this).get(PleaseViewModel.class);
    }


    private void acknowledgePurchase(Purchase purchase, int att) {
        viewModel.postSubs(purchase);
        // Each call observes the LiveData of its own post, so only that post's result counts.
        viewModel.getIsSend().observe(this, response -> {
            if (response != null) {
                try {
                    // The body can be read only once, so it is parsed into one JSONObject that is
                    // used for both the profile and the log.
                    JSONObject object = new JSONObject(response.body().string());
                    if(object.has("subscribe"))
                        Profile.setSub(object.optString("subscribe"));
                    appLog.logPurchase(purchase, object);
                    // The flag is written only after the body is read and parsed; a read or JSON
                    // error is printed and leaves the flag unset.
                    getSharedPreferences("SUB_IS_PURCHASE", MODE_PRIVATE).edit().putBoolean("IS_PURCHASED", true).apply();
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            } else {
                // A null value means the request failed. Starting from 3, att counts down 3, 2, 1,
                // 0, so up to four posts are made, and the error toast appears when the last one
                // fails.
                if (att > 0)
                    acknowledgePurchase(purchase, att - 1);
                else if (att == 0)
                    ToastDialog.getInstance(this, R.string.error_title, R.string.error_acknowledge_failed);
            }
        });
    }
}
