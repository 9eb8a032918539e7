/*
 * Lets the user move, scale, turn and delete one bitmap by touch, keeping all placement in one
 * Matrix that onDraw applies and that the hit tests invert. On ACTION_DOWN, onTouchEvent decides
 * whether the press is on the delete handle, the resize handle or the bitmap, and sets mode. Each
 * ACTION_MOVE then applies the change since the last event, using lastX, lastY, lastDistance and
 * lastAngle, which are saved at the end of every handled event. setStickerBitmap must run before
 * the view is sized or drawn, because onSizeChanged, onDraw and onTouchEvent all read mBitmap.
 */
package com.solvimex.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.MotionEvent;
import android.view.View;

import com.solvimex.detector.Global;

/**
 * A sticker that fills its parent and draws its bitmap through a Matrix, centred at first. In edit
 * mode it also draws a frame, a delete handle at the top-left corner and a resize handle at the
 * bottom-right one; out of edit mode only the bitmap is drawn.
 */
public class Keke_StickerView extends View {

    /**
     * onDeleteClick fires on a press on the delete handle in edit mode. onTop fires on every press
     * on the bitmap. onEdit fires only for such a press while out of edit mode.
     */
    public interface OperationListener {
        void onDeleteClick();

        void onEdit(Keke_StickerView stickerView);

        void onTop(Keke_StickerView stickerView);
    }

    /**
     * The action of the current gesture: set on ACTION_DOWN, applied on ACTION_MOVE, and reset on
     * ACTION_UP or ACTION_CANCEL.
     */
    private static final int NONE = 0, MOVE = 1, RESIZE = 2;

    private Bitmap mBitmap;
    private final Matrix matrix = new Matrix();
    private boolean isInEdit;
    private OperationListener operationListener;
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint resizePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * A radius of 12 dp, used both to draw the handles and to hit-test them.
     */
    private final float handleRadius;
    private int mode = NONE;
    /**
     * Pointer state from the previous event. Distance and angle are measured from the bitmap's
     * mapped centre.
     */
    private float lastX, lastY, lastDistance, lastAngle;

    public Keke_StickerView(Context context) {
        super(context);
        handleRadius = Global.dpToPx(context, 12);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(Global.dpToPx(context, 2));
        framePaint.setColor(Color.WHITE);
        deletePaint.setColor(Color.RED);
        resizePaint.setColor(Color.BLUE);
    }

    public void setStickerBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centred when the view first gets its size; later sizes keep where the user put it.
        if (oldw == 0 && oldh == 0) {
            // For example, a 120x120 bitmap in a 320x320 view starts with its top-left corner at
            // (100, 100).
            matrix.setTranslate((w - mBitmap.getWidth()) * .5f, (h - mBitmap.getHeight()) * .5f);
        }
    }

    /** The bitmap's corners in view pixels: top-left, top-right, bottom-right, bottom-left. */
    private float[] getCorners() {
        // Flat x,y pairs in bitmap pixels; mapPoints rewrites them in place into view pixels, so
        // the corners follow any turn.
        float[] corners = {0, 0, mBitmap.getWidth(), 0, mBitmap.getWidth(), mBitmap.getHeight(),
                0, mBitmap.getHeight()};
        matrix.mapPoints(corners);
        return corners;
    }

    /**
     * The mapped centre is the pivot for scaling and turning, so those keep the sticker in place.
     */
    private float[] getCenter() {
        float[] center = {mBitmap.getWidth() * .5f, mBitmap.getHeight() * .5f};
        matrix.mapPoints(center);
        return center;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Drawn through the matrix, so moving, scaling and turning never need a new bitmap.
        canvas.drawBitmap(mBitmap, matrix, null);
        if (isInEdit) {
            float[] c = getCorners();
            Path frame = new Path();
            frame.moveTo(c[0], c[1]);
            frame.lineTo(c[2], c[3]);
            frame.lineTo(c[4], c[5]);
            frame.lineTo(c[6], c[7]);
            frame.close();
            canvas.drawPath(frame, framePaint);
            // Handles sit on the mapped corners c[0],c[1] and c[4],c[5], so they turn with the
            // sticker.
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, resizePaint);
        }
    }

    private boolean isOnHandle(float handleX, float handleY, float x, float y) {
        // A circular hit area of handleRadius around the handle's centre.
        return Math.hypot(x - handleX, y - handleY) <= handleRadius;
    }

    private boolean isOnBitmap(float x, float y) {
        // The touch is mapped back into bitmap space, so a turned sticker is hit only inside its
        // turned outline, not inside its bounding box.
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= mBitmap.getWidth()
                && point[1] >= 0 && point[1] <= mBitmap.getHeight();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        // Taken once per event, before this event changes the matrix.
        float[] center = getCenter();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float[] c = getCorners();
                // Delete is tested first, so it wins where it overlaps the bitmap. Its early
                // return skips saving the last* values.
                if (isInEdit && isOnHandle(c[0], c[1], x, y)) {
                    operationListener.onDeleteClick();
                    return true;
                }
                if (isInEdit && isOnHandle(c[4], c[5], x, y)) {
                    mode = RESIZE;
                } else if (isOnBitmap(x, y)) {
                    mode = MOVE;
                    // Every press on the bitmap raises it; entering edit is requested only when
                    // the sticker is not already in edit.
                    operationListener.onTop(this);
                    if (!isInEdit) {
                        operationListener.onEdit(this);
                    }
                } else {
                    // A press outside the sticker goes on to the stickers beneath.
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == MOVE) {
                    // Moves by the pointer's change since the previous event.
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == RESIZE) {
                    // Scales about the centre by the change of distance and turns by the change
                    // of angle of the handle.
                    float distance = (float) Math.hypot(x - center[0], y - center[1]);
                    // Skipped when the pointer is exactly on the centre, so the scale never
                    // becomes zero. For example, with the centre at (200, 130), dragging the
                    // handle from (260, 190) to (290, 220) raises the distance from 84.9 to 127.3,
                    // a scale of 1.5; the angle stays 45°, so there is no turn.
                    if (distance > 0) {
                        float scale = distance / lastDistance;
                        matrix.postScale(scale, scale, center[0], center[1]);
                    }
                    matrix.postRotate(angle(center, x, y) - lastAngle, center[0], center[1]);
                }
                // Redraws on every move, whatever the mode.
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Saved after every handled event, ACTION_DOWN included, so the first move is measured
        // from the press point.
        lastX = x;
        lastY = y;
        lastDistance = (float) Math.hypot(x - center[0], y - center[1]);
        lastAngle = angle(center, x, y);
        return true;
    }

    private static float angle(float[] center, float x, float y) {
        // Degrees from -180 to 180. Screen y grows downward, so a positive change turns clockwise.
        return (float) Math.toDegrees(Math.atan2(y - center[1], x - center[0]));
    }
}
