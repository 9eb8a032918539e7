/*
 * Draws the image with the eye-marker preview and routes touches. A single finger that lands on a
 * marker drags that marker and shows the magnifier through FaceDetection.cMarker. A single finger
 * elsewhere pans the image, and two fingers pinch-zoom. ACTION_DOWN picks the mode in
 * currentAction and touchedMarker, later moves act on it, and ACTION_UP hides the preview.
 */
package com.solvimex.detector;

import android.content.Context;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.solvimex.others.Keke_Image;

public class FaceDetectorView extends View implements View.OnTouchListener
{
	public final static int IS_LEFT_EYE = 1;
	public final static int IS_RIGHT_EYE = 2;

	Keke_Image image;
	/**
	 * 3 means pan mode, which is also the starting mode.
	 */
	int currentAction = 3;
	EyeMarker touchedMarker;
	/**
	 * Running product of pinch factors. Drag deltas are divided by it, so at zoom 2 a 10 px finger
	 * move shifts by 5 image pixels.
	 */
	float scaleFactor = 1.0f;
	ScaleGestureDetector detector;
	public FaceDetection faceDetection;
	int width , height;

	public FaceDetectorView(Context context, int width, int height, Keke_Image image) 
	{
		super(context);
		this.image = image;
		this.width=width;
		this.height=height;
		setOnTouchListener(this);
		// Detection runs inside this constructor, so the markers are placed before the first draw.
		faceDetection = new FaceDetection(context, image.getBitmap(), image);
		detector = new ScaleGestureDetector(context, new ScaleListener());
	}

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		// The image is drawn first so the preview lands on top of it.
		image.onImageDraw(canvas, faceDetection);
		faceDetection.displayPreview(canvas);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		setMeasuredDimension(width, height);
	}

	@Override
	public boolean onTouch(View view, MotionEvent event)
	{
		// Multi-finger events go only to the scale detector and the method returns false for them.
		if (event.getPointerCount() < 2) 
		{
			switch (event.getAction()) 
			{
			case MotionEvent.ACTION_DOWN :
				faceDetection.setTouchUp(false);

				// Touches outside the image are refused here, so the view does not take that
				// gesture.
				if(!image.isTouch(event.getX(), event.getY())) 
					return false;

				// eye1 is tested first, so where the markers overlap eye1 wins.
				if(faceDetection.eye1.isMarkerTouched(event.getX(), event.getY())) 
				{
					currentAction = IS_LEFT_EYE;
					touchedMarker = faceDetection.eye1;
					faceDetection.cMarker = touchedMarker;
					return true;
				}
				else if(faceDetection.eye2.isMarkerTouched(event.getX(), event.getY()))
				{
					currentAction = IS_RIGHT_EYE;
					touchedMarker = faceDetection.eye2;
					faceDetection.cMarker = touchedMarker;
					return true;
				}
				else
				{
					// A touch off both markers records the position, selects pan mode and hides
					// the preview.
					faceDetection.setmX(event.getX() - image.getLeft());
					faceDetection.setmY(event.getY() - image.getTop());
					currentAction = 3;
					faceDetection.cMarker = null;
				}
				return true;

			case MotionEvent.ACTION_UP:
				faceDetection.cMarker = null;
				faceDetection.setTouchUp(true);
				invalidate();
				return true;

			case MotionEvent.ACTION_MOVE:
				float eventCoordX, eventCoordY, shiftX, shiftY;

				if(currentAction == 3)
				{
					// The finger delta since the last stored position, divided by the zoom, moves
					// the image centre. The stored position is then updated so each move adds only
					// its own step.
					image.setcX(image.getcX() + (event.getX() - image.getPrevX())/scaleFactor);
					image.setcY(image.getcY() + (event.getY() - image.getPrevY())/scaleFactor);
					image.setPrevX(event.getX());
					image.setPrevY(event.getY());
					invalidate();

					return true;
				}

				eventCoordX = (event.getX() - image.getLeft());
				eventCoordY = (event.getY() - image.getTop());
				// The shift is measured from the marker's last accepted finger position, in
				// image-relative units divided by the zoom.
				shiftX = (eventCoordX - touchedMarker.getPreX())/scaleFactor;
				shiftY = (eventCoordY - touchedMarker.getPreY())/scaleFactor;

				// Each axis is applied only if the centre stays within 0 to the bitmap size, and
				// its previous position updates only when applied. With cx 10 and a shift of -15
				// the move is refused, and later moves still measure from the old point.
				if ((touchedMarker.getCx() + shiftX <= image.getOriginalBitmap().getWidth())
						&& (touchedMarker.getCx() + shiftX >= 0)) 
				{
					touchedMarker.setCx(touchedMarker.getCx() + shiftX);
					touchedMarker.setPreX(event.getX() - image.getLeft());
				}
				if ((touchedMarker.getCy() + shiftY <= image.getOriginalBitmap().getHeight())
						&& (touchedMarker.getCy() + shiftY >= 0)) 
				{
					touchedMarker.setCy(touchedMarker.getCy() + shiftY);
					touchedMarker.setPreY(event.getY() - image.getTop());
				}
				// The preview follows the finger even while the marker is held at an edge.
				faceDetection.setmX(event.getX() - image.getLeft());
				faceDetection.setmY(event.getY() - image.getTop());
				invalidate();
				return true;

			default:
				return false;
			}
		}
		else
			detector.onTouchEvent(event);
		return false;
	}

	private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener 
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			// Factors multiply with no limit, so 1.2 then 0.5 gives 0.6. The image receives the
			// new total.
			scaleFactor *= detector.getScaleFactor();
			image.setScaleFactor(scaleFactor);
			invalidate();

			return true;
		}
	}
}
