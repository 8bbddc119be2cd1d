/*
 * A stand-in for the ad service's SDK, which is not rebuilt here: it lets MainActivity run and
 * does nothing.
 */
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    public static void initialize(Context context, String applicationCode) {
    }
}
