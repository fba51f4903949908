/*
 * Robolectric tests for MoreappsActivity's list of other apps. The first test stores a server
 * response with three app entries in preferences. It waits for the grid to be filled, then taps
 * each cell and expects a VIEW intent carrying that entry's link. After activity resolution is
 * made strict, a tap must end in a toast instead. The second test removes the active network and
 * expects a toast and no adapter at all.
 */
package elberex.photo.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.MotionEvent;
import android.view.View;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import elberex.photo.frame.Common.PreferenceUtility;

@RunWith(RobolectricTestRunner.class)
public class MoreappsActivityTest {

    /**
     * Every field carries i, so rows and intents can be matched to entries; for example, i = 2
     * gives a link ending in id=example.app2 and the name "App 2".
     */
    static String app(int i) {
        return "{\"app_logo\":\"file:///nonexistent/logo" + i + ".png\",\"app_link\":\"https://play.google.com/store/apps/details?id=example.app" + i
                + "\",\"package_name\":\"example.app" + i + "\",\"app_name\":\"App " + i + "\"}";
    }

    /**
     * Sends DOWN and UP at the same point, 50 ms apart, to the RecyclerView itself. Its touch
     * dispatch then routes them to whichever child lies under (x, y), which makes a click on that
     * row.
     */
    static void tap(View v, float x, float y) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void listsStoredAppsAndTapOpensLink() throws Exception {
        Context c = RuntimeEnvironment.getApplication();
        // The test relies on the activity reading its list from this stored response, a Success
        // flag plus a "data" array, rather than fetching one.
        new PreferenceUtility(c).setSvrespns("{\"Success\":\"True\",\"data\":[" + app(0) + "," + app(1) + "," + app(2) + "]}");
        // Picasso takes its context from this provider, so it has to be registered under the
        // app-prefixed authority before the activity loads any logos.
        Robolectric.setupContentProvider(com.squareup.picasso.PicassoProvider.class, "elberex.photo.frame.com.squareup.picasso");
        MoreappsActivity a = Robolectric.buildActivity(MoreappsActivity.class).setup().get();
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.morec);
        // The adapter is attached later, not during setup. This polls up to 500 times, sleeping 10
        // ms of real time and running queued main-looper work each round, so about 5 s at most.
        for (int i = 0; i < 500 && rv.getAdapter() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Gives the looper another 100 ms so the attached adapter is laid out and its rows exist
        // as children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals(3, ((StaggeredGridLayoutManager) rv.getLayoutManager()).getSpanCount());
        assertEquals(3, rv.getChildCount());
        for (int i = 0; i < 3; i++) {
            View row = rv.getChildAt(i);
            // Row bounds are in the RecyclerView's own coordinates, so this taps the centre of row
            // i.
            tap(rv, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
            // getNextStartedActivity removes the intent it returns, so each round reads only the
            // intent started by its own tap.
            Intent open = shadowOf(a).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, open.getAction());
            assertEquals("https://play.google.com/store/apps/details?id=example.app" + i, open.getDataString());
        }
        // With checking on, starting an intent that no registered activity resolves throws. No
        // handler exists for the store link, so the next tap must take the activity's failure
        // path.
        shadowOf(a.getApplication()).checkActivities(true);
        View row = rv.getChildAt(0);
        tap(rv, row.getLeft() + row.getWidth() / 2f, row.getTop() + row.getHeight() / 2f);
        assertEquals("No app can open this link", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineToasts() {
        Context c = RuntimeEnvironment.getApplication();
        // Null network info makes the device look offline.
        shadowOf(c.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        MoreappsActivity a = Robolectric.buildActivity(MoreappsActivity.class).setup().get();
        assertEquals("network is not available", ShadowToast.getTextOfLatestToast());
        assertNull(((RecyclerView) a.findViewById(R.id.morec)).getAdapter());
    }
}
