/*
 * Helpline screen that sets its toolbar title and, when the home menu left the ad flag set,
 * restarts the interstitial timer with the first ad unit.
 */
package com.GarneVan.whereismytrain.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.GarneVan.whereismytrain.R;
import com.GarneVan.whereismytrain.utils.Utils;

public class RailwayHelplineActivity extends AppCompatActivity {
    /**
     * Static flag set on back press here and in the web screen.
     */
    public static boolean help_back_fb;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_railway_helpline);

        if (Utils.isShowAd){
            SplashScreenActivity.adsShowingThread(0);
        }

        Utils.setupToolbar(this,getResources().getString(R.string.railway_helpline));


    }



    @Override
    public void onBackPressed() {
        super.onBackPressed();
        help_back_fb=true;
    }


}
