// Stand-in for the Unity Ads SDK, which no registry here serves: it has no ad service behind it,
// so no ad is ever ready and show does nothing.
package com.unity3d.ads;

import android.app.Activity;

public final class UnityAds {
    public enum FinishState { ERROR, SKIPPED, COMPLETED }

    public enum UnityAdsError { NOT_INITIALIZED, INTERNAL_ERROR, SHOW_ERROR }

    private UnityAds() { }

    /**
     * Empty here; the SDK starts loading ads for gameId.
     */
    public static void initialize(Activity activity, String gameId) { }

    public static boolean isReady() {
        return false;
    }

    public static void show(Activity activity) { }
}
