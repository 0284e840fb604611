// Stand-in for the Google Mobile Ads SDK (the ad service can't be had here): a rewarded ad
// that always loads and, when shown, gives one credit straight away unless a test closes it first.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "credit";
        }
    };

    private static boolean closedBeforeReward;

    private FullScreenContentCallback callback;

    private RewardedAd() {
    }

    /** Test hook: the next ad shown is closed by the user before its reward. */
    public static void closeNextBeforeReward() {
        closedBeforeReward = true;
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
            RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Shown, reward and dismissal all run inside this call; the SDK reports them asynchronously.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        FullScreenContentCallback callback = this.callback;
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        if (!closedBeforeReward) {
            listener.onUserEarnedReward(REWARD);
        }
        closedBeforeReward = false;
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
