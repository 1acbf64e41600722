// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// the error of a load.
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(int code, String message) {
        super(code, message);
    }
}
