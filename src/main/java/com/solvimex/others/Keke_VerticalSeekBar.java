/*
 * Shows a standard SeekBar as a vertical bar by swapping its width and height when measuring and
 * resizing, then drawing it rotated a quarter turn. Touch handling sets progress from the vertical
 * finger position, with the top of the bar giving the maximum.
 */
package com.solvimex.others;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class Keke_VerticalSeekBar extends SeekBar {

    public Keke_VerticalSeekBar(Context context) {
        super(context);
    }

    public Keke_VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Keke_VerticalSeekBar(Context context, AttributeSet attrs,
            int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void onDraw(Canvas c) {
        // Rotating by -90 degrees and shifting left by the height puts the horizontal track on the
        // vertical view, running from bottom to top.
        c.rotate(-90);
        c.translate(-getHeight(), 0);
        super.onDraw(c);
    }

    protected synchronized void onMeasure(int widthMeasureSpec,
            int heightMeasureSpec) {

        // The specs are passed in swapped order and the result swapped back, so the parent
        // measures a horizontal bar whose length is the view's height.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {

        case MotionEvent.ACTION_MOVE:
            // Progress falls as y grows: with max 100 and height 400, a touch at y = 100 gives 100
            // - 25 = 75.
            setProgress(getMax()
                    - (int) (this.getMax() * event.getY() / getHeight()));
            onSizeChanged(getWidth(), getHeight(), 0, 0);
            break;

        default:
            break;
        }
        return true;
    }
}
