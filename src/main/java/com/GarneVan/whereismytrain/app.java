/*
 * Application start-up that prepares the ad SDK before any screen: it initialises it, routes
 * integration errors to callbacks, turns multiprocess support off and registers a test device.
 */
package com.GarneVan.whereismytrain;

import android.app.Application;

import com.facebook.ads.AdSettings;
import com.facebook.ads.AudienceNetworkAds;

public class app extends Application {
    @Override
    public void onCreate() {
        super.onCreate();

        AudienceNetworkAds.initialize(this);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        AudienceNetworkAds.isInAdsProcess(this);
        AdSettings.setMultiprocessSupportMode(AdSettings.MultiprocessSupportMode.MULTIPROCESS_SUPPORT_MODE_OFF);
        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");


    }
}
