// Stand-in for the AdColony SDK, which no registry here serves: it has no ad service behind it,
// so a request is never filled.
package com.adcolony.sdk;

import android.app.Activity;

public final class AdColony {
    private AdColony() { }

    public static boolean configure(Activity activity, String appId, String... zoneIds) {
        return true;
    }

    /**
     * Never calls the listener, unlike the SDK, which reports fill or no fill to it.
     */
    public static boolean requestInterstitial(String zoneId, AdColonyInterstitialListener listener,
                                              AdColonyAdOptions options) {
        return false;
    }
}
