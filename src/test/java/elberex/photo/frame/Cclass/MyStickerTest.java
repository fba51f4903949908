/*
 * Tests MySticker and MultiTouchListener by feeding them hand-built MotionEvents under Robolectric
 * with native graphics, then reading pixel alpha from a drawn copy. Each sticker is a solid red
 * 100x20 bar centred in a 300x300 view. Listener calls are logged in order in calls, so a test can
 * check both where the bar is drawn and which callbacks ran.
 */
package elberex.photo.frame.Cclass;

import static org.junit.Assert.*;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MyStickerTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final List<String> calls = new ArrayList<>();

    /**
     * One pointer per x, y pair, with ids 0, 1 and so on, so pointer ids match their indexes.
     */
    private static MotionEvent ev(int action, float... xy) {
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        return MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
    }

    /**
     * Sends down, one move and up. It returns only whether the down was taken, since that decides
     * whether the view gets the rest.
     */
    private static boolean drag(View v, float x, float y, float toX, float toY) {
        boolean taken = v.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, x, y));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, toX, toY));
        v.dispatchTouchEvent(ev(MotionEvent.ACTION_UP, toX, toY));
        return taken;
    }

    private static void lay(View v) {
        int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        v.measure(spec, spec);
        v.layout(0, 0, 300, 300);
    }

    /**
     * Draws the view into a fresh transparent 300x300 bitmap; alpha 0 means nothing was drawn at
     * that pixel.
     */
    private static int alpha(View v, int x, int y) {
        Bitmap b = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        return Color.alpha(b.getPixel(x, y));
    }

    /** A 100x20 bar, centred: x 100..200, y 140..160. */
    private MySticker sticker() {
        MySticker s = new MySticker(app);
        Bitmap bar = Bitmap.createBitmap(100, 20, Bitmap.Config.ARGB_8888);
        bar.eraseColor(Color.RED);
        s.setBitmap(bar);
        s.setOperationListener(new MySticker.OperationListener() {
            public void onDeleteClick() { calls.add("delete"); }
            public void onEdit(MySticker m) { calls.add("edit"); }
            public void onTop(MySticker m) { calls.add("top"); }
        });
        lay(s);
        return s;
    }

    @Test
    public void bodyDragsAndEditsWhileOutsidePassesThrough() {
        MySticker s = sticker();
        // (20, 20) misses the bar, so the down is refused and no callback runs.
        assertFalse(drag(s, 20, 20, 40, 40));
        // A drag from the bar's centre 50 down moves it to y 190..210, and outside edit it also
        // reports edit.
        assertTrue(drag(s, 150, 150, 150, 200));
        assertEquals(Arrays.asList("edit"), calls);
        assertEquals(0, alpha(s, 150, 150));
        assertTrue(alpha(s, 150, 200) > 0);
    }

    @Test
    public void handleScalesAndRotatesCornersTopAndDelete() {
        MySticker s = sticker();
        s.setInEdit(true);
        // Handle (200, 160) to (130, 250): twice as far from the centre, a quarter turn on.
        drag(s, 200, 160, 130, 250);
        // The centre is (150, 150). The handle goes from about 51 to about 102 px away and from
        // about 11 to 101 degrees, so the bar doubles to 200x40 and turns a quarter. It then spans
        // x 130..170 and y 50..250, so (150, 240) is covered and (195, 150) is not.
        assertTrue(alpha(s, 150, 240) > 0);
        assertEquals(0, alpha(s, 195, 150));
        // After the turn the top-right corner sits at (170, 250) and the top-left at (170, 50), so
        // these taps hit top and then delete.
        drag(s, 170, 250, 170, 250);
        drag(s, 170, 50, 170, 50);
        assertEquals(Arrays.asList("top", "delete"), calls);
    }

    @Test
    public void multiTouchDragsScalesAndRotates() {
        FrameLayout parent = new FrameLayout(app);
        View v = new View(app);
        parent.addView(v, new FrameLayout.LayoutParams(200, 200));
        v.setOnTouchListener(new MultiTouchListener());
        lay(parent);
        // A single-finger drag from (50, 50) to (80, 70) adds (30, 20) to the translation.
        drag(parent, 50, 50, 80, 70);
        assertEquals(30, v.getTranslationX(), 0.01);
        assertEquals(20, v.getTranslationY(), 0.01);
        parent.dispatchTouchEvent(ev(MotionEvent.ACTION_DOWN, 110, 120));
        // The second finger lands 40 right of the first, and the action carries pointer index 1.
        parent.dispatchTouchEvent(ev(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 110, 120, 150, 120));
        // The second finger moves to 80 below the first. Span 40 to 80 doubles the scale, and
        // angle 0 to 90 degrees turns the view a quarter.
        parent.dispatchTouchEvent(ev(MotionEvent.ACTION_MOVE, 110, 120, 110, 200));
        assertEquals(2, v.getScaleX(), 0.01);
        assertEquals(90, v.getRotation(), 0.01);
    }
}
