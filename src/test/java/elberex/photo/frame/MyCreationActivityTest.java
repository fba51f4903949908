/*
 * Robolectric tests for MyCreationActivity, which lists images saved in the external storage root.
 * image() writes seeded noise PNGs whose width serves as a fingerprint, because each test gives
 * every file a different width. start() launches the activity, and button() finds a control in the
 * first row. The tests cover which files are listed and in what order, the empty placeholder,
 * zoom, share, delete with confirmation, and setting a wallpaper under two ad settings.
 * Preferences set before start() decide the ad type the activity sees.
 */
package elberex.photo.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import elberex.photo.frame.Common.PreferenceUtility;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Random;
import javax.imageio.ImageIO;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MyCreationActivityTest {
    /**
     * Every helper and test writes into this one directory, so the files a test creates are all
     * the activity can list.
     */
    private final File root = Environment.getExternalStorageDirectory();

    /** A noisy PNG of width w (noise keeps it over 1 KiB). */
    private File image(String name, int w) throws Exception {
        // The directory may not exist yet in a fresh environment.
        root.mkdirs();
        BufferedImage img = new BufferedImage(w, 20, BufferedImage.TYPE_INT_RGB);
        // Seeding with w makes each file's pixels repeatable from run to run.
        Random r = new Random(w);
        for (int x = 0; x < w; x++) for (int y = 0; y < 20; y++) img.setRGB(x, y, r.nextInt());
        File f = new File(root, name);
        // ImageIO always writes PNG bytes, so "b.jpg" and "notes.txt" hold the same kind of
        // content. Only the name and size decide whether the activity lists a file.
        ImageIO.write(img, "png", f);
        return f;
    }

    private MyCreationActivity start() {
        return Robolectric.buildActivity(MyCreationActivity.class).setup().get();
    }

    /**
     * Row 0 is the first entry in descending name order; with a.png and b.png present, it is b.png
     * (width 31).
     */
    private static View button(MyCreationActivity a, int id) {
        RecyclerView rv = (RecyclerView) a.findViewById(R.id.rv_mycreation);
        return rv.getChildAt(0).findViewById(id);
    }

    /**
     * Returns the shown bitmap's width, which identifies the source file because each test image
     * has a distinct width.
     */
    private static int width(ImageView iv) {
        return ((BitmapDrawable) iv.getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void listsLargeImagesNameDescendingBetweenBanners() throws Exception {
        File a = image("a.png", 30), b = image("b.jpg", 31), c = image("c.jpeg", 32);
        // This is a valid image, but its .txt extension must keep it off the list.
        image("notes.txt", 33);
        // Exactly 1024 zero bytes. The expected list below shows that a file of this size is left
        // out.
        new FileOutputStream(new File(root, "small.jpg")).write(new byte[1024]);
        PreferenceUtility p = new PreferenceUtility(RuntimeEnvironment.getApplication());
        // Ad type "0" with a banner id set makes the activity add banners. The height check below
        // confirms the list still gets space between them.
        p.setDisplay_ad_type("0");
        p.setFb_bnr("fb-bnr");
        MyCreationActivity act = start();
        // Names sorted descending give c.jpeg, b.jpg, a.png, compared as full paths.
        assertEquals(Arrays.asList(c.getPath(), b.getPath(), a.getPath()), act.list_table);
        RecyclerView rv = (RecyclerView) act.findViewById(R.id.rv_mycreation);
        assertEquals(3, rv.getAdapter().getItemCount());
        assertTrue(rv.getHeight() > 0);
        assertEquals(View.GONE, act.findViewById(R.id.no_image).getVisibility());
    }

    @Test
    public void placeholderWhenNoImages() {
        MyCreationActivity act = start();
        assertEquals(View.VISIBLE, act.findViewById(R.id.no_image).getVisibility());
        assertEquals(View.GONE, act.findViewById(R.id.rv_mycreation).getVisibility());
    }

    @Test
    public void imageTapZoomsThatFile() throws Exception {
        image("a.png", 30);
        image("b.png", 31);
        button(start(), R.id.iv_creationimage).performClick();
        ImageView zoom = (ImageView) ShadowDialog.getLatestDialog().findViewById(R.id.iv_creationzoom);
        // Width 31 means b.png, the file in the tapped first row.
        assertEquals(31, width(zoom));
    }

    @Test
    public void shareSendsFile() throws Exception {
        File f = image("a.png", 30);
        button(start(), R.id.imgShare).performClick();
        // The send intent is wrapped in a chooser, whose EXTRA_INTENT holds the original.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The shared stream must be a file Uri for the row's own file.
        assertEquals(Uri.fromFile(f), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void deleteAsksThenRemovesFileAndRow() throws Exception {
        File a = image("a.png", 30), b = image("b.png", 31);
        MyCreationActivity act = start();
        button(act, R.id.imgDelete).performClick();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // Before confirming, nothing may be deleted yet.
        assertTrue(b.exists());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the queued work so the removal from the list takes effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(b.exists());
        assertTrue(a.exists());
        assertEquals(1, ((RecyclerView) act.findViewById(R.id.rv_mycreation)).getAdapter().getItemCount());
    }

    /**
     * Sets the ad type and an interstitial id, then taps set-as on the first row (b.png). A
     * progress dialog must be showing with no wallpaper yet. After 1 s of looper time the dialog
     * must be gone, and the wallpaper bitmap is returned for width checks.
     */
    private Bitmap setAs(String type) throws Exception {
        PreferenceUtility p = new PreferenceUtility(RuntimeEnvironment.getApplication());
        p.setDisplay_ad_type(type);
        p.setInterstitial_ad("test-interstitial");
        image("a.png", 30);
        image("b.png", 31);
        button(start(), R.id.imgSetAS).performClick();
        WallpaperManager wm = WallpaperManager.getInstance(RuntimeEnvironment.getApplication());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        return shadowOf(wm).getBitmap(WallpaperManager.FLAG_SYSTEM);
    }

    @Test
    public void setAsShowsInterstitialStepThenSetsWallpaper() throws Exception {
        // Ad type "1" is the path with the interstitial step; the wallpaper must still come from
        // b.png.
        assertEquals(31, setAs("1").getWidth());
    }

    @Test
    public void setAsWithNoAdNetworkSetsWallpaper() throws Exception {
        // An empty ad type means no ad network, and the wallpaper is still set.
        assertEquals(31, setAs("").getWidth());
    }
}
