/*
 * Checks the home menu: each of its eleven entries opens the expected screen with the expected
 * ACTIVITY_NAME extra, Utils.isShowAd flips on each tap except the refund rules entry, which sets
 * fromPosition to 7 instead, and the back image closes the menu. A second test removes the network
 * and checks that the two document entries show the enable_internet toast instead of opening a
 * screen.
 */
package com.GarneVan.whereismytrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.GarneVan.whereismytrain.activity.MainActivity;
import com.GarneVan.whereismytrain.activity.RailwayHelplineActivity;
import com.GarneVan.whereismytrain.activity.RefundRuleAndMealChargeActivity;
import com.GarneVan.whereismytrain.between.SearchTrainBetweenActivity;
import com.GarneVan.whereismytrain.status.TrainsArrival;
import com.GarneVan.whereismytrain.trainCancelled.CancelledTrain;
import com.GarneVan.whereismytrain.trainRescheduled.RescheduledTrainActivity;
import com.GarneVan.whereismytrain.trainSearch.train.SearchTrainActivity;
import com.GarneVan.whereismytrain.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeMenuTest {

    @Test
    public void everyEntryOpensItsScreenAndAlternatesTheAdFlag() {
        Activity home = AppRun.launch();
        // Columns are the tapped view id, the class of the screen it must start, and the
        // ACTIVITY_NAME extra it must carry, null where none is set.
        Object[][] entries = {
                {R.id.trainSchedule, SearchTrainActivity.class, "TRAIN_ROUTE"},
                {R.id.runningStatusActivity, SearchTrainActivity.class, "RUNNING_STATUS"},
                {R.id.liveStation, TrainsArrival.class, null},
                {R.id.betweenStation, SearchTrainBetweenActivity.class, null},
                {R.id.seatAvailabilityActivity, SearchTrainActivity.class, "SEAT_AVAILABILITY"},
                {R.id.fareEnquiry, SearchTrainActivity.class, "FARE_ENQUIRY"},
                {R.id.cancelledTrain, CancelledTrain.class, null},
                {R.id.rescheduledTrainActivity, RescheduledTrainActivity.class, null},
                {R.id.mealcharges, RefundRuleAndMealChargeActivity.class, null},
                {R.id.railwayshelplines, RailwayHelplineActivity.class, null},
                {R.id.divertedTrain, RefundRuleAndMealChargeActivity.class, null},
        };
        // Null until the first tap, so the first entry only records the flag and later entries
        // compare against it.
        Boolean shown = null;
        for (int i = 0; i < entries.length; i++) {
            AppRun.click(home, (Integer) entries[i][0]);
            Intent intent = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) entries[i][1]).getName(), intent.getComponent().getClassName());
            assertEquals(entries[i][2], intent.getStringExtra("ACTIVITY_NAME"));
            // Indices 0 to 9 cover the first ten entries; index 10 is divertedTrain, the refund
            // rules entry.
            if (i < 10) {
                // every entry but the last flips the flag
                if (shown != null) {
                    // For example, if the previous tap left the flag true, this tap must leave it
                    // false.
                    assertEquals(!shown, Utils.isShowAd);
                }
                shown = Utils.isShowAd;
            } else {
                // 7 makes RefundRuleAndMealChargeActivity show refund rules; the flag keeps the
                // value of the previous tap.
                assertEquals(7, Utils.fromPosition);
                assertEquals(shown, Utils.isShowAd);
            }
            // Building each started screen checks that it opens with a content view from the
            // intent the menu made.
            Activity screen = AppRun.open(intent);
            assertTrue(screen.getWindow().getDecorView().findViewById(android.R.id.content) != null);
        }
        // The back image finishes the menu itself.
        AppRun.click(home, R.id.imgBack);
        assertTrue(home.isFinishing());
    }

    @Test
    public void documentsNeedANetwork() {
        // The cast is needed because launch returns a plain Activity.
        MainActivity home = (MainActivity) AppRun.launch();
        ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is how the shadow reports no connection.
        shadowOf(connectivity).setActiveNetworkInfo(null);
        for (int entry : new int[]{R.id.mealcharges, R.id.divertedTrain}) {
            // Cleared on every pass so the toast read below comes from this tap and not the
            // previous entry.
            ShadowToast.reset();
            AppRun.click(home, entry);
            assertNull(shadowOf(home).getNextStartedActivity());
            assertEquals(home.getString(R.string.enable_internet), ShadowToast.getTextOfLatestToast());
        }
    }
}
