// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// the media of a native ad (never served here).
package com.google.android.gms.ads;

public interface MediaContent {

    float getAspectRatio();
}
