package com.google.android.gms.ads;

/**
 * Stand-in for the Google Mobile Ads SDK's AdRequest (ads are not rebuilt here): the stand-in ads
 * never fill, so a request carries nothing.
 */
public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            // The id is dropped.
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
