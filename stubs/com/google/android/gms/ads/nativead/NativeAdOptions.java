// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// the options of a native ad request.
package com.google.android.gms.ads.nativead;

public class NativeAdOptions {

    public static class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
