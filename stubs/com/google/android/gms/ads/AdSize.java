// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// the size of a banner.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        // Height is fixed at 50, unlike AdMob, which works it out for the device.
        return new AdSize(width, 50);
    }
}
