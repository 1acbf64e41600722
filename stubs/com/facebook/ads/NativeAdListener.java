// Stand-in for Facebook Audience Network (com.facebook.ads), an ad service that no registry here serves:
// hears the events of a native banner ad.
package com.facebook.ads;

public interface NativeAdListener {

    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
