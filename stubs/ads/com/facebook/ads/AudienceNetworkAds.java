/*
 * Stand-in for the Facebook Audience Network ads SDK (an ad service that can't be had here):
 * initialisation only records that it happened; this process is never the ads process.
 */
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
