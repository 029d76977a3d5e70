/*
 * Drives the station-based screens under Robolectric against the local railway service
 * replacement: the station search with its recent list, trains between two stations, and trains
 * due at a station. Forms are filled through pickStation, which answers the station screen's
 * result request directly instead of typing into it, and through AppRun's clicks and date picker.
 * Each request screen starts its result screen only once the reply arrives, so tests poll with
 * AppRun.waitFor on the next started activity before building it. Several tests then open a fresh
 * form to check that the stations picked are restored on the next visit.
 */
package com.GarneVan.whereismytrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.GarneVan.whereismytrain.between.SearchBetweenStationShowActivity;
import com.GarneVan.whereismytrain.between.SearchTrainBetweenActivity;
import com.GarneVan.whereismytrain.status.TrainsArrival;
import com.GarneVan.whereismytrain.status.TrainsArrivalShowActivity;
import com.GarneVan.whereismytrain.tab.TabActivity;
import com.GarneVan.whereismytrain.trainSearch.station.SearchStationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class StationJobsTest {

    /**
     * Runs before each test; AppRun starts the service only on its first call but sets the system
     * properties every time.
     */
    @Before
    public void startService() throws Exception {
        AppRun.startService();
    }

    /** Taps the station field of form, and answers the station screen's request with the station. */
    static void pickStation(Activity form, int field, String name, String code) {
        AppRun.click(form, field);
        // The click must have started the station screen for a result; this intent is what
        // receiveResult later matches against.
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(SearchStationActivity.class.getName(), request.intent.getComponent().getClassName());
        // The same start is also logged among plain started activities; taking it off here leaves
        // later peekNextStartedActivity and AppRun.next calls seeing only the result screen.
        shadowOf(form).getNextStartedActivity();
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK,
                new Intent().putExtra("NAME", name).putExtra("CODE", code));
    }

    /**
     * Lays the list out so its first child exists, then reads the given view's text from that row;
     * on an empty list getChildAt(0) is null and this throws.
     */
    static String firstRow(ListView list, int field) {
        shadowOf(list).populateItems();
        return ((TextView) list.getChildAt(0).findViewById(field)).getText().toString();
    }

    @Test
    public void stationSearchReturnsThePickAndKeepsItAmongRecentStations() throws Exception {
        TrainsArrival arrivals = Robolectric.buildActivity(TrainsArrival.class).setup().get();
        AppRun.click(arrivals, R.id.source);
        ShadowActivity.IntentForResult request = shadowOf(arrivals).getNextStartedActivityForResult();
        SearchStationActivity stations = AppRun.open(request.intent);
        ((EditText) stations.findViewById(R.id.query)).setText("kota");
        ListView online = stations.findViewById(R.id.listViewOnline);
        AppRun.waitFor("suggestions", () -> online.getVisibility() == View.VISIBLE && online.getCount() == 1);
        AppRun.tapRow(online, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(stations).getResultCode());
        Intent picked = shadowOf(stations).getResultIntent();
        assertEquals("Kota Junction", picked.getStringExtra("NAME"));
        assertEquals("KOTA", picked.getStringExtra("CODE"));
        shadowOf(arrivals).receiveResult(request.intent, Activity.RESULT_OK, picked);
        assertEquals("Kota Junction-KOTA", AppRun.text(arrivals, R.id.source));

        // Reopening with the same intent shows the earlier pick at the top of the recent list.
        SearchStationActivity again = AppRun.open(request.intent);
        ListView recent = again.findViewById(R.id.listViewOffline);
        assertEquals("KOTA", firstRow(recent, R.id.code));
        AppRun.tapRow(recent, 0);
        assertEquals("Kota Junction", shadowOf(again).getResultIntent().getStringExtra("NAME"));

        // A new TrainsArrival restores the picked station, so the pick outlives the activity that
        // made it.
        TrainsArrival nextVisit = Robolectric.buildActivity(TrainsArrival.class).setup().get();
        assertEquals("Kota Junction-KOTA", AppRun.text(nextVisit, R.id.source));
    }

    @Test
    public void trainsBetweenStationsAreListedSortedAndOpen() throws Exception {
        SearchTrainBetweenActivity between = Robolectric.buildActivity(SearchTrainBetweenActivity.class).setup().get();
        AppRun.click(between, R.id.search);
        assertEquals("Enter source station code", AppRun.dialogMessage());

        pickStation(between, R.id.source, "New Delhi", "NDLS");
        pickStation(between, R.id.destination, "Bhopal Junction", "BPL");
        AppRun.pickDate(between, R.id.doj, 2026, 12, 16);
        AppRun.click(between, R.id.search);
        // The results screen is started only after the service replies, hence the polling.
        AppRun.waitFor("the trains", () -> shadowOf(between).peekNextStartedActivity() != null);

        SearchBetweenStationShowActivity show = AppRun.next(between);
        assertEquals("NDLS - BPL", show.getSupportActionBar().getSubtitle());
        ListView trains = show.findViewById(R.id.listViewShow);
        assertEquals(2, trains.getCount());
        // Before sorting, Tamil Nadu Express is first; sorting by time brings Bhopal Shatabdi
        // Express to the top, and its row shows an 08:40 duration and the days it runs.
        assertEquals("Tamil Nadu Express(12621)", firstRow(trains, R.id.trainName));
        shadowOf(show).clickMenuItem(R.id.byTime);
        assertEquals("Bhopal Shatabdi Express(12002)", firstRow(trains, R.id.trainName));
        assertEquals("08:40", firstRow(trains, R.id.duration));
        assertEquals("SUN,MON,TUE,WED,THU,SAT", firstRow(trains, R.id.days));

        AppRun.tapRow(trains, 0);
        // Tapping a train fetches its route, and the options screen opens when that reply arrives,
        // titled number-name.
        AppRun.waitFor("the route", () -> shadowOf(show).peekNextStartedActivity() != null);
        TabActivity options = AppRun.next(show);
        assertEquals("12002-Bhopal Shatabdi Express", options.getSupportActionBar().getTitle());
        // the stations are remembered for the next visit
        SearchTrainBetweenActivity nextVisit = Robolectric.buildActivity(SearchTrainBetweenActivity.class).setup().get();
        assertEquals("Bhopal Junction-BPL", AppRun.text(nextVisit, R.id.destination));
    }

    @Test
    public void liveStationListsTrainsDueWithinTheHoursAsked() throws Exception {
        TrainsArrival arrivals = Robolectric.buildActivity(TrainsArrival.class).setup().get();
        AppRun.click(arrivals, R.id.search);
        assertEquals("Enter current station name or code", AppRun.dialogMessage());
        assertNull(shadowOf(arrivals).getNextStartedActivity());

        // a hyphen in the station's name leaves its code as the part after the last hyphen
        pickStation(arrivals, R.id.source, "New Delhi-Ajmeri Gate", "NDLS");
        ((Spinner) arrivals.findViewById(R.id.time_spinner)).setSelection(1);
        AppRun.click(arrivals, R.id.search);
        AppRun.waitFor("the arrivals", () -> shadowOf(arrivals).peekNextStartedActivity() != null);

        TrainsArrivalShowActivity show = AppRun.next(arrivals);
        ListView trains = show.findViewById(R.id.listView);
        assertEquals(2, trains.getCount());
        // By number, 12621 sorts before 12952; by name, New Delhi Mumbai Rajdhani sorts before
        // Tamil Nadu Express, so each sort puts a different train first.
        shadowOf(show).clickMenuItem(R.id.byNumber);
        assertEquals("Tamil Nadu Express(12621)", firstRow(trains, R.id.trainName));
        shadowOf(show).clickMenuItem(R.id.byName);
        assertEquals("New Delhi Mumbai Rajdhani(12952)", firstRow(trains, R.id.trainName));

        AppRun.tapRow(trains, 0);
        AppRun.waitFor("the route", () -> shadowOf(show).peekNextStartedActivity() != null);
        TabActivity options = AppRun.next(show);
        assertEquals("12952-New Delhi Mumbai Rajdhani", options.getSupportActionBar().getTitle());
    }
}
