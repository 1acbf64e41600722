// Stand-in for Facebook Audience Network (com.facebook.ads), an ad service that no registry here serves:
// an ad that the listeners are told about.
package com.facebook.ads;

public interface Ad {
}
