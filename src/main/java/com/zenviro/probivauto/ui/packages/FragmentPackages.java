/*
 * Shows the subscription packages, fills in their prices from the billing library and turns a
 * completed purchase into a server post with retries. onViewCreated looks up the views first;
 * onResume then obtains the shared billing client, whose ready callback queries subscription SKU
 * details, stores the month, half-year and week details in fields, writes the prices and binds
 * three buttons to the purchase flow. A successful purchase hides the buttons behind the progress
 * bar and calls acknowledgePurchase, which sends the purchase through PackagesViewModel and, on a
 * server answer, updates the profile, logs it and sets a purchased flag in shared preferences.
 */
package com.zenviro.probivauto.ui.packages;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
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
import java.util.Currency;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPackages extends Fragment {

    private PackagesViewModel packagesViewModel;
    LinearLayout contentContainer;
    TextView priceHalfYearView;
    TextView priceDayView;
    TextView priceMonthView;
    ConstraintLayout buyHalfYearButton;
    ConstraintLayout freeTrial1;
    ProgressBar progressBar;
    TextView sub_per_year;
    StartBillingClient startBillingClient;
    /**
     * Filled by the SKU query callback, which matches each SKU string against SubscriptionType; a
     * field stays null if no returned SKU matches it.
     */
    SkuDetails forHalfYear = null;
    SkuDetails forMonth = null;
    SkuDetails forWeek = null;
    Context mContext;
    AppLog appLog;


    public static FragmentPackages newInstance() {
        return new FragmentPackages();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context and logger are captured once, when the fragment is created, and reused by
        // later callbacks.
        mContext = getContext();
        appLog = AppLog.getInstance(mContext);

    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on each resume, so the listener, price query and click bindings are set up again
        // every time the fragment returns to the foreground.
        startBillingClient = StartBillingClient.getInstance(getActivity(),
                new StartBillingClient.OnBillingListener() {
                    @Override
                    public void onBillingReady(boolean billingAvailable) {
                        // When billing is unavailable only an error dialog is shown; the prices
                        // stay unfilled and the buttons get no click listeners.
                        if (!billingAvailable) {
                            ToastDialog.getInstance(getContext(), R.string.error_title,
                                    R.string.billing_is_not_available_error);
                        } else {
                            StartBillingClient.querySkuDetails(purchases -> {
                                for (SkuDetails skuDetails : purchases) {
                                    if (skuDetails.getSku().equals(SubscriptionType.MONTH.sku)) {
                                        forMonth = skuDetails;
                                    } else if (skuDetails.getSku().equals(SubscriptionType.HALF_YEAR.sku)) {
                                        forHalfYear = skuDetails;
                                    } else if (skuDetails.getSku().equals(SubscriptionType.WEEK.sku)) {
                                        forWeek = skuDetails;
                                    }
                                }
                                // The currency symbol comes from the fixed RUB currency, not from
                                // the currency in the SKU details.
                                String sym = Currency.getInstance("RUB").getSymbol();
                                double halph_a_year_temp = forHalfYear.getOriginalPriceAmountMicros() / 1E06;
                                long halph_a_year = Math.round(halph_a_year_temp);
                                // The per-day price divides the already rounded half-year price by
                                // 182 days, e.g. 1,990,000,000 micros gives 1990, and 1990 / 182.0
                                // = 10.93 rounds to 11.
                                long per_day = Math.round(halph_a_year / 182.0);
                                double plan_a_month_temp = forMonth.getOriginalPriceAmountMicros() / 1E06;
                                long plan_a_month = Math.round(plan_a_month_temp);

                                Activity activity = getActivity();
                                // The query answer can arrive after the fragment has left its
                                // activity; the null check then skips the text updates.
                                if (activity != null) {
                                    priceHalfYearView.setText(activity.getString(R.string.price_half_a_year, halph_a_year, sym));
                                    priceDayView.setText(activity.getString(R.string.price_half_per_day, per_day, sym));
                                    priceMonthView.setText(activity.getString(R.string.price_after_trial, plan_a_month, sym));
                                }
                            },
                                    BillingClient.SkuType.SUBS,
                                    0);

                            // Each listener reads its SkuDetails field when clicked, so it passes
                            // whatever the query callback has stored by that time.
                            buyHalfYearButton.setOnClickListener(view ->
                                    startBillingClient.launchPurchaseFlow(getActivity(), forHalfYear)
                            );

                            freeTrial1.setOnClickListener(view ->
                                    startBillingClient.launchPurchaseFlow(getActivity(), forMonth)
                            );

                            sub_per_year.setOnClickListener(view ->
                                    startBillingClient.launchPurchaseFlow(getActivity(), forWeek)
                            );
                        }
                    }

                    @Override
                    public void onPurchaseState(boolean success, Purchase purchase) {
                        // The buttons are hidden while the purchase is being confirmed; on failure
                        // they come back at once, on success only after the server answers.
                        inProgress(true);
                        if (success) {
                            acknowledgePurchase(purchase, 3);
                        } else {
                            inProgress(false);
                        }
                    }
                },
                0);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,  ViewGroup container,
                             Bundle savedInstanceState) {
        packagesViewModel = new ViewModelProvider(this).get(PackagesViewModel.class);
        View root = inflater.inflate(R.layout.fragment_packages, container, false);
        return root;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        contentContainer = view.findViewById(R.id.container);
        // The container is resized to the computed screen height so it fills the page; with no
        // activity that height is 0.
        ViewGroup.LayoutParams lp = contentContainer.getLayoutParams();
        lp.height = getScreenHeight();
        contentContainer.setLayoutParams(lp);
        priceHalfYearView = view.findViewById(R.id.price_halph_a_year);
        priceDayView = view.findViewById(R.id.price_per_day);
        priceMonthView = view.findViewById(R.id.price_a_month);
        buyHalfYearButton = view.findViewById(R.id.merchandise_leader_button);
        sub_per_year = view.findViewById(R.id.sub_per_year);
        freeTrial1 = view.findViewById(R.id.free_trial1);
        progressBar = view.findViewById(R.id.progressBar);
    }


    /**
     * Toggles between a busy state, with only the progress bar visible, and the normal state, with
     * the three purchase buttons visible.
     */
    private void inProgress(boolean run) {
        if (run) {
            progressBar.setVisibility(View.VISIBLE);
            buyHalfYearButton.setVisibility(View.GONE);
            freeTrial1.setVisibility(View.GONE);
            sub_per_year.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            buyHalfYearButton.setVisibility(View.VISIBLE);
            freeTrial1.setVisibility(View.VISIBLE);
            sub_per_year.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Posts the purchase and observes its result on the view lifecycle. A null result means the
     * post failed and triggers a recursive retry with freeTry lowered by one; e.g. starting from
     * 3, failures go 3, 2, 1, 0, and only the fourth failure shows the error dialog.
     */
    private void acknowledgePurchase(Purchase purchase, int freeTry) {
        packagesViewModel.postSubs(purchase);
        // Each retry observes the LiveData of its own post, so only that post's result counts.
        packagesViewModel.getIsSend().observe(getViewLifecycleOwner(), response -> {
            inProgress(false);
            if (response != null) {
                try {
                    // The response body is read as a string once, here; a body that is not JSON
                    // lands in the catch, which skips both the log and the preference write.
                    JSONObject responseData = new JSONObject(response.body().string());
                    // The profile subscription is set only when the key exists, but the log and
                    // the purchase flag are written either way.
                    if (responseData.has("subscribe")) {
                        Profile.setSub(responseData.optString("subscribe"));
                    }
                    appLog.logPurchase(purchase, responseData);
                    // Save to sharedPreference
                    SharedPreferences prefs = getContext().getSharedPreferences(
                            "SUB_IS_PURCHASE", 0);
                    prefs.edit().putBoolean("IS_PURCHASED", true).apply();
                } catch (JSONException | IOException e) {
                    e.printStackTrace();
                }
            } else {
                if (freeTry > 0) {
                    acknowledgePurchase(purchase, freeTry - 1);
                } else {
                    Activity activity = getActivity();
                    if (activity != null && freeTry == 0) {
                        inProgress(false);
                        ToastDialog.getInstance(
                                activity,
                                R.string.error_title,
                                R.string.error_acknowledge_failed);
                    }
                }
            }
        });
    }

    /**
     * Computes the height for the content container: the display height plus 8 dp, minus the
     * system navigation bar height when the platform defines that dimension. E.g. 1920 px at
     * density 2.75 with a 126 px bar gives 1920 + 22 - 126 = 1816. Returns 0 when the fragment has
     * no activity.
     */
    private int getScreenHeight() {
        Activity activity = getActivity();
        if (activity == null)
            return 0;
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager()
                .getDefaultDisplay()
                .getMetrics(metrics);
        int yPaddingPixels = dpToPx(activity, 8);
        int pager_header_height = metrics.heightPixels + yPaddingPixels;
        // Subtract navigation bar height
        Resources resources = activity.getResources();
        // getIdentifier returns 0 when the resource is not found, and the check below then skips
        // the subtraction.
        int resourceIdBottom = resources.getIdentifier("navigation_bar_height", "dimen", "android");

        if (resourceIdBottom > 0) {
            pager_header_height -= resources.getDimensionPixelSize(resourceIdBottom);
        }
        return pager_header_height;
    }

    /**
     * Converts density-independent pixels to pixels using the screen density, rounding to the
     * nearest pixel; 8 dp at density 2.75 is 22 px.
     */
    public int dpToPx(Context context, int dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return Math.round(dp * density);
    }
}
