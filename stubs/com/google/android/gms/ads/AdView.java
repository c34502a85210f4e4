// Stand-in for the ad service's banner view (stubs/): the ad service is not rebuilt here.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A banner that layouts can hold. It serves no ad: loadAd never reports a loaded ad, so a banner
 * that waits for onAdLoaded stays hidden.
 */
public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener adListener) {
    }

    /**
     * Loads nothing, unlike the real banner.
     */
    public void loadAd(AdRequest request) {
    }
}
