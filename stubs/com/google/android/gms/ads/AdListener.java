// Stand-in for the ad service's listener (stubs/): the ad service is not rebuilt here.
package com.google.android.gms.ads;

/**
 * Told when an ad has loaded. The stand-in serves no ad, so onAdLoaded is never called by it.
 */
public abstract class AdListener {
    public void onAdLoaded() {
    }
}
