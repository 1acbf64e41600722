// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// hears a full-screen ad being shown and dismissed.
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdDismissedFullScreenContent() {
    }
}
