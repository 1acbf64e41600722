// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// the plain view that holds a native ad's parts; it shows nothing of its own.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View view) {
    }

    public void setMediaView(MediaView view) {
    }

    public void setIconView(View view) {
    }

    public void setBodyView(View view) {
    }

    /**
     * Ignores the ad and views, unlike AdMob, which binds them to the ad.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
