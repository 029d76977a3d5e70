/*
 * Checks the cold start: after the splash screen's six seconds the home menu is the screen opened,
 * and both static interstitial ads of SplashScreenActivity have been created.
 */
package com.GarneVan.whereismytrain;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.GarneVan.whereismytrain.activity.MainActivity;
import com.GarneVan.whereismytrain.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Test
    public void launcherSetsUpAdsAndOpensHomeMenuAfterSixSeconds() {
        Activity home = AppRun.launch();
        assertTrue(home instanceof MainActivity);
        assertNotNull(SplashScreenActivity.interstitialAd);
        assertNotNull(SplashScreenActivity.interstitialAd2);
    }
}
