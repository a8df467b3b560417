// Stand-in for the AdColony SDK's interstitial (see AdColony); none is ever filled here.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    /**
     * A fixed true, while the SDK reports whether the filled ad really expired.
     */
    public boolean isExpired() {
        return true;
    }
}
