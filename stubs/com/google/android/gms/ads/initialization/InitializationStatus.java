// Stand-in for Google AdMob (com.google.android.gms.ads), an ad service that no registry here serves:
// the state handed on when initialising completes.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
