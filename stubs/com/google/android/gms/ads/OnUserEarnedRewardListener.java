// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// hears that the user earned the reward of a rewarded ad.
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
