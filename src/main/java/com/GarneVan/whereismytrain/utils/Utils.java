package com.GarneVan.whereismytrain.utils;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.GarneVan.whereismytrain.R;

/**
 * State shared between the home menu and the screens it opens, and the toolbar set-up of the
 * plain screens.
 */
public class Utils {
    /**
     * Set by MainActivity before it opens a screen; the screen starts the ad timer when it is true.
     */
    public static boolean isShowAd;
    /**
     * Counts the home menu taps that decide isShowAd.
     */
    public static int adsCounter;
    /**
     * The document RefundRuleAndMealChargeActivity shows: 6 for meal charges, 7 for refund rules.
     */
    public static int fromPosition;

    /**
     * Makes the layout's toolbar the action bar, titled with title, with a back arrow that closes
     * the screen.
     */
    public static void setupToolbar(final AppCompatActivity activity, String title) {
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        activity.setSupportActionBar(toolbar);
        activity.getSupportActionBar().setTitle(title);
        toolbar.setTitleTextColor(activity.getResources().getColor(R.color.white));
        toolbar.setNavigationIcon(R.drawable.back_button);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });
    }
}
