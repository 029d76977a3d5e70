/*
 * Tests the train search screen as users reach it, starting each test from the launcher so the
 * home screen opens first. It covers picking an online suggestion, which stores the train through
 * DatabaseAdapter and starts the named screen and then the options screen, a recent row whose
 * request fails, a voice query with no match, and the recent list's order, reload and delete.
 * requestQueues counts live Volley cache threads to check that a pick adds no request queue.
 */
package com.GarneVan.whereismytrain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.speech.RecognizerIntent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.GarneVan.whereismytrain.adapter.DatabaseAdapter;
import com.GarneVan.whereismytrain.enquiry.FareEnquiry;
import com.GarneVan.whereismytrain.route.TrainRouteActivity;
import com.GarneVan.whereismytrain.tab.TabActivity;
import com.GarneVan.whereismytrain.trainSearch.train.SearchTrainActivity;
import com.GarneVan.whereismytrain.trainSearch.train.TrainsOfflineModel;
import com.android.volley.CacheDispatcher;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TrainSearchTest {
    /**
     * Rebuilt before each test by launching through the splash screen.
     */
    Activity home;

    @Before
    public void openHome() throws Exception {
        AppRun.startService();
        home = AppRun.launch();
    }

    @Test
    public void pickingASuggestionStoresTheTrainAndOpensItsScreens() throws Exception {
        AppRun.click(home, R.id.trainSchedule);
        SearchTrainActivity search = AppRun.next(home);
        ((EditText) search.findViewById(R.id.query)).setText("rajdhani");
        ListView online = search.findViewById(R.id.listViewOnline);
        // The query rajdhani yields three suggestions; the wait ends only when all of them are
        // shown.
        AppRun.waitFor("suggestions", () -> online.getVisibility() == View.VISIBLE && online.getCount() == 3);

        // Counted just before the pick, so any queue the tap creates would change the count.
        long queues = requestQueues();
        AppRun.tapRow(online, 0);
        DatabaseAdapter database = new DatabaseAdapter(search);
        // The pick is stored once its route arrives, which ends the wait.
        AppRun.waitFor("the route", () -> database.getAllData().size() == 1);
        assertEquals("the screen's requests share one queue", queues, requestQueues());
        TrainsOfflineModel stored = database.getAllData().get(0);
        assertEquals(Arrays.asList("12951", "Mumbai Rajdhani Express", "Mumbai Central", "New Delhi"),
                Arrays.asList(stored.number, stored.name, stored.source, stored.dest));
        // the train's options screen is started last, after the screen the menu entry named
        assertEquals(TabActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
        // With the options intent already taken off, this builds the route screen started before
        // it.
        TrainRouteActivity route = AppRun.next(search);
        assertEquals("(12951) Mumbai Rajdhani Express", route.getSupportActionBar().getTitle());
    }

    /** Volley's queues still running, one cache thread each. */
    static long requestQueues() {
        // Counts across the whole JVM, so only the difference before and after a step means
        // anything.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t instanceof CacheDispatcher && t.isAlive()).count();
    }

    @Test
    public void aPickAfterAFailedRecentRowStillOpensTheOptions() throws Exception {
        // A recent train whose stored route is an empty JSON object; the test expects its tap to
        // end without starting a screen.
        new DatabaseAdapter(home).insertData("Withdrawn Express", "99999", "{}", "Howrah Junction", "New Delhi");
        AppRun.click(home, R.id.trainSchedule);
        SearchTrainActivity search = AppRun.next(home);
        ListView recent = search.findViewById(R.id.listViewOffline);
        AppRun.tapRow(recent, 0);
        View loader = recent.getChildAt(0).findViewById(R.id.loader);
        // The row's own loader going back to GONE marks the end of the attempt.
        AppRun.waitFor("the refusal", () -> loader.getVisibility() == View.GONE);
        assertNull(shadowOf(search).getNextStartedActivity());

        ((EditText) search.findViewById(R.id.query)).setText("rajdhani");
        ListView online = search.findViewById(R.id.listViewOnline);
        AppRun.waitFor("suggestions", () -> online.getVisibility() == View.VISIBLE && online.getCount() == 3);
        // The same search screen must still open the options screen after the failed row.
        AppRun.tapRow(online, 0);
        AppRun.waitFor("the route", () -> shadowOf(search).peekNextStartedActivity() != null);
        assertEquals(TabActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aVoiceQueryWithoutAMatchSaysSo() throws Exception {
        // The running status entry opens the same search screen.
        AppRun.click(home, R.id.runningStatusActivity);
        SearchTrainActivity search = AppRun.next(home);
        shadowOf(search).clickMenuItem(R.id.voice_search);
        Intent speech = shadowOf(search).getNextStartedActivityForResult().intent;
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, speech.getAction());
        Intent spoken = new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS,
                new ArrayList<>(Arrays.asList("ghost express")));
        // The spoken phrase is delivered as the recognizer's result, as if the user had said it.
        shadowOf(search).receiveResult(speech, Activity.RESULT_OK, spoken);

        TextView message = search.findViewById(R.id.message);
        AppRun.waitFor("the message", () -> message.getText().toString().startsWith("Oops! we couldn't find a train"));
        // The phrase fills the query field as though it had been typed.
        assertEquals("ghost express", AppRun.text(search, R.id.query));
    }

    @Test
    public void recentTrainsShowNewestFirstLoadAgainAndDelete() throws Exception {
        DatabaseAdapter database = new DatabaseAdapter(home);
        // 12002 is inserted after 12301, so it is the newest and must head the list.
        database.insertData("Howrah Rajdhani Express", "12301", AppRun.get("/v2/route/train/12301/apikey/k/"),
                "Howrah Junction", "New Delhi");
        database.insertData("Bhopal Shatabdi Express", "12002", AppRun.get("/v2/route/train/12002/apikey/k/"),
                "New Delhi", "Bhopal Junction");
        AppRun.click(home, R.id.fareEnquiry);
        SearchTrainActivity search = AppRun.next(home);
        ListView recent = search.findViewById(R.id.listViewOffline);
        shadowOf(recent).populateItems();
        assertEquals("(12002)    Bhopal Shatabdi Express",
                ((TextView) recent.getChildAt(0).findViewById(R.id.trainNameNumber)).getText().toString());

        // Row 1 is the older 12301; reached from the fare entry, it opens FareEnquiry titled
        // number - name.
        AppRun.tapRow(recent, 1);
        AppRun.waitFor("the route", () -> shadowOf(search).peekNextStartedActivity() != null);
        FareEnquiry fare = AppRun.next(search);
        assertEquals("12301 - Howrah Rajdhani Express", fare.getSupportActionBar().getTitle());
        assertNull("a recent row opens no options screen", shadowOf(search).getNextStartedActivity());

        // Deleting the first row removes 12002 from both the list and the database.
        recent.getChildAt(0).findViewById(R.id.onDelete).performClick();
        assertEquals(1, recent.getCount());
        assertEquals("12301", database.getAllData().get(0).number);
        assertEquals(1, database.getAllData().size());
    }
}
