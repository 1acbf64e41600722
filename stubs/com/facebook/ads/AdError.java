// Stand-in for Facebook Audience Network (com.facebook.ads), an ad service that no registry here serves:
// why an ad was not loaded.
package com.facebook.ads;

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
