// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// a rewarded ad. A load ends in onAdFailedToLoad, unless a test has called setAvailableForTest(true):
// then it loads, and showing it shows nothing and hands the user the reward at once.
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private static boolean availableForTest;
    private FullScreenContentCallback callback;

    public static void setAvailableForTest(boolean available) {
        availableForTest = available;
    }

    public static void load(Context context, String adUnitId, AdRequest request, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (availableForTest) {
                loadCallback.onAdLoaded(new RewardedAd());
            } else {
                loadCallback.onAdFailedToLoad(new LoadAdError(3, "No ad available here."));
            }
        });
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /**
     * Fires shown, reward and dismissed at once; AdMob dismisses only when the user closes the ad.
     */
    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        if (callback != null) {
            callback.onAdShowedFullScreenContent();
        }
        listener.onUserEarnedReward(new RewardItem() { });
        if (callback != null) {
            callback.onAdDismissedFullScreenContent();
        }
    }
}
