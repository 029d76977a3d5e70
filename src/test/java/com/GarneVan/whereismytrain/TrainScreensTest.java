/*
 * Checks the screens that take a train's route reply in their "JSON" extra: the schedule, the
 * running status form and result, and the train options screen. openWithRoute fetches that reply
 * from the service replacement and starts the screen with it, so no search screen is involved.
 * Live status requests wait on AppRun.waitFor until the result screen is started, then its texts
 * and lists are read. The last test also feeds a route with its stop list emptied to check that
 * each screen needing a station refuses with the same dialog.
 */
package com.GarneVan.whereismytrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.GarneVan.whereismytrain.availability.SeatAvailabilityActivity;
import com.GarneVan.whereismytrain.enquiry.FareEnquiry;
import com.GarneVan.whereismytrain.route.TrainRouteActivity;
import com.GarneVan.whereismytrain.status.RunningStatusActivity;
import com.GarneVan.whereismytrain.status.RunningStatusShowActivity;
import com.GarneVan.whereismytrain.tab.TabActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrainScreensTest {

    /**
     * Called before each test so the service properties are set even when this class runs alone.
     */
    @Before
    public void startService() throws Exception {
        AppRun.startService();
    }

    static <T extends Activity> T openWithRoute(Class<T> screen, String train) throws Exception {
        // The same reply the app receives, passed on unchanged as the extra.
        String route = AppRun.get("/v2/route/train/" + train + "/apikey/k/");
        return AppRun.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("JSON", route));
    }

    @Test
    public void scheduleShowsClassesRunningDaysAndEveryStop() throws Exception {
        TrainRouteActivity route = openWithRoute(TrainRouteActivity.class, "12002");
        LinearLayout classes = route.findViewById(R.id.classContainer);
        // 12002 offers one journey class, shown as a single child.
        assertEquals(1, classes.getChildCount());
        int red = route.getResources().getColor(R.color.red);
        // The between-stations test lists 12002 as running every day but Friday, so the red
        // background marks the day it does not run.
        assertEquals(red, ((ColorDrawable) route.findViewById(R.id.fri).getBackground()).getColor());
        assertNotEquals(red, ((ColorDrawable) route.findViewById(R.id.sat).getBackground()).getColor());

        ListView stops = route.findViewById(R.id.listView);
        shadowOf(stops).populateItems();
        assertEquals(3, stops.getCount());
        // Expected texts of the second stop, paired by index with the view ids below.
        String[] agra = {"Agra Cantt-AGC", "07:50", "07:52", "195KM"};
        int[] fields = {R.id.stationName, R.id.arrival, R.id.departure, R.id.distance};
        for (int i = 0; i < fields.length; i++) {
            assertEquals(agra[i], ((TextView) stops.getChildAt(1).findViewById(fields[i])).getText().toString());
        }

        AppRun.click(route, R.id.liveStatus);
        RunningStatusActivity status = AppRun.next(route);
        // The running status form offers one spinner entry per stop, three here.
        assertEquals(3, ((Spinner) status.findViewById(R.id.source)).getCount());
    }

    @Test
    public void runningStatusShowsPositionTimesAndDelay() throws Exception {
        RunningStatusActivity status = openWithRoute(RunningStatusActivity.class, "12621");
        ((Spinner) status.findViewById(R.id.source)).setSelection(2);
        AppRun.pickDate(status, R.id.doj, 2026, 12, 16);
        AppRun.click(status, R.id.liveStatus);
        AppRun.waitFor("the status", () -> shadowOf(status).peekNextStartedActivity() != null);

        RunningStatusShowActivity show = AppRun.next(status);
        assertEquals("(12621) Tamil Nadu Express", show.getSupportActionBar().getTitle());
        // Scheduled arrival 05:55 plus the 25 minutes late gives the 06:20 shown in the destnation
        // field.
        assertEquals("Departed from Nagpur Junction at 12:50, 25 minutes late", AppRun.text(show, R.id.currentPosition));
        assertEquals("Bhopal Junction (BPL)", AppRun.text(show, R.id.stationName));
        assertEquals("05:55", AppRun.text(show, R.id.schdArr));
        assertEquals("06:20", AppRun.text(show, R.id.destnation));
        assertEquals("25 Minute", AppRun.text(show, R.id.delay));

        ((TabLayout) show.findViewById(R.id.tabLayout)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        ListView stops = show.findViewById(R.id.listView2);
        assertEquals(5, stops.getAdapter().getCount());
        // Rows are numbered from 1 and show the name with the code in brackets.
        assertEquals("1-New Delhi (NDLS)", StationJobsTest.firstRow(stops, R.id.stationName));
    }

    @Test
    public void trainOptionsGiveLiveStatusOpenEachScreenAndHelp() throws Exception {
        TabActivity options = openWithRoute(TabActivity.class, "12951");
        assertEquals("12951-Mumbai Rajdhani Express", options.getSupportActionBar().getTitle());
        ((Spinner) options.findViewById(R.id.source)).setSelection(3);
        AppRun.pickDate(options, R.id.doj, 2026, 12, 16);
        AppRun.click(options, R.id.liveStatus);
        AppRun.waitFor("the status", () -> shadowOf(options).peekNextStartedActivity() != null);
        // getNextStartedActivity also removes the intent, so the button loop below sees only the
        // screens it starts.
        Intent live = shadowOf(options).getNextStartedActivity();
        assertEquals(RunningStatusShowActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("KOTA", live.getStringExtra("selected_code"));
        assertTrue(new JSONObject(live.getStringExtra("JSON")).getString("position").startsWith("Reached New Delhi"));

        // Each button id paired with the screen it must open; AppRun.next takes each screen off
        // the started list before the next click.
        Object[][] buttons = {{R.id.route, TrainRouteActivity.class}, {R.id.fare, FareEnquiry.class},
                {R.id.seat, SeatAvailabilityActivity.class}};
        for (Object[] button : buttons) {
            AppRun.click(options, (Integer) button[0]);
            Activity screen = AppRun.next(options);
            assertEquals(button[1], screen.getClass());
        }

        shadowOf(options).clickMenuItem(R.id.help_box);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(AppRun.dialogMessage().startsWith("For live train running status"));

        // a route without stops leaves no station to pick: live status and fare say so
        String noStops = new JSONObject(AppRun.get("/v2/route/train/12951/apikey/k/")).put("route", new JSONArray()).toString();
        TabActivity bare = AppRun.open(new Intent(RuntimeEnvironment.getApplication(), TabActivity.class).putExtra("JSON", noStops));
        AppRun.click(bare, R.id.liveStatus);
        assertEquals("No station to select for this train", AppRun.dialogMessage());
        AppRun.click(bare, R.id.fare);
        FareEnquiry fare = AppRun.next(bare);
        AppRun.click(fare, R.id.search);
        assertEquals("No station to select for this train", AppRun.dialogMessage());
        // The route screen of the bare train still opens; only its live status form refuses.
        AppRun.click(bare, R.id.route);
        TrainRouteActivity route = AppRun.next(bare);
        AppRun.click(route, R.id.liveStatus);
        RunningStatusActivity status = AppRun.next(route);
        AppRun.click(status, R.id.liveStatus);
        assertEquals("No station to select for this train", AppRun.dialogMessage());
    }
}
