/*
 * Draws one bitmap inside a view that fills its parent and keeps its placement in a single Matrix
 * that maps bitmap pixels to view pixels. setBitmap resets that matrix and centres the bitmap once
 * the view has a size. onDraw draws through the matrix and, in edit, outlines the mapped corners.
 * A touch is checked first against the three corner controls, then against the bitmap body through
 * the inverted matrix. A touch that hits neither is refused, so views underneath can take it.
 * Moves then post-translate the matrix, or post-scale and rotate it about the mapped centre. The
 * OperationListener hears of delete, bring-to-top and body touches made outside edit.
 */
package elberex.photo.frame.Cclass;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.View;

/**
 * A view that fills its parent and draws one bitmap at its own position, scale and angle. In edit
 * it shows a border with three corner controls: delete (top-left), to top (top-right) and a handle
 * (bottom-right) that scales and rotates the bitmap about its centre.
 */
public class MySticker extends View {

    /**
     * NONE ignores moves, DRAG translates and HANDLE scales and rotates.
     */
    private static final int NONE = 0, DRAG = 1, HANDLE = 2;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint controlPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * 12 dp in pixels. The border line is a quarter of this wide, and a control counts as hit
     * within 1.5 times it; at density 2 that is 24 px, hit within 36 px.
     */
    private final float radius;
    private boolean inEdit;
    /**
     * Stays false until the bitmap has been centred, so later size changes do not undo the user's
     * moves.
     */
    private boolean placed;
    private int mode = NONE;
    private float lastX, lastY;
    private OperationListener operationListener;

    public MySticker(Context context) {
        super(context);
        radius = 12 * getResources().getDisplayMetrics().density;
        linePaint.setColor(Color.DKGRAY);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(radius / 4);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        // Clearing placed lets place re-centre the new bitmap. setTranslate replaces the whole
        // matrix, so any earlier move, scale or turn is dropped.
        placed = false;
        place();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    private void place() {
        // Needs both a bitmap and a laid-out view, so whichever of setBitmap or onSizeChanged
        // comes second does the centring. A 100x20 bitmap in a 300x300 view gets translate (100,
        // 140).
        if (!placed && bitmap != null && getWidth() > 0) {
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
            placed = true;
        }
    }

    /** Corners top-left, top-right, bottom-right, bottom-left, then the centre, as x, y pairs. */
    private float[] points() {
        float w = bitmap.getWidth(), h = bitmap.getHeight();
        // Mapping the plain rectangle's corners through the matrix gives where they show after any
        // scale or turn.
        float[] p = {0, 0, w, 0, w, h, 0, h, w / 2, h / 2};
        matrix.mapPoints(p);
        return p;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] p = points();
            // Draws four edges, each from one corner to the next. The modulo wraps the last edge
            // back to the first corner, and the centre pair is never used.
            for (int i = 0; i < 8; i += 2) {
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], linePaint);
            }
            drawControl(canvas, p[0], p[1], Color.RED);
            drawControl(canvas, p[2], p[3], Color.BLUE);
            drawControl(canvas, p[4], p[5], Color.GREEN);
        }
    }

    private void drawControl(Canvas canvas, float x, float y, int color) {
        controlPaint.setColor(color);
        canvas.drawCircle(x, y, radius, controlPaint);
    }

    private boolean near(float x, float y, float px, float py) {
        return Math.hypot(x - px, y - py) <= radius * 1.5f;
    }

    private boolean onBitmap(float x, float y) {
        // Inverting the matrix takes the touch back into bitmap pixels, so the hit rectangle stays
        // exact after a rotation.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] p = {x, y};
        inverse.mapPoints(p);
        return new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight()).contains(p[0], p[1]);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] p = points();
                // Controls are tested in the order delete, top, handle, so a touch near two
                // overlapping corners goes to the first.
                if (inEdit && near(x, y, p[0], p[1])) {
                    if (operationListener != null) {
                        operationListener.onDeleteClick();
                    }
                    // Delete and top take only the down; mode stays NONE, so the moves that follow
                    // change nothing.
                    return true;
                }
                if (inEdit && near(x, y, p[2], p[3])) {
                    if (operationListener != null) {
                        operationListener.onTop(this);
                    }
                    return true;
                }
                if (inEdit && near(x, y, p[4], p[5])) {
                    mode = HANDLE;
                } else if (onBitmap(x, y)) {
                    // Outside edit, a body touch reports onEdit and still starts a drag.
                    if (!inEdit && operationListener != null) {
                        operationListener.onEdit(this);
                    }
                    mode = DRAG;
                } else {
                    // Returning false on down refuses the whole gesture, leaving it to the parent
                    // or the views below.
                    return false;
                }
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == HANDLE) {
                    float[] c = points();
                    float cx = c[8], cy = c[9];
                    double before = Math.hypot(lastX - cx, lastY - cy);
                    double after = Math.hypot(x - cx, y - cy);
                    // before > 0 avoids dividing by zero. after > radius stops scaling when the
                    // finger is near the centre, where tiny moves would give huge ratios. A handle
                    // 50 px from the centre pulled out to 100 px scales by 2.
                    if (before > 0 && after > radius) {
                        float scale = (float) (after / before);
                        matrix.postScale(scale, scale, cx, cy);
                    }
                    // The change in the finger's angle around the centre. It is applied at each
                    // move, so the turns add up over the drag.
                    float turn = (float) Math.toDegrees(Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx));
                    matrix.postRotate(turn, cx, cy);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return mode != NONE;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Reports whether this sticker owned the gesture, then clears mode for the next
                // one.
                boolean taken = mode != NONE;
                mode = NONE;
                return taken;
        }
        return mode != NONE;
    }

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(MySticker mySticker);

        void onTop(MySticker mySticker);
    }
}
