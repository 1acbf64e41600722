// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// a request for an ad.
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
