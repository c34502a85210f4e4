// Stand-in for the ad service's full-screen ad (stubs/): the ad service is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * A full-screen ad. It serves no ad: loadAd never reports a loaded ad and isLoaded stays false,
 * so show is never reached by callers that check it.
 */
public class InterstitialAd {
    private String adUnitId;
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        // Always false here. The real one turns true once an ad has loaded.
        return false;
    }

    public void show() {
    }
}
