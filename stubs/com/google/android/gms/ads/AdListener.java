// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// hears the events of a banner or native ad; every method does nothing unless overridden.
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClosed() {
    }

    public void onAdClicked() {
    }
}
