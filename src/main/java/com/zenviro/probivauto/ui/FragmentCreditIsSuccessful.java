/*
 * Shows the credits stored in BALANCE_PREF, opens MainActivity from search when at least 15
 * credits are stored, and offers a rewarded ad worth one credit. Tapping the ad button swaps it
 * for a spinner, loads an ad and shows it immediately. Earning the reward saves the new balance
 * and restores the button, and dismissing the ad also restores it, leaving the user on this
 * screen. onResume reloads the stored balance into the field and label.
 */
package com.zenviro.probivauto.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.zenviro.probivauto.R;
import com.zenviro.probivauto.ui.dialogs.ToastDialog;
import com.zenviro.probivauto.ui.main.MainActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback;

public class FragmentCreditIsSuccessful extends Fragment {

    private TextView balance_info;

    private LinearLayout search, ads;

    /**
     * Cached copy of the stored credit count, read in onCreateView and onResume and raised by ad
     * rewards.
     */
    private int balance;

    private ProgressBar progressAds;

    public static FragmentCreditIsSuccessful newInstance(){
        return new FragmentCreditIsSuccessful();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_credit_is_successful, container, false);

        balance_info = root.findViewById(R.id.balance_info);

        balance =  getActivity().getSharedPreferences("BALANCE_PREF", Context.MODE_PRIVATE).getInt("BALANCE", 0);
        balance_info.setText("Ваш баланс: "+balance+" кредит(-ов/-а)");

        search = root.findViewById(R.id.search);
        ads = root.findViewById(R.id.ads);
        progressAds = root.findViewById(R.id.progressAds);

        // The button is hidden at once so repeated taps cannot start several ad loads.
        ads.setOnClickListener(v -> {

            inProgress(true);

            loadAdd();
        });

        search.setOnClickListener(v -> {

            // Checks the threshold without spending credits; 15 or more opens the search.
            if(balance>=15){
                startActivity(new Intent(getActivity(), MainActivity.class));
            }else{
                ToastDialog.getInstance(getContext(), "Очень жаль!", "Видимо кредитов на аккаунте не достаточно, чтобы осуществить поиск");
            }
        });

        return root;
    }
    /**
     * Holds the ad between load and show; cleared when shown so the same ad is not reused.
     */
    private RewardedAd mRewardedAd;


    private void onClickAd() {

        if (mRewardedAd != null) {
            FragmentActivity activityContext = getActivity();

            mRewardedAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    mRewardedAd = null;
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when ad fails to show.
                    inProgress(false);
                }

                // Restoring the button on dismissal covers an ad closed without the reward being
                // earned.
                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed, with or without the reward.
                    inProgress(false);
                }
            });

            // Adds one credit and saves it immediately, so the reward is kept even if the screen
            // is left before onResume runs.
            mRewardedAd.show(activityContext, rewardItem -> {
                // Handle the reward.
                // Handle user earning virtual currency
                balance++;
                getActivity().getSharedPreferences("BALANCE_PREF", Context.MODE_PRIVATE).edit().putInt("BALANCE", balance).apply();

                inProgress(false);
            });
        } else {
            Log.d("TAG", "The rewarded ad wasn't ready yet.");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        balance =  getActivity().getSharedPreferences("BALANCE_PREF", Context.MODE_PRIVATE).getInt("BALANCE", 0);
        balance_info.setText("Ваш баланс: "+balance+" кредит(-ов/-а)");
    }

    private void inProgress(boolean inProgress) {

        ads.setVisibility(inProgress?View.GONE:View.VISIBLE);
        progressAds.setVisibility(inProgress?View.VISIBLE:View.GONE);
    }

    private void loadAdd() {

        AdRequest adRequest = new AdRequest.Builder().build();

        RewardedAd.load(getContext(), "YOUR_REWARDED_AD_UNIT_ID",
                adRequest, new RewardedAdLoadCallback() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        // Handle the error.
                        mRewardedAd = null;
                        // Load failure restores the ad button so the user can retry.
                        inProgress(false);
                    }

                    @Override
                    public void onAdLoaded(RewardedAd rewardedAd) {
                        mRewardedAd = rewardedAd;

                        // Showing right after loading means each tap produces one load and one
                        // show.
                        onClickAd();
                    }
                });
    }
}
