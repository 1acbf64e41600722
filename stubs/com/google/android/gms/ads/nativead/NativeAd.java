// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// a native ad and its parts; the stand-in never serves one.
package com.google.android.gms.ads.nativead;

import android.graphics.drawable.Drawable;
import com.google.android.gms.ads.MediaContent;

public abstract class NativeAd {

    public interface OnNativeAdLoadedListener {
        void onNativeAdLoaded(NativeAd nativeAd);
    }

    public abstract static class Image {

        public abstract Drawable getDrawable();

        public abstract double getScale();
    }

    public abstract String getHeadline();

    public abstract MediaContent getMediaContent();

    public abstract Image getIcon();

    public abstract String getBody();
}
