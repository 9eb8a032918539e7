/*
 * Shows a photo with tinted lens overlays on two eye patches, and lets the user pan it with one
 * finger and zoom it with two. Each draw rebuilds an offscreen bitmap the size of the photo. The
 * photo is copied in, each eye patch is refilled from its mask and tinted with the current lens,
 * and the patches are placed at their centers in photo pixels. That bitmap is then drawn scaled by
 * scaleFactor around centerX, centerY, which onTouch and ScaleListener change. setLeftEye and
 * setRightEye must both run before the first draw, since the tint step uses both patches.
 */
package com.solvimex.detector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.velrovan.eyecolorchange.R;

public class ResultView extends View implements View.OnTouchListener
{

    public static final int SINGLE = 0, FOUR_VERTICAL = 1, THREE_VERTICAL = 2, TWO_VERTICAL = 3,
            LEFT_FOUR = 4, LEFT_THREE = 5, RIGHT_TWO = 6, RIGHT_FOUR = 7, RIGHT_THREE = 8,
            LEFT_TWO = 9, RIGHT_EYES = 10,LEFT_EYES=11;
    boolean drawBothEye = true,drawLeftEye,drawRightEye;

    public Bitmap image;
    Canvas imageCanvas;
    ScaleGestureDetector detector;
    Context context;
    /**
     * centerX and centerY are the on-screen position of the photo's middle in view pixels,
     * starting at the view's middle; prevX and prevY hold the last touch point for drag deltas.
     */
    float dx, dy, prevX, prevY, centerX, centerY;

    float scaleFactor=1.0f;
    int width,height;
    int currentCollageType = SINGLE;

    Bitmap fetchedImage;

    Bitmap lens,leftEye,rightEye;
    // The eye patches as they were handed in; each draw tints them afresh from these.
    Bitmap leftMask,rightMask;

    public boolean cleared;
    Paint paint,maskPaint;
    /**
     * Alpha from 0 to 255 for the eye patches; it starts at 0, so the eyes only show once
     * setOpacity gives a larger value.
     */
    int opacity;

    /**
     * Eye centers are in photo pixels, because the patches are drawn on imageCanvas before any
     * scaling.
     */
    float leftCenterX,leftCenterY,rightCenterX,rightCenterY;

    Canvas leftCanvas,rightCanvas;


    public ResultView(Context context, int width, int height, Bitmap fetchedImage)
    {
        super(context);


        this.context = context;
        this.fetchedImage = fetchedImage;
        this.width = width;
        this.height = height;
        lens = BitmapFactory.decodeResource(getResources(), R.drawable.eye1_00);
        this.maskPaint = new Paint();
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        paint = new Paint();
        image = Bitmap.createBitmap(fetchedImage.getWidth(),fetchedImage.getHeight(),Bitmap.Config.ARGB_8888);
        imageCanvas = new Canvas(image);
        detector = new ScaleGestureDetector(context, new ScaleListener());

        setOnTouchListener(this);

        centerX = width * 0.5f;
        centerY = height * 0.5f;



        // Fits the photo's longer side to the view: a 2000x1000 photo in a 1000-wide view gives
        // 0.5, and a 1000x2000 photo in a 1200-high view gives 0.6.
        if (image.getWidth() >= image.getHeight()) {
            scaleFactor = (float) width / image.getWidth();

        } else {
            scaleFactor = (float) height / image.getHeight();
        }

        // A zero view size gives a factor of 0, so it falls back to 1.
        if (scaleFactor == 0.0f)
            scaleFactor = 1.0f;


    }

    public void setLeftEye(Bitmap bitmap,float x,float y)
    {
        leftMask = bitmap;
        // The copy is the patch that gets tinted and drawn; the bitmap passed in is kept as
        // leftMask so each tint starts from its unchanged pixels.
        leftEye = bitmap.copy(Bitmap.Config.ARGB_8888,true);
        leftCenterX = x;
        leftCenterY = y;
        leftCanvas = new Canvas(leftEye);
        invalidate();
    }

    public void setRightEye(Bitmap bitmap,float x,float y)
    {
        rightMask = bitmap;
        rightEye = bitmap.copy(Bitmap.Config.ARGB_8888,true);
        rightCenterX = x;
        rightCenterY = y;
        rightCanvas = new Canvas(rightEye);
        invalidate();
    }



    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        paint.setAlpha(opacity);
        drawOnCanvas(imageCanvas);
        canvas.save();
        // Scaling about the center keeps the photo's middle at centerX, centerY on screen at any
        // zoom.
        canvas.scale(scaleFactor, scaleFactor, centerX, centerY);

        canvas.drawBitmap(image, centerX - image.getWidth() * 0.5f, centerY - image.getHeight() * 0.5f, null);

