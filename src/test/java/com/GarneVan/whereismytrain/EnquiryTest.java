/*
 * Checks the two enquiry forms of train 12951 end to end: each test opens the form with the
 * train's route, picks stations, class and quota by spinner position through choose, sends the
 * request, waits for the result screen and compares its texts. Because the selections are
 * positions, the expected texts depend on the order in which each form fills its spinners from the
 * route.
 */
package com.GarneVan.whereismytrain;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.GarneVan.whereismytrain.availability.SeatAvailabilityActivity;
import com.GarneVan.whereismytrain.availability.SeatAvailabilityShowActivity;
import com.GarneVan.whereismytrain.enquiry.FareEnquiry;
import com.GarneVan.whereismytrain.enquiry.FareEnquiryShow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EnquiryTest {

    @Before
    public void startService() throws Exception {
        AppRun.startService();
    }

    /**
     * Sets source, destination, class and quota by position; nothing is checked here, so a
     * position past a spinner's end fails only at the assertions.
     */
    static void choose(android.app.Activity form, int source, int dest, int journeyClass, int quota) {
        ((Spinner) form.findViewById(R.id.source)).setSelection(source);
        ((Spinner) form.findViewById(R.id.dest)).setSelection(dest);
        ((Spinner) form.findViewById(R.id.class_code)).setSelection(journeyClass);
        ((Spinner) form.findViewById(R.id.quota_code1)).setSelection(quota);
    }

    @Test
    public void fareEnquiryShowsTheFareOfTheJourney() throws Exception {
        FareEnquiry fare = TrainScreensTest.openWithRoute(FareEnquiry.class, "12951");
        // Vadodara to New Delhi (the destinations run from the last stop), Second AC, Tatkal
        choose(fare, 1, 0, 1, 7);
        ((EditText) fare.findViewById(R.id.age)).setText("65");
        AppRun.click(fare, R.id.search);
        AppRun.waitFor("the fare", () -> shadowOf(fare).peekNextStartedActivity() != null);

        // The fare screen's title puts the number in brackets before the name, unlike the options
        // screen.
        FareEnquiryShow show = AppRun.next(fare);
        assertEquals("(12951) Mumbai Rajdhani Express", show.getSupportActionBar().getTitle());
        assertEquals("1551/-", AppRun.text(show, R.id.fare));
        assertEquals("(BRC) Vadodara Junction", AppRun.text(show, R.id.from));
        assertEquals("(NDLS) New Delhi", AppRun.text(show, R.id.to));
        // The class text keeps the space inside the brackets, "(2A )", as the screen builds it.
        assertEquals("(2A )Second AC", AppRun.text(show, R.id.classes));
        assertEquals("(TQ)Tatkal", AppRun.text(show, R.id.quota));
    }

    @Test
    public void seatAvailabilityListsEachDateWithItsStatus() throws Exception {
        SeatAvailabilityActivity seat = TrainScreensTest.openWithRoute(SeatAvailabilityActivity.class, "12951");
        // Here source 0 and dest 0 give Mumbai Central to New Delhi and class 2 gives Third AC,
        // while in the fare test dest 0 was also New Delhi.
        choose(seat, 0, 0, 2, 0);
        AppRun.pickDate(seat, R.id.doj, 2026, 12, 16);
        AppRun.click(seat, R.id.search);
        AppRun.waitFor("the availability", () -> shadowOf(seat).peekNextStartedActivity() != null);

        SeatAvailabilityShowActivity show = AppRun.next(seat);
        assertEquals("(12951) Mumbai Rajdhani Express", AppRun.text(show, R.id.trainName));
        assertEquals("Mumbai Central - New Delhi", AppRun.text(show, R.id.source));
        assertEquals("Third AC - (3A)", AppRun.text(show, R.id.classes));
        ListView dates = show.findViewById(R.id.listView);
        // Lays the rows out; getChildAt returns no row until the list has been populated.
        shadowOf(dates).populateItems();
        // Six dates are listed, the first being the date picked, 16-12-2026, which is the
        // replacement's clock day.
        assertEquals(6, dates.getCount());
        assertEquals("16-12-2026", ((TextView) dates.getChildAt(0).findViewById(R.id.date)).getText().toString());
        assertEquals("WL 20", ((TextView) dates.getChildAt(0).findViewById(R.id.avail)).getText().toString());
    }
}
