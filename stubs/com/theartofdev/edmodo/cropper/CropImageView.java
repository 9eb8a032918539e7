/*
 * Stand-in for the image cropper library's CropImageView, which no registry here serves. Written
 * from this app's calls alone: it shows a bitmap with a crop window of a fixed aspect ratio, as
 * large as fits, that a finger drags; the guidelines show while a finger is down.
 */
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    public enum Guidelines {
        ON_TOUCH
    }

    private Bitmap bitmap;
    private Guidelines guidelines;
    private int aspectRatioX = 1, aspectRatioY = 1;
    /** The crop window, in the bitmap's pixels. */
    private final RectF window = new RectF();
    private boolean touching;
    private float lastX, lastY;
    private final Paint windowPaint = new Paint();
    private final Paint guidelinePaint = new Paint();

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        windowPaint.setStyle(Paint.Style.STROKE);
        windowPaint.setStrokeWidth(4);
        windowPaint.setColor(Color.WHITE);
        guidelinePaint.setStrokeWidth(2);
        guidelinePaint.setColor(Color.LTGRAY);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        resetWindow();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        resetWindow();
    }

    /** The source bitmap's pixels under the crop window. */
    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, (int) window.left, (int) window.top,
                (int) window.width(), (int) window.height());
    }

    /** The largest window of the aspect ratio that fits the bitmap, centred on it. */
    private void resetWindow() {
        if (bitmap != null) {
            float w = bitmap.getWidth(), h = bitmap.getHeight();
            if (w * aspectRatioY > h * aspectRatioX) {
                w = h * aspectRatioX / aspectRatioY;
            } else {
                h = w * aspectRatioY / aspectRatioX;
            }
            window.set(0, 0, w, h);
            window.offset((bitmap.getWidth() - w) / 2, (bitmap.getHeight() - h) / 2);
        }
        invalidate();
    }

    /** View pixels per bitmap pixel; the bitmap is drawn centred and as large as fits. */
    private float getScale() {
        return Math.min(getWidth() / (float) bitmap.getWidth(),
                getHeight() / (float) bitmap.getHeight());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmap == null) {
            return;
        }
        float scale = getScale();
        canvas.translate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        canvas.scale(scale, scale);
        canvas.drawBitmap(bitmap, 0, 0, null);
        if (touching && guidelines == Guidelines.ON_TOUCH) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, guidelinePaint);
                canvas.drawLine(window.left, y, window.right, y, guidelinePaint);
            }
        }
        canvas.drawRect(window, windowPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        float scale = getScale();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float x = (event.getX() - (getWidth() - bitmap.getWidth() * scale) / 2) / scale;
                float y = (event.getY() - (getHeight() - bitmap.getHeight() * scale) / 2) / scale;
                if (!window.contains(x, y)) {
                    return false;
                }
                touching = true;
                break;
            case MotionEvent.ACTION_MOVE:
                // The window moves with the finger and stays on the bitmap.
                float dx = (event.getX() - lastX) / scale;
                float dy = (event.getY() - lastY) / scale;
                dx = Math.max(-window.left, Math.min(dx, bitmap.getWidth() - window.right));
                dy = Math.max(-window.top, Math.min(dy, bitmap.getHeight() - window.bottom));
                window.offset(dx, dy);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
        }
        lastX = event.getX();
        lastY = event.getY();
        invalidate();
        return true;
    }
}
