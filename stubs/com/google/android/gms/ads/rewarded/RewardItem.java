// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// the reward the user earned.
package com.google.android.gms.ads.rewarded;

public interface RewardItem {
}
