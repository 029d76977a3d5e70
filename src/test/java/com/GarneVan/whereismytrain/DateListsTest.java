/*
 * Drives the date forms against the railway service replacement: each test builds a form, picks a
 * date, searches, waits for the next screen and checks the rows it lists. search and
 * tapOpensTheOptions are the shared steps: search waits until the form has started a screen,
 * because the reply only arrives while the looper runs, then builds that screen, and
 * tapOpensTheOptions taps the first row and checks the title of the TabActivity it opens. The
 * replacement must be started before each test so the app's requests reach it.
 */
package com.GarneVan.whereismytrain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;

import com.GarneVan.whereismytrain.availability.SeatAvailabilityActivity;
import com.GarneVan.whereismytrain.between.SearchTrainBetweenActivity;
import com.GarneVan.whereismytrain.enquiry.FareEnquiry;
import com.GarneVan.whereismytrain.status.RunningStatusActivity;
import com.GarneVan.whereismytrain.tab.TabActivity;
import com.GarneVan.whereismytrain.trainCancelled.CancelledTrain;
import com.GarneVan.whereismytrain.trainCancelled.CancelledTrainShow;
import com.GarneVan.whereismytrain.trainRescheduled.RescheduledTrainActivity;
import com.GarneVan.whereismytrain.trainRescheduled.ScheduledTrainShow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DateListsTest {

    /**
     * Runs before every test; AppRun.startService starts the replacement only on its first call
     * and sets the service and clock properties again each time.
     */
    @Before
    public void startService() throws Exception {
        AppRun.startService();
    }

    /** Picks the date on form and searches; returns the list of the screen that opens. */
    static <T extends Activity> T search(Class<? extends Activity> form, int month, int day) throws Exception {
        // Built directly with no intent extras, not through the home menu.
        Activity dates = Robolectric.buildActivity(form).setup().get();
        // The year is fixed at 2026, and month counts from 1, as AppRun.pickDate expects.
        AppRun.pickDate(dates, R.id.doj, 2026, month, day);
        AppRun.click(dates, R.id.search);
        // peekNextStartedActivity leaves the intent in place, so AppRun.next can still take it
        // with getNextStartedActivity.
        AppRun.waitFor("the trains", () -> shadowOf(dates).peekNextStartedActivity() != null);
        return AppRun.next(dates);
    }

    static void tapOpensTheOptions(Activity list, ListView trains, String title) throws Exception {
        AppRun.tapRow(trains, 0);
        AppRun.waitFor("the route", () -> shadowOf(list).peekNextStartedActivity() != null);
        TabActivity options = AppRun.next(list);
        assertEquals(title, options.getSupportActionBar().getTitle());
    }

    @Test
    public void cancelledTrainsOfTheDayAreListedSortedAndOpen() throws Exception {
        // Sorting by name puts "New Delhi Mumbai Rajdhani" before "Tamil Nadu Express", and
        // sorting by number puts 12621 before 12952, so each sort changes row 0.
        CancelledTrainShow show = search(CancelledTrain.class, 12, 25);
        ListView trains = show.findViewById(R.id.listView);
        assertEquals(2, trains.getCount());
        shadowOf(show).clickMenuItem(R.id.byName);
        assertEquals("New Delhi Mumbai Rajdhani(12952)", StationJobsTest.firstRow(trains, R.id.trainName));
        assertEquals("Partially Cancelled", StationJobsTest.firstRow(trains, R.id.type));
        shadowOf(show).clickMenuItem(R.id.byNumber);
        assertEquals("Tamil Nadu Express(12621)", StationJobsTest.firstRow(trains, R.id.trainName));
        // After the number sort row 0 is 12621, so the options screen is titled number-name:
        // "12621-Tamil Nadu Express".
        tapOpensTheOptions(show, trains, "12621-Tamil Nadu Express");
    }

    @Test
    public void rescheduledTrainsOfTheDayShowNewTimeAndDelay() throws Exception {
        ScheduledTrainShow show = search(RescheduledTrainActivity.class, 12, 26);
        ListView trains = show.findViewById(R.id.listView);
        assertEquals(2, trains.getCount());
        // In the list's own order row 0 is rescheduled to 23:00, 02:30h late; after the name sort
        // row 0 becomes the Rajdhani to Mumbai Central at 18:25.
        assertEquals("23:00", StationJobsTest.firstRow(trains, R.id.rechdtime));
        assertEquals("02:30h", StationJobsTest.firstRow(trains, R.id.time_diff));
        shadowOf(show).clickMenuItem(R.id.byName);
        assertEquals("Mumbai Central-BCT", StationJobsTest.firstRow(trains, R.id.destnation));
        assertEquals("18:25", StationJobsTest.firstRow(trains, R.id.rechdtime));
        tapOpensTheOptions(show, trains, "12952-New Delhi Mumbai Rajdhani");
    }

    @Test
    public void everyDateFieldShowsThePickedDateWithItsWeekday() throws Exception {
        // Three forms are built directly; the four train screens need a route, so they are opened
        // for train 12951.
        Activity[] forms = {
                Robolectric.buildActivity(CancelledTrain.class).setup().get(),
                Robolectric.buildActivity(RescheduledTrainActivity.class).setup().get(),
                Robolectric.buildActivity(SearchTrainBetweenActivity.class).setup().get(),
                TrainScreensTest.openWithRoute(RunningStatusActivity.class, "12951"),
                TrainScreensTest.openWithRoute(TabActivity.class, "12951"),
                TrainScreensTest.openWithRoute(SeatAvailabilityActivity.class, "12951"),
                TrainScreensTest.openWithRoute(FareEnquiry.class, "12951"),
        };
        for (Activity form : forms) {
            // FareEnquiry's date field has the id dateText; every other form here uses doj.
            int field = form instanceof FareEnquiry ? R.id.dateText : R.id.doj;
            // 29 February 2028 is a leap day and a Tuesday: pickDate passes month 2 as 1 to the
            // picker, and the field must show it as 2 again with the right weekday.
            AppRun.pickDate(form, field, 2028, 2, 29);
            assertEquals(form.getClass().getSimpleName(), "Tue, 29/2/2028", AppRun.text(form, field));
        }
    }
}
