/*
 * A stand-in for the ad service's SDK, which is not rebuilt here: a request that asks for nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