        canvas.restore();


    }

    void drawOnCanvas(Canvas canvas)
    {


        // The whole bitmap is cleared first, so a recycled photo leaves it transparent rather than
        // showing the last frame.
        canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

        if(fetchedImage!=null && !fetchedImage.isRecycled())
        canvas.drawBitmap(fetchedImage, 0, 0, null);


        tint(leftEye, leftCanvas, leftMask);
        tint(rightEye, rightCanvas, rightMask);



        // When cleared is set, only the photo is drawn; tinting still ran above, so both patches
        // must exist either way.
        if(!cleared)
        {
            if (drawLeftEye || drawBothEye)
                canvas.drawBitmap(leftEye, leftCenterX - leftEye.getWidth() * 0.5f, leftCenterY - leftEye.getHeight() * 0.5f, paint);

            if (drawRightEye || drawBothEye )
                canvas.drawBitmap(rightEye, rightCenterX - rightEye.getWidth() * 0.5f, rightCenterY - rightEye.getHeight() * 0.5f, paint);
        }



    }



    void tint(Bitmap eye, Canvas eyeCanvas, Bitmap mask)
    {
        // Fits the lens width to the patch width: a 100-pixel patch and a 400-pixel lens give
        // 0.25, and the lens is centered on the patch.
        float scaleLens = (float) eye.getWidth()/lens.getWidth();

        // SRC_IN multiplies by the patch's alpha, so each eye starts again from its plain patch.
        eye.eraseColor(Color.TRANSPARENT);
        eyeCanvas.drawBitmap(mask,0,0,null);
        eyeCanvas.save();
        eyeCanvas.scale(scaleLens,scaleLens,eye.getWidth()*0.5f,eye.getHeight()*0.5f);
        // SRC_IN keeps lens pixels only where the patch is opaque, so the lens takes the eye's
        // shape.
        eyeCanvas.drawBitmap(lens,eye.getWidth()*0.5f-lens.getWidth()*0.5f,eye.getHeight()*0.5f-lens.getHeight()*0.5f,maskPaint);
        eyeCanvas.restore();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Width follows the parent's spec, but height is always the height given to the
        // constructor.
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    public void setSelectedLens(int selectedLens)
    {
        cleared = false;
        // selectedLens is a drawable resource id; the previous lens bitmap is recycled, so it
        // can't be drawn after this call.
        lens.recycle();
        lens = BitmapFactory.decodeResource(getResources(),selectedLens);
        invalidate();
    }

    public void setClearLens()
    {

        cleared = true;
        invalidate();
    }

    public void setOpacity(int opacity)
    {
        this.opacity = opacity;
        invalidate();
    }

    public void setEyeMode(int eyeMode)
    {
        // 1 draws only the left eye, 2 only the right, 3 both; any other value leaves the flags
        // unchanged but still redraws.
        switch(eyeMode)
        {
             case 1:
                 drawLeftEye = true;
                 drawRightEye = false;
                 drawBothEye = false;
                 break;
             case 2:
                 drawLeftEye = false;
                 drawRightEye = true;
                 drawBothEye = false;
                 break;
            case 3:
                drawLeftEye = false;
                drawRightEye = false;
                drawBothEye = true;

        }
        invalidate();
    }


    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Zoom-out floor: the scaled width must stay at least half the image width, so
            // scaleFactor stays near 0.5 or above. A step from 0.6 by 0.8 to 0.48 is ignored.
            // Zooming in is always taken, so a photo fitted below 0.5 can still be enlarged.
            if(detector.getScaleFactor() >= 1 || (scaleFactor*detector.getScaleFactor()*image.getWidth()) >= image.getWidth()/2){
                scaleFactor *= detector.getScaleFactor();

                invalidate();

            }


            return true;
        }
    }

    public float getScaleFactor() {
        return scaleFactor;
    }

    /**
     * Does not redraw; the new scale shows at the next invalidate.
     */
    public void setScaleFactor(float scaleFactor) {
        this.scaleFactor = scaleFactor;
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent)
    {
        if (motionEvent.getPointerCount() == 1)
        {
            switch (motionEvent.getAction())
            {

                case MotionEvent.ACTION_DOWN:

                   // A down outside the scaled photo returns false, so the view gets no more
                   // events of that gesture and no drag starts; inside, isImageTouched records the
                   // start point.
                   if( isImageTouched(motionEvent.getX(), motionEvent.getY()) )
                       return true;
                   else
                    return false;

                case MotionEvent.ACTION_POINTER_DOWN:

                case MotionEvent.ACTION_POINTER_UP:

                case MotionEvent.ACTION_UP:

                    return true;

                case MotionEvent.ACTION_MOVE:


                    dx = motionEvent.getX() - prevX;
                    dy = motionEvent.getY() - prevY;

                    // The finger delta is divided by the zoom, so at scale 2 a 10-pixel drag moves
                    // the center by 5 pixels.
                    centerX += dx/scaleFactor;
                    centerY += dy/scaleFactor;

                    // Keeps the center inside the view: a centerX of -3 becomes 0, and 1030 in a
                    // 1000-wide view becomes 1000.
                    centerX = (centerX < 0.0f || centerX > width) ? (centerX > 0.0f ? width:0) : centerX;
                    centerY = (centerY < 0.0f || centerY > height) ? (centerY > 0.0f ? height:0) : centerY;



                    prevX = motionEvent.getX();
                    prevY = motionEvent.getY();
                    invalidate();
                    return true;
            }
        }
        else
        {
            detector.onTouchEvent(motionEvent);
            return true;
        }


        return true;
    }


    boolean isImageTouched(float x, float y)
    {
        // Bounds of the photo on screen: with center 500, photo width 2000 and scale 0.5, left is
        // 0 and right is 1000.
        float left = centerX - image.getWidth()*0.5f*scaleFactor;
        float top = centerY - image.getHeight()*0.5f*scaleFactor;
        float right = left + image.getWidth()*scaleFactor;
        float bottom = top + image.getHeight()*scaleFactor;

        if( x < left || x > right || y < top || y > bottom )
        {
            return false;
        }
        else
        {
            prevX = x;
            prevY = y;
            return true;
        }

    }

}
