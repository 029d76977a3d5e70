package com.GarneVan.whereismytrain;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import com.GarneVan.whereismytrain.activity.SplashScreenActivity;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.Callable;

import railway.RailwayService;

/**
 * Runs the app as its users start it: from the launcher, with the railway service replacement
 * answering on this machine.
 */
public class AppRun {
    /** The replacement's "now": a Wednesday morning, so tests pass at any time of day. */
    public static final String CLOCK = "2026-12-16T10:00";
    private static String service;

    /** Starts the railway service replacement once and points the app at it. */
    public static void startService() throws Exception {
        if (service == null) {
            service = new RailwayService(Paths.get("stubs/railway/railway/data.txt")).start(0);
        }
        System.setProperty("railway.service", service);
        System.setProperty("railway.clock", CLOCK);
    }

    /** Opens the launcher activity, lets its 6 seconds pass and returns the screen it opened. */
    public static Activity launch() {
        Activity splash = Robolectric.buildActivity(SplashScreenActivity.class).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertNotNull("the splash screen closes", splash.isFinishing() ? splash : null);
        return next(splash);
    }

    /** Builds the activity that from started last, as Android would. */
    public static <T extends Activity> T next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("a screen was started", intent);
        return open(intent);
    }

    @SuppressWarnings("unchecked")
    public static <T extends Activity> T open(Intent intent) {
        try {
            Class<T> type = (Class<T>) Class.forName(intent.getComponent().getClassName());
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Runs the main looper until condition holds, while replies come from the service. */
    public static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.nanoTime() + 20_000_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        fail("timed out waiting for " + what);
    }

    public static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps the row at position of the list, laying the list out first. */
    public static void tapRow(ListView list, int position) {
        shadowOf(list).populateItems();
        shadowOf(list).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
