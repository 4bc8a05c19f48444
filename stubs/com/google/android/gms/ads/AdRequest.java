// Stand-in for Google Mobile Ads' AdRequest (com.google.android.gms.ads): the stand-in AdView shows
// nothing, whatever is requested.
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {

        /**
         * This stub ignores deviceId, while the real builder records the test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }

    private AdRequest() {
    }
}
