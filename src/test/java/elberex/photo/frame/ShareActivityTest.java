package elberex.photo.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ShareActivityTest {
    private static final String STORE = "details?id=elberex.photo.frame";

    private ShareActivity start() {
        return Robolectric.buildActivity(ShareActivity.class).setup().get();
    }

    private static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static Intent started() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Starts the activity, waits the 1 s delay and returns the latest dialog, which is null when
     * no prompt was shown.
     */
    private Dialog prompt() {
        start();
        idle(1000);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void showsSavedBitmap() {
        // A static field shared across tests, so it is reset at the end. assertSame requires this
        // exact object, not a copy.
        FinalEdit.finaleditedbitmap = Bitmap.createBitmap(7, 5, Bitmap.Config.ARGB_8888);
        ImageView iv = (ImageView) start().findViewById(R.id.iv_Show_Image);
        assertSame(FinalEdit.finaleditedbitmap, ((BitmapDrawable) iv.getDrawable()).getBitmap());
        FinalEdit.finaleditedbitmap = null;
    }

    @Test
    public void promptsAfterOneSecondWhenNotRated() {
        start();
        // At 900 ms nothing is shown; the extra 100 ms reaches the 1000 ms mark, when the prompt
        // appears.
        idle(900);
        assertNull(ShadowDialog.getLatestDialog());
        idle(100);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void promptsOnceAcrossRotation() {
        // recreate() destroys the first instance and builds a second. A single shown dialog means
        // the first instance's pending prompt did not fire as well.
        Robolectric.buildActivity(ShareActivity.class).setup().recreate();
        idle(1000);
        assertEquals(1, ShadowDialog.getShownDialogs().size());
    }

    @Test
    public void noPromptWhenRated() {
        // commit() writes at once, before the activity starts and reads the flag.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().putBoolean("isRated", true).commit();
        assertNull(prompt());
    }

    @Test
    public void rateStoresFlagOpensStoreAndCloses() {
        Dialog d = prompt();
        d.findViewById(R.id.rate).performClick();
        assertFalse(d.isShowing());
        assertTrue(PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getBoolean("isRated", false));
        Intent i = started();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("market://" + STORE, i.getDataString());
    }

    @Test
    public void rateFallsBackToWebPage() {
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/" + STORE));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = "browser";
        ri.activityInfo.name = "browser.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(web, ri);
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        prompt().findViewById(R.id.rate).performClick();
        assertEquals(web.getData(), started().getData());
    }

    @Test
    public void laterDismisses() {
        Dialog d = prompt();
        d.findViewById(R.id.later).performClick();
        assertFalse(d.isShowing());
    }

    @Test
    public void backGoesHomeClearingTask() {
        ShareActivity a = start();
        a.onBackPressed();
        Intent i = started();
        assertEquals(MainActivity.class.getName(), i.getComponent().getClassName());
        // Masks just these two bits, so other flags the activity adds do not matter.
        int f = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;
        assertEquals(f, i.getFlags() & f);
        assertTrue(a.isFinishing());
        // After back, the pending 1 s prompt must not appear on the finishing activity.
        idle(1000);
        assertNull(ShadowDialog.getLatestDialog());
    }
}
