/*
 * Keeps an image as a mutable working copy placed in a view by its centre point (cX, cY) and a
 * uniform scale factor. The edge getters and isTouch build the scaled bounding box around that
 * centre, and a hit stores the touch point in prevX/prevY. Each onImageDraw call rebuilds the
 * working copy from the original bitmap plus two eye markers from the given FaceDetection, then
 * paints it scaled about its centre onto the view canvas.
 */
package com.solvimex.others;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import com.solvimex.detector.FaceDetection;

public class Keke_Image {
    Context context;
    private Bitmap bitmap, originalBitmap;
    private Canvas bitmapCanvas;
    private float cX, cY;
    private float prevX, prevY;
    private float scaleFactor = 1;

    public Keke_Image(Context c, int viewW, int viewH, Bitmap origBM) {
        context = c;
        originalBitmap = origBM;
        // The working copy gets its own canvas so markers can be painted on it while
        // originalBitmap stays unchanged.
        bitmap = Bitmap.createBitmap(originalBitmap.getWidth(),
                originalBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        bitmapCanvas = new Canvas(bitmap);
        bitmapCanvas.drawBitmap(originalBitmap, 0, 0, null);
        // The image starts centred in the view: a 1080x1920 view gives a centre of (540, 960).
        cX = 0.5f * viewW;
        cY = 0.5f * viewH;

    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public float getBottom() {
        // With height 400, scale 1.5 and cY 960, the bottom edge is 960 + 0.5 * 400 * 1.5 = 1260.
        return cY + 0.5f * bitmap.getHeight() * scaleFactor;
    }

    public float getLeft() {
        return cX - 0.5f * bitmap.getWidth() * scaleFactor;
    }

    public Bitmap getOriginalBitmap() {
        return originalBitmap;
    }

    public float getPrevX() {
        return prevX;
    }

    public float getPrevY() {
        return prevY;
    }

    public float getRight() {
        return cX + 0.5f * bitmap.getWidth() * scaleFactor;
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    public float getTop() {
        return cY - 0.5f * bitmap.getHeight() * scaleFactor;
    }

    public float getcX() {
        return cX;
    }

    public float getcY() {
        return cY;
    }

    /**
     * The parameters shadow the fields; edges count as inside, and prevX/prevY change only on a
     * hit.
     */
    public boolean isTouch(float cX, float cY) {
        double right = this.cX + bitmap.getWidth() * scaleFactor / 2;
        double top = this.cY - bitmap.getHeight() * scaleFactor / 2;
        double bottom = this.cY + bitmap.getHeight() * scaleFactor / 2;
        double left = this.cX - bitmap.getWidth() * scaleFactor / 2;
        if (left > cX || cX > right || (top > cY || cY > bottom)) {
            return false;

        } else {
            this.prevX = cX;
            this.prevY = cY;
            return true;
        }
    }

    public void onImageDraw(Canvas canvas, FaceDetection mFaceDetection) {
        // Clearing and redrawing the original first stops markers from earlier frames from piling
        // up; the markers go on after it so they are not covered.
        bitmapCanvas.drawColor(0x0, PorterDuff.Mode.CLEAR);
        bitmapCanvas.drawBitmap(originalBitmap, 0, 0, null);
        mFaceDetection.eye1.onDrawMarker(bitmapCanvas);
        mFaceDetection.eye2.onDrawMarker(bitmapCanvas);
        canvas.save();
        // Scaling about the centre keeps (cX, cY) fixed, so the unscaled draw below lands on the
        // same box the edge getters report.
        canvas.scale(scaleFactor, scaleFactor, cX, cY);
        // draw the bitmap with the correct viewing offset (position of bitmap relative to the canvas, which is the viewing area).
        canvas.drawBitmap(bitmap, cX - 0.5f * bitmap.getWidth(), cY - 0.5f * bitmap.getHeight(),
                null);
        // restore the canvas
        canvas.restore();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    public void setPrevX(float prevX) {
        this.prevX = prevX;
    }

    public void setPrevY(float prevY) {
        this.prevY = prevY;
    }

    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    public void setcX(float cX) {
        this.cX = cX;
    }

    public void setcY(float cY) {
        this.cY = cY;
    }

}
