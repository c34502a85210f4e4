// Stand-in for the ad service's request (stubs/): the ad service is not rebuilt here.
package com.google.android.gms.ads;

/**
 * A request for an ad; built by its Builder.
 */
public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        /**
         * The id is dropped here; the real Builder keeps it.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
