/*
 * Runs MainActivity under Robolectric with its preferences set first. display_ad_type picks the ad
 * network: "0" and "1" each give their own banner class, and an empty type is tried too. Ad ids
 * are filled in, and the connectivity shadow can report no network. Tests press buttons and keys,
 * then read the started intents, dialogs and view sizes. The activity is built only after these
 * settings, since its create, start and resume steps already use them.
 */
package elberex.photo.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import elberex.photo.frame.Common.PreferenceUtility;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The store page text expected from both share and rate.
     */
    static final String STORE = "http://play.google.com/store/apps/details?id=elberex.photo.frame";

    MainActivity home(String type, boolean online) {
        return home(type, online, true);
    }

    /**
     * When granted is false, storage permission is left unset, so the activity asks for it on
     * start.
     */
    MainActivity home(String type, boolean online, boolean granted) {
        Application app = RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        PreferenceUtility p = new PreferenceUtility(app);
        p.setDisplay_ad_type(type);
        p.setInterstitial_ad("gms-inr");
        p.setFb_inr("fb-inr");
        p.setBanner_ad("gms-bnr");
        p.setFb_bnr("fb-bnr");
        if (!online) {
            // Clearing the active network makes the device look offline.
            shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        }
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    void startReachesEditor(String type, boolean online) {
        MainActivity a = home(type, online);
        // With type "1" online, the interstitial must already be loaded before start is pressed.
        if (type.equals("1") && online) {
            assertTrue(a.mInterstitialAd.isLoaded());
        }
        a.findViewById(R.id.start).performClick();
        // Start shows a "Wait...!" progress dialog and delays the move to the editor.
        ProgressDialog pd = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(pd.isShowing());
        assertEquals("Wait...!", shadowOf(pd).getMessage().toString());
        // At 900 ms nothing has started. 100 ms more dismisses the dialog and starts FinalEdit, so
        // the switch falls between 900 and 1000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(900));
        assertNull(shadowOf(a).getNextStartedActivity());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(pd.isShowing());
        assertEquals(FinalEdit.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // Exactly one start, so a second FinalEdit launch would fail here.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void startWithFacebookAds() {
        startReachesEditor("0", true);
    }

    @Test
    public void startWithAdmobShowsAndDismissesInterstitial() {
        startReachesEditor("1", true);
    }

    @Test
    public void startWithNoAdNetwork() {
        startReachesEditor("", true);
    }

    @Test
    public void startOffline() {
        startReachesEditor("0", false);
    }

    @Test
    public void bannersAboveAndBelow() {
        // Each pair is a display type and the banner class expected in both the top and bottom
        // slots.
        for (String[] t : new String[][]{{"0", "com.facebook.ads.AdView"}, {"1", "com.google.android.gms.ads.AdView"}}) {
            MainActivity a = home(t[0], true);
            for (int id : new int[]{R.id.mainabov, R.id.mainbottom}) {
                LinearLayout l = (LinearLayout) a.findViewById(id);
                assertEquals(1, l.getChildCount());
                assertEquals(t[1], l.getChildAt(0).getClass().getName());
                // Height divided by density is 50 dp, within half a dp, whatever the test screen's
                // density.
                assertEquals(50, l.getHeight() / a.getResources().getDisplayMetrics().density, 0.5f);
            }
            // The start button keeps a non-zero height with both banners laid out.
            assertTrue(a.findViewById(R.id.start).getHeight() > 0);
        }
    }

    @Test
    public void buttonsOpenScreensAndShare() {
        MainActivity a = home("0", true);
        ShadowActivity s = shadowOf(a);
        a.findViewById(R.id.creation).performClick();
        assertEquals(MyCreationActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.moreapps).performClick();
        assertEquals(MoreappsActivity.class.getName(), s.getNextStartedActivity().getComponent().getClassName());
        a.findViewById(R.id.aboutus).performClick();
        Intent about = s.getNextStartedActivity();
        assertEquals(Aboutus.class.getName(), about.getComponent().getClassName());
        // The about screen, built from the intent MainActivity started, shows the app name.
        Aboutus ab = Robolectric.buildActivity(Aboutus.class, about).setup().get();
        assertEquals(a.getString(R.string.app_name), ((TextView) ab.findViewById(R.id.aboutname)).getText().toString());
        a.findViewById(R.id.share).performClick();
        // Share wraps an ACTION_SEND with the store page text inside a chooser.
        Intent chooser = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(STORE, send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void rateFallsBackToWebPage() {
        MainActivity a = home("0", true);
        // Only a browser for http views is registered, and checkActivities(true) makes starting an
        // intent with no handler throw. The only recorded start is then the web view of the store
        // page.
        ComponentName browser = new ComponentName("com.example.browser", "com.example.browser.Main");
        IntentFilter f = new IntentFilter(Intent.ACTION_VIEW);
        f.addCategory(Intent.CATEGORY_DEFAULT);
        f.addDataScheme("http");
        shadowOf(a.getPackageManager()).addActivityIfNotPresent(browser);
        shadowOf(a.getPackageManager()).addIntentFilterForActivity(browser, f);
        shadowOf(a.getApplication()).checkActivities(true);
        a.findViewById(R.id.rateus).performClick();
        Intent web = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(STORE, web.getDataString());
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    AlertDialog askExit(MainActivity a) {
        // Back opens the exit question instead of finishing.
        a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertEquals("Are you sure you want to exit?", ((TextView) d.findViewById(android.R.id.message)).getText().toString());
        return (AlertDialog) d;
    }

    @Test
    public void backAsksBeforeExit() {
        MainActivity a = home("0", true);
        AlertDialog d = askExit(a);
        // The negative button closes the dialog and keeps the activity.
        d.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        // The positive button finishes the activity.
        askExit(a).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    Intent deny(MainActivity a, Intent ask) {
        // Answers the permission request as the system screen would, with storage denied, and
        // returns whatever the activity starts in reply.
        shadowOf(a).receiveResult(ask, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE})
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", new int[]{PackageManager.PERMISSION_DENIED}));
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void storagePermissionAskedAgainUntilDeniedForGood() {
        MainActivity a = home("0", true, false);
        // The storage request is made during create, since permission was not granted.
        ShadowActivity.PermissionsRequest first = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, first.requestedPermissions);
        // With a rationale to show, a denial makes the activity ask again: a new request with the
        // same action.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        Intent ask = shadowOf(a).getNextStartedActivity();
        Intent again = deny(a, ask);
        assertNotSame(first, shadowOf(a).getLastRequestedPermission());
        assertEquals(ask.getAction(), again.getAction());
        // Without a rationale the denial is final, and nothing more is started.
        shadowOf(a.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, false);
        assertNull(deny(a, again));
    }
}
