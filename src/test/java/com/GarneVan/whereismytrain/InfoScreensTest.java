/*
 * Checks the screens with fixed content: the two document entries load their documents in a
 * WebView and let back move through the page history before closing, the helpline screen lists its
 * numbers and cancels the menu's ad timer, and the seat map shows its title and image. The
 * documents and helpline are reached through AppRun.launch, so the splash delay and home menu run
 * first; the seat map is opened directly.
 */
package com.GarneVan.whereismytrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ImageView;
import android.view.ViewGroup;

import com.GarneVan.whereismytrain.activity.RailwayHelplineActivity;
import com.GarneVan.whereismytrain.activity.RefundRuleAndMealChargeActivity;
import com.GarneVan.whereismytrain.activity.SplashScreenActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import java.util.Timer;
import java.util.TimerTask;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void mealChargesAndRefundRulesLoadTheirDocuments() {
        Activity home = AppRun.launch();
        // The third column is a piece of the loaded URL; "REFUND%20RULES" carries the space
        // percent-encoded.
        Object[][] entries = {{R.id.mealcharges, "Meal Charges", "MenuMeals.pdf"},
                {R.id.divertedTrain, "Refund Rules", "REFUND%20RULES"}};
        for (Object[] entry : entries) {
            AppRun.click(home, (Integer) entry[0]);
            RefundRuleAndMealChargeActivity document = AppRun.next(home);
            assertEquals(entry[1], document.getSupportActionBar().getTitle());
            WebView web = document.findViewById(R.id.webView1);
            ShadowWebView shadow = shadowOf(web);
            assertTrue(shadow.getLastLoadedUrl().contains((String) entry[2]));

            // With page history, back must call goBack once and keep the screen open; without
            // history, the same call finishes it.
            shadow.setCanGoBack(true);
            document.onBackPressed();
            assertEquals(1, shadow.getGoBackInvocations());
            assertFalse(document.isFinishing());
            shadow.setCanGoBack(false);
            document.onBackPressed();
            assertTrue(document.isFinishing());
        }
    }

    @Test
    public void helplineListsTheNumbers() {
        Activity home = AppRun.launch();
        // Taken before any tap, because a later screen's timer takes the place of
        // SplashScreenActivity.timer.
        Timer homeAds = SplashScreenActivity.timer;
        AppRun.click(home, R.id.railwayshelplines);
        RailwayHelplineActivity helpline = AppRun.next(home);
        assertEquals("Railway Helpline", helpline.getSupportActionBar().getTitle());
        assertTrue(AppRun.screenText(helpline).contains("Rail enquiry: 139"));

        // opened again, one of the two visits shows ads, and its timer replaces the menu's
        AppRun.click(home, R.id.railwayshelplines);
        AppRun.next(home);
        try {
            // Timer.schedule throws IllegalStateException once the timer has been cancelled, so
            // reaching fail means the menu's timer was never cancelled.
            homeAds.schedule(new TimerTask() {
                public void run() {
                }
            }, 0);
            fail("the menu's ad timer still runs");
        } catch (IllegalStateException cancelled) {
            // a cancelled timer takes no more tasks
        }
    }

    @Test
    public void seatMapShowsItsLayout() {
        // Opened with a plain intent and no extras, outside the home menu.
        Activity seatMap = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), SeatMap.class));
        // Child 0 of the content view is the layout's root; its child 1 is the seat map image.
        ViewGroup layout = (ViewGroup) ((ViewGroup) seatMap.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Seat map", AppRun.screenText(seatMap).trim());
        assertNotNull(((ImageView) layout.getChildAt(1)).getDrawable());
    }
}
