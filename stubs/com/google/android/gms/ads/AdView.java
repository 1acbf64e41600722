// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// a banner view that shows nothing; each load ends in the listener's failure callback.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            AdListener listener = adListener;
            // Always fails; AdMob would fetch a banner and show it.
            new Handler(Looper.getMainLooper()).post(() -> listener.onAdFailedToLoad(new LoadAdError(3, "No ad available here.")));
        }
    }

    public void resume() {
    }

    public void pause() {
    }

    public void destroy() {
    }
}
