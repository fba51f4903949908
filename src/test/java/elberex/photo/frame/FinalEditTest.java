/*
 * Drives the FinalEdit editor under Robolectric with native graphics. Each test builds a fresh
 * activity and runs the main looper for 600 ms after each click, so posted work is done. Results
 * are read from views, drawn pixels, started intents and toasts. Picking an image goes through the
 * Media provider registered as "media", which answers with one row holding a test file's path.
 * Added stickers are found by child index in mainRL: the first added one is child 2, so two
 * children are there before any sticker.
 */
package elberex.photo.frame;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import elberex.photo.frame.Cclass.MySticker;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import javax.imageio.ImageIO;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FinalEditTest {
    private FinalEdit a;
    private RelativeLayout main;

    @Before
    public void setUp() {
        a = Robolectric.buildActivity(FinalEdit.class).setup().get();
        idle();
        main = a.findViewById(R.id.mainRL);
    }

    /**
     * Moves the main looper clock on by 600 ms, running any delayed posts due in that time.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private void click(int id) {
        a.findViewById(id).performClick();
        idle();
    }

    /**
     * Sends down, a move of dx along x, then up to mainRL; with dx 0 it acts as a tap.
     */
    private void touch(float x, float y, float dx) {
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, y, 0));
        main.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, y, 0));
    }

    /**
     * Samples a pixel from the bitmap that FinalEdit's own helper renders from the view.
     */
    private static int alpha(View v, float x, float y) {
        return Color.alpha(FinalEdit.getBitmapFromView(v).getPixel((int) x, (int) y));
    }

    /**
     * Every query gets one row holding only path, so the caller must ask for exactly one column.
     */
    public static class Media extends ContentProvider {
        /**
         * Static so the test can set it before the provider is created.
         */
        static String path;

        public Cursor query(Uri u, String[] cols, String s, String[] args, String o) {
            MatrixCursor c = new MatrixCursor(cols);
            c.addRow(new Object[] {path});
            return c;
        }

        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] args) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] args) { return 0; }
    }

    @Test
    public void pickShowsFileAndCancelToasts() throws Exception {
        File file = new File(a.getCacheDir(), "p.png");
        // A 40x30 black image with one red pixel at (3, 2), so the shown bitmap can be matched to
        // this file at its own size.
        BufferedImage img = new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB);
        img.setRGB(3, 2, 0xFF0000);
        ImageIO.write(img, "png", file);
        Media.path = file.getPath();
        Robolectric.setupContentProvider(Media.class, "media");
        ShadowActivity s = shadowOf(a);
        click(R.id.changeimage);
        Intent pick = s.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Replies as a picker would, with the pick URI plus id 1; the Media provider answers the
        // lookup with the file path.
        s.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(ContentUris.withAppendedId(pick.getData(), 1)));
        Bitmap shown = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.ourimage)).getDrawable()).getBitmap();
        assertEquals(40, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(3, 2));
        assertEquals(Color.BLACK, shown.getPixel(4, 2));
        click(R.id.changeimage);
        // A cancel with no data ends in the pick-first toast.
        s.receiveResult(s.getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        assertEquals("Hey pick your image first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void frameAndFilterApply() {
        ((ListView) a.findViewById(R.id.bgHLV)).performItemClick(null, 4, 4);
        Bitmap frame = ((BitmapDrawable) ((ImageView) a.findViewById(R.id.framimg)).getDrawable()).getBitmap();
        Bitmap thumb = BitmapFactory.decodeResource(a.getResources(), R.drawable.dp_5_thumb);
        assertEquals(thumb.getPixel(0, 0), frame.getPixel(2, 2));
        assertEquals(0, Color.alpha(frame.getPixel(150, 200)));
        click(R.id.filterLL);
        ListView filters = a.findViewById(R.id.filtertv);
        // Opening the filters hides the frame list.
        assertEquals(View.GONE, a.findViewById(R.id.bgHLV).getVisibility());
        filters.performItemClick(null, 3, 3);
        int tint = a.getResources().obtainTypedArray(R.array.rainbow).getColor(3, 0);
        // Filter item 3 tints the photo with the fourth colour of the rainbow array in SRC_ATOP
        // mode, which keeps the photo's own alpha.
        assertEquals(new PorterDuffColorFilter(tint, PorterDuff.Mode.SRC_ATOP),
                ((ImageView) a.findViewById(R.id.ourimage)).getColorFilter());
    }

    @Test
    public void stickerAddedMovedToppedDeleted() throws Exception {
        click(R.id.stickerLL);
        ListView list = a.findViewById(R.id.stickerlv);
        list.performItemClick(null, 0, 0);
        idle();
        // The new sticker's bitmap starts centred in mainRL, so the centre pixel is opaque.
        MySticker first = (MySticker) main.getChildAt(2);
        float cx = main.getWidth() / 2f, cy = main.getHeight() / 2f;
        assertTrue(alpha(first, cx, cy) > 0);
        // Dragging 100 right from the centre moves the sticker, leaving the centre clear and cx +
        // 100 covered.
        touch(cx, cy, 100);
        assertEquals(0, alpha(first, cx, cy));
        assertTrue(alpha(first, cx + 100, cy) > 0);
        list.performItemClick(null, 1, 1);
        idle();
        MySticker second = (MySticker) main.getChildAt(3);
        // The second sticker, added on top as child 3, refuses this tap because it falls outside
        // its bitmap. The tap reaches the first sticker, whose corner controls work for the taps
        // that follow.
        touch(cx + 100, cy, 0);
        // The 48-pixel offsets from the first sticker's centre put this tap on its top-right
        // control and the next one on its top-left.
        touch(cx + 148, cy - 48, 0);
        // Bring-to-top made the first sticker the last child, drawn above the second.
        assertSame(first, main.getChildAt(3));
        touch(cx + 52, cy - 48, 0);
        // Delete removed it, so the second sticker is back at index 2.
        assertEquals(3, main.getChildCount());
        assertSame(second, main.getChildAt(2));
    }

    @Test
    public void textDoneAddsStickerWithOpacityAndCloseAddsNone() {
        click(R.id.textLL);
        EditText text = a.findViewById(R.id.edittext);
        text.setText("Hi");
        ((SeekBar) a.findViewById(R.id.seek_opacity)).setProgress(128);
        // The shadow switch gives the edit text a black shadow.
        click(R.id.text_shadow);
        assertEquals(Color.BLACK, text.getShadowColor());
        idle();
        click(R.id.done);
        assertEquals(View.GONE, a.findViewById(R.id.TextDemo).getVisibility());
        // Done hides the text panel and adds exactly one child, the text sticker at index 2.
        assertEquals(3, main.getChildCount());
        assertEquals(0.5f, main.getChildAt(2).getAlpha(), 0.01f);
        click(R.id.textLL);
        text.setText("No");
        // Close drops the typed text, so no child is added.
        click(R.id.close);
        assertEquals(3, main.getChildCount());
    }

    @Test
    public void saveWritesJpegAndShares() throws Exception {
        // Saving writes one .jpg as wide as mainRL to external storage. It broadcasts an intent
        // carrying the file's URI, opens ShareActivity and finishes the editor.
        click(R.id.save);
        File[] saved = Environment.getExternalStorageDirectory().listFiles((d, n) -> n.endsWith(".jpg"));
        assertEquals(1, saved.length);
        byte[] jpeg = Files.readAllBytes(saved[0].toPath());
        BitmapFactory.Options o = new BitmapFactory.Options();
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, o);
        assertEquals("image/jpeg", o.outMimeType);
        assertEquals(main.getWidth(), o.outWidth);
        Intent scan = shadowOf(a.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Uri.fromFile(saved[0]), scan.getData());
        assertEquals(ShareActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertTrue(a.isFinishing());
    }

    @Test
    public void saveFailureToastsAndStays() throws Exception {
        // A plain file where the storage folder should be means nothing can be created under it,
        // so saving fails.
        File notDir = new File(a.getCacheDir(), "storage");
        notDir.createNewFile();
        ShadowEnvironment.setExternalStorageDirectory(new File(notDir, "sd").toPath());
        click(R.id.save);
        assertEquals("Image not saved", ShadowToast.getTextOfLatestToast());
        // On failure no screen opens and the editor stays open.
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    @Test
    public void backClosesTextEditorFirst() {
        click(R.id.textLL);
        // The first back only closes the open text editor and shows save again; the second back
        // finishes.
        a.onBackPressed();
        assertEquals(View.GONE, a.findViewById(R.id.TextDemo).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.save).getVisibility());
        assertFalse(a.isFinishing());
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }
}
