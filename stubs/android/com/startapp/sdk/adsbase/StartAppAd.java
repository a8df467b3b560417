// Stand-in for the StartApp SDK's ad (see StartAppSDK): nothing loads, so showAd shows nothing.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public StartAppAd(Context context) { }

    public static void disableSplash() { }

    public void loadAd() { }

    public boolean showAd() {
        return false;
    }
}
