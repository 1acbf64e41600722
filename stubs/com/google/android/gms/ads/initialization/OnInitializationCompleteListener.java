// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// hears that initialising completed.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
