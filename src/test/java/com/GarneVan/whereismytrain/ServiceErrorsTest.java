/*
 * Checks how forms react when the service refuses a request. refusal taps the form's button, waits
 * for a new AlertDialog to show, checks that no screen was started and returns the dialog's
 * message, which ErrorDialog derives from the response code. The last test leaves the screen while
 * its request is still out and checks that no screen is started once the reply could have come.
 */
package com.GarneVan.whereismytrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.GarneVan.whereismytrain.enquiry.FareEnquiry;
import com.GarneVan.whereismytrain.status.RunningStatusActivity;
import com.GarneVan.whereismytrain.status.TrainsArrival;
import com.GarneVan.whereismytrain.trainCancelled.CancelledTrain;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ServiceErrorsTest {

    @Before
    public void startService() throws Exception {
        AppRun.startService();
    }

    /** Sends the form's request and returns the error dialog's message; no screen opens. */
    static String refusal(Activity form, int button) throws Exception {
        // Remembered so the wait ends only on a dialog shown after this tap, not one left from the
        // date picker or an earlier request.
        Dialog before = ShadowDialog.getLatestDialog();
        AppRun.click(form, button);
        AppRun.waitFor("the refusal", () -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(form).getNextStartedActivity());
        return AppRun.dialogMessage();
    }

    @Test
    public void liveStatusOnADayTheTrainDoesNotRun() throws Exception {
        RunningStatusActivity status = TrainScreensTest.openWithRoute(RunningStatusActivity.class, "12002");
        AppRun.pickDate(status, R.id.doj, 2026, 12, 18);
        // 18 December 2026 is the Friday after the clock's Wednesday; the expected text is
        // ErrorDialog's message for code 210.
        assertEquals("The train does not run on the date chosen.", refusal(status, R.id.liveStatus));
    }

    @Test
    public void fareForStationsInTheWrongOrder() throws Exception {
        FareEnquiry fare = TrainScreensTest.openWithRoute(FareEnquiry.class, "12002");
        // a train of one class offers that class alone
        assertEquals(1, ((Spinner) fare.findViewById(R.id.class_code)).getCount());
        ((Spinner) fare.findViewById(R.id.source)).setSelection(2);
        ((Spinner) fare.findViewById(R.id.dest)).setSelection(2);
        // Position 2 is taken in both spinners; the expected text is ErrorDialog's message for
        // code 220.
        assertEquals("The train does not stop at the station chosen, or not in that order.", refusal(fare, R.id.search));
    }

    @Test
    public void arrivalsAtAnUnknownStation() throws Exception {
        TrainsArrival arrivals = Robolectric.buildActivity(TrainsArrival.class).setup().get();
        ((EditText) arrivals.findViewById(R.id.source)).setText("XYZ");
        // The expected text is ErrorDialog's message for code 404.
        assertEquals("No data was found for the train or station given.", refusal(arrivals, R.id.search));
    }

    @Test
    public void leavingAScreenDropsItsRequest() throws Exception {
        ActivityController<CancelledTrain> screen = Robolectric.buildActivity(CancelledTrain.class).setup();
        // Clicked without idling the looper, so the request is still out when the screen is
        // destroyed.
        screen.get().findViewById(R.id.search).performClick();
        screen.pause().stop().destroy();
        // About a second of idling, long enough for a reply to be handled if the screen still
        // acted on it.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // screen.get() still returns the destroyed activity, so its started intents can be
        // checked.
        assertNull(shadowOf(screen.get()).getNextStartedActivity());
    }
}
