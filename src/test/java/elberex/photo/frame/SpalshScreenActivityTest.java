/*
 * Robolectric tests for SpalshScreenActivity against a local AdConfigServer. That server answers a
 * POST naming a package with data/<pname>.json, or with a Success "False" refusal and a message.
 * splash() starts a server on a given data folder and publishes its URL as the adconfig.url system
 * property. It then launches the activity and waits for a toast or a started activity. The tests
 * cover a known package, which stores the answer and goes home, and a refusal, an empty answer and
 * offline start. Each of these ends with no activity started.
 */
package elberex.photo.frame;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import adconfig.AdConfigServer;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;

import elberex.photo.frame.Common.PreferenceUtility;

import java.io.File;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.Duration;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SpalshScreenActivityTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();
    /**
     * Created in splash(), which every test calls, and stopped after each test.
     */
    private AdConfigServer server;
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        server.stop();
        // Cleared so no later test reaches a stopped server.
        System.clearProperty("adconfig.url");
    }

    /** Starts the splash against a config server with the given data, and waits for its answer. */
    private SpalshScreenActivity splash(Path data) throws Exception {
        // The server binds to a free loopback port, so its URL is known only after creation.
        server = new AdConfigServer(data);
        System.setProperty("adconfig.url", server.url());
        SpalshScreenActivity activity = Robolectric.setupActivity(SpalshScreenActivity.class);
        // The request runs off the main thread, so each round sleeps 50 ms of real time and then
        // runs 100 ms of looper time for posted callbacks. It stops at the first toast or started
        // activity, after 60 rounds at most.
        for (int i = 0; i < 60 && ShadowToast.getLatestToast() == null
                && shadowOf(activity).peekNextStartedActivity() == null; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return activity;
    }

    @Test
    public void knownPackageStoresTheAnswerAndGoesHome() throws Exception {
        // This path is resolved from the working directory and holds a file for this package.
        SpalshScreenActivity activity = splash(Paths.get("stubs/server/data"));
        PreferenceUtility preferences = new PreferenceUtility(app);
        // The stored response keeps the server's two-entry data array, and the ad settings are
        // saved as separate preferences.
        assertEquals(2, new JSONObject(preferences.getSvrespns()).getJSONArray("data").length());
        assertEquals("0", preferences.getDisplay_ad_type());
        assertEquals("fb-interstitial-1", preferences.getFb_inr());
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void refusalToastsTheServersMessageAndStays() throws Exception {
        // The empty temporary folder has no file for the package, so the server sends its refusal,
        // and that message must appear as the toast.
        SpalshScreenActivity activity = splash(folder.getRoot().toPath());
        assertEquals("This package is not registered", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyAnswerToastsSomethingWrong() throws Exception {
        // An empty file is served as an empty body, which the activity must reject with its own
        // toast.
        new File(folder.getRoot(), "elberex.photo.frame.json").createNewFile();
        SpalshScreenActivity activity = splash(folder.getRoot().toPath());
        assertEquals("Something wrong", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void offlineAsksNothing() throws Exception {
        // Offline, no request is made. Neither a toast nor a start ends the wait, so splash() runs
        // all 60 rounds, and the stored response stays empty.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        SpalshScreenActivity activity = splash(Paths.get("stubs/server/data"));
        assertEquals("", new PreferenceUtility(app).getSvrespns());
        assertNull(ShadowToast.getLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
