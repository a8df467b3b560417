// Stand-in for the AdColony SDK's listener (see AdColony).
package com.adcolony.sdk;

public abstract class AdColonyInterstitialListener {
    public abstract void onRequestFilled(AdColonyInterstitial ad);
}
