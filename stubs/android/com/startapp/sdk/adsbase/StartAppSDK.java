// Stand-in for the StartApp SDK, which no registry here serves: it has no ad service behind it.
package com.startapp.sdk.adsbase;

import android.content.Context;

public final class StartAppSDK {
    private StartAppSDK() { }

    /**
     * returnAds is ignored here; in the SDK it turns on return ads.
     */
    public static void init(Context context, String appId, boolean returnAds) { }
}
