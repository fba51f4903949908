/*
 * Moves, scales and rotates the view it is attached to, straight from raw touches. A single finger
 * adds each step's change in parent coordinates to the view's translation. When a second finger
 * lands, the span and angle between pointers 0 and 1 and the view's scale and rotation are saved.
 * Later moves set scale and rotation from those saved values, so the gesture does not compound.
 * All gesture state lives in fields between events, so one instance shared by several views would
 * mix their gestures.
 */
package elberex.photo.frame.Cclass;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view; two fingers scale and rotate it about its centre. Points are taken
 * in the parent's coordinates, so the view's own scale and rotation do not skew them.
 */
public class MultiTouchListener implements View.OnTouchListener {

    /**
     * -1 marks that no finger is being tracked for dragging.
     */
    private int activePointerId = -1;
    private float prevX, prevY;
    /**
     * Values saved when the second finger lands; each pinch move is measured against them, not
     * against the previous move.
     */
    private float startSpan, startAngle, startScale, startRotation;

    public MultiTouchListener() {
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = event.getPointerId(0);
                float[] down = inParent(view, event, 0);
                prevX = down[0];
                prevY = down[1];
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only the second finger starts a pinch; a third finger leaves the values taken
                // from the first two in place.
                if (event.getPointerCount() == 2) {
                    startSpan = span(view, event);
                    startAngle = angle(view, event);
                    startScale = view.getScaleX();
                    startRotation = view.getRotation();
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() >= 2) {
                    // A start span of zero, with both fingers on one point, would divide by zero,
                    // so scale is then left alone. For example, fingers 40 apart that spread to
                    // 80, from scale 1, give scale 2.
                    if (startSpan > 0) {
                        float scale = startScale * span(view, event) / startSpan;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                    // Adds the change in finger angle to the rotation saved at the start. Pointer
                    // 1 going from due right of pointer 0 to straight below it adds 90 degrees.
                    view.setRotation(startRotation + angle(view, event) - startAngle);
                } else {
                    int index = event.findPointerIndex(activePointerId);
                    if (index != -1) {
                        float[] p = inParent(view, event, index);
                        // Applies only the change since the last event. ACTION_DOWN and
                        // ACTION_POINTER_UP reset prevX and prevY, so the drag goes on without a
                        // jump after a pinch ends.
                        view.setTranslationX(view.getTranslationX() + p[0] - prevX);
                        view.setTranslationY(view.getTranslationY() + p[1] - prevY);
                        prevX = p[0];
                        prevY = p[1];
                    }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view carries on the drag from where it is now.
                int up = event.getActionIndex();
                // Takes the other of the first two pointer indexes as the finger that keeps
                // dragging.
                int rest = up == 0 ? 1 : 0;
                activePointerId = event.getPointerId(rest);
                float[] p = inParent(view, event, rest);
                prevX = p[0];
                prevY = p[1];
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                activePointerId = -1;
                break;
        }
        // Returns true for every event so the view keeps getting the rest of the gesture.
        return true;
    }

    /**
     * Maps a pointer from the view's own coordinates to the parent's. The view matrix applies its
     * translation, scale and rotation, then the layout offset is added. An untransformed view at
     * left 0, top 0 leaves a touch at (50, 50) unchanged.
     */
    private static float[] inParent(View view, MotionEvent event, int index) {
        float[] p = {event.getX(index), event.getY(index)};
        view.getMatrix().mapPoints(p);
        p[0] += view.getLeft();
        p[1] += view.getTop();
        return p;
    }

    private static float span(View view, MotionEvent event) {
        float[] a = inParent(view, event, 0), b = inParent(view, event, 1);
        return (float) Math.hypot(b[0] - a[0], b[1] - a[1]);
    }

    /**
     * Degrees from pointer 0 to pointer 1, in -180..180. Screen y grows downward, so a positive
     * angle turns clockwise.
     */
    private static float angle(View view, MotionEvent event) {
        float[] a = inParent(view, event, 0), b = inParent(view, event, 1);
        return (float) Math.toDegrees(Math.atan2(b[1] - a[1], b[0] - a[0]));
    }
}
