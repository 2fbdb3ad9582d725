/*
 * Stand-in for the ad service's AdRequest (the real ads SDK is not served here and an ad service
 * is not rebuilt): the stand-in InterstitialAd needs nothing from a request.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
