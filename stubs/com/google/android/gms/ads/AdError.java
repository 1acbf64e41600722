// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// why an ad was not loaded or shown.
package com.google.android.gms.ads;

public class AdError {

    private final int code;
    private final String message;

    public AdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        return "AdError{code=" + code + ", message=" + message + "}";
    }
}
