/*
 * Finds the first face in a bitmap with Android's FaceDetector and places two EyeMarker objects on
 * either side of its midpoint, or at a centred guess when no face is found. displayPreview then
 * draws a magnifier for the marker the view has stored in cMarker. It crops a marker-sized window
 * around that marker from the original bitmap, clips the crop to the eye mask, enlarges it and
 * frames it with the boundary graphic above the touch point held in mX and mY. The constructor
 * must create both markers before detection runs, because detection writes their centres.
 */
package com.solvimex.detector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.media.FaceDetector;

import com.solvimex.others.Keke_Image;
import com.velrovan.eyecolorchange.R;

public class FaceDetection 
{

	/**
	 * One entry per detected face, holding the face midpoint and its eye distance, in the
	 * coordinates of the bitmap passed to detectEyes.
	 */
	private float[] coordX1,coordY1,eye_distance;
	private int no_of_face_detected=0;
	Paint paint = new Paint();
	/**
	 * cMarker is the marker being dragged, set and cleared by the view; while it is null no
	 * preview is drawn.
	 */
	public EyeMarker eye1 , eye2,cMarker;
	public Bitmap eyeMarker,eyeMask,eyeBoundary;
	Bitmap crop, bitmap, transPreview , eyeCrop;
	public Keke_Image image;
	Canvas transPreviewCanvas, eyeCropCanvas;
	/**
	 * Touch position relative to the image's left and top edges; it places the preview.
	 */
	private float mX,mY;
	private boolean touchUp;

	public FaceDetection(Context context , Bitmap bitmap , Keke_Image image)
	{
		this.image=image;
		this.bitmap=bitmap;
		// SRC_IN keeps source pixels only where the destination is already opaque, so the crop
		// drawn with this paint over the mask takes the mask's shape.
		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		eyeMarker = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_markers_eye);
		eyeMask = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_mask_eye);
		eyeBoundary = BitmapFactory.decodeResource(context.getResources(), R.drawable.switcher_preview_eyeboundry);
		eye1 = new EyeMarker(image, eyeMarker);
		eye2 = new EyeMarker(image, eyeMarker);
		// Called here because eye1 and eye2 must already exist for detectEyes to position them.
		detectEyes(bitmap);
		// Off-screen buffers sized to the boundary and marker graphics, reused on every preview
		// draw.
		transPreview = Bitmap.createBitmap(eyeBoundary.getWidth(), eyeBoundary.getHeight(), Bitmap.Config.ARGB_8888);
		transPreviewCanvas = new Canvas(transPreview);
		eyeCrop = Bitmap.createBitmap(eyeMarker.getWidth(), eyeMarker.getHeight(), Bitmap.Config.ARGB_8888);
		eyeCropCanvas=new Canvas(eyeCrop);
	}
	public void displayPreview(Canvas canvas) 
	{
		// After removeBitmaps nulls the mask and boundary, this check also stops drawing onto
		// recycled buffers.
		if(!(cMarker!=null && eyeMask!=null  && eyeBoundary!=null))
			return;
		// Clears the previous frame to transparent before the mask is laid down again.
		transPreviewCanvas.drawColor(0, PorterDuff.Mode.CLEAR); 
		transPreviewCanvas.drawBitmap(eyeMask, 0, 0, null);
		int startX, startY, width, height;
		float skipX, skipY;
		// Black fill shows wherever the window runs past the image edge.
		eyeCropCanvas.drawColor(Color.BLACK);
		// The magnification that makes the marker-sized crop fill the frame: 200 and 64 give 3.125.
		float scale = (float) eyeBoundary.getWidth()/eyeMarker.getWidth();
		// Near the left edge the window is cut. With a 64 px marker and cx 20, 20-32 is -12, so
		// startX is 0, width is 52 and skipX is 12, which shifts the crop right so the image edge
		// stays where it would sit in a full window.
		if ( cMarker.getCx() - eyeMarker.getWidth()*0.5f <= 0 ) 
		{
			startX = 0;
			width = (int)(cMarker.getCx() + eyeMarker.getWidth()*0.5f);
			skipX = eyeMarker.getWidth() - width;
		}
		else if ( cMarker.getCx() + eyeMarker.getWidth()*0.5f >= image.getOriginalBitmap().getWidth() )
		{
			startX = (int) (cMarker.getCx() - eyeMarker.getWidth()*0.5f);
			width = (int)(eyeMarker.getWidth()*0.5f + ( image.getOriginalBitmap().getWidth() - cMarker.getCx() ));
			skipX = 0.0f;
		}
		else
		{
			startX = (int) (cMarker.getCx() - eyeMarker.getWidth()*0.5f);
			width = eyeMarker.getWidth();
			skipX = eyeMarker.getWidth() - width;
		}
		if ( cMarker.getCy() - eyeMarker.getHeight()*0.5f <= 0 )
		{
			startY = 0;
			height = (int) (cMarker.getCy() + eyeMarker.getHeight()*0.5f);
			skipY= eyeMarker.getHeight() - height;
		}
		else if ( cMarker.getCy() + eyeMarker.getHeight()*0.5f >= image.getOriginalBitmap().getHeight() )
		{
			startY = (int) (cMarker.getCy() - eyeMarker.getHeight()*0.5f);
			height = (int) (eyeMarker.getHeight()*0.5f + ( image.getOriginalBitmap().getHeight() - cMarker.getCy() ));
			skipY = 0.0f;
		}
		else
		{
			startY = (int) (cMarker.getCy() - eyeMarker.getHeight()*0.5f);
			height = eyeMarker.getHeight();
			skipY = eyeMarker.getHeight() - height;
		}
		// The window is in the original bitmap's pixel space, the same space as the marker
		// centres.
		crop = Bitmap.createBitmap(image.getOriginalBitmap(), startX, startY, width, height);

		transPreviewCanvas.save();
		// Scaling about the buffer centre enlarges the centred crop. The save and restore limit
		// the scaling to the crop, so the boundary drawn next stays at its natural size.
		transPreviewCanvas.scale(scale, scale, transPreview.getWidth()*0.5f, transPreview.getHeight()*0.5f);
		eyeCropCanvas.drawBitmap(crop, skipX, skipY, null);
		transPreviewCanvas.drawBitmap(eyeCrop, transPreview.getWidth()*0.5f - eyeCrop.getWidth()*0.5f,transPreview.getHeight()*0.5f - eyeCrop.getHeight()*0.5f, paint);
		transPreviewCanvas.restore();
		transPreviewCanvas.drawBitmap(eyeBoundary, transPreview.getWidth()*0.5f - eyeBoundary.getWidth()*0.5f, transPreview.getHeight()*0.5f - eyeBoundary.getHeight()*0.5f, null);
		// The preview is centred on the touch horizontally, with its bottom edge at the touch
		// point so it sits above the finger. Image offsets turn the image-relative mX and mY back
		// into view coordinates.
		canvas.drawBitmap(transPreview, mX + image.getLeft() - eyeBoundary.getWidth()*0.5f, mY + image.getTop() - eyeBoundary.getHeight(), null);
		// The marker icon is drawn at the preview's vertical centre as a crosshair over the
		// magnified area.
		canvas.drawBitmap(eyeMarker, mX + image.getLeft() - eyeMarker.getWidth()*0.5f, mY + image.getTop() - eyeBoundary.getHeight()*0.5f - eyeMarker.getHeight()*0.5f, null);

	}

	public float[] getCoordX1() 
	{
		return coordX1;
	}
	public float[] getCoordY1() 
	{
		return coordY1;
	}
	public float[] getEye_distance()
	{
		return eye_distance;
	}
	/**
	 * Left and right are decided by comparing centres, not by marker identity. On a tie eye1
	 * counts as left.
	 */
	public float getLeftCx()
	{
		if (eye1.getCx() <= eye2.getCx()) 
		{
			return eye1.getCx();
		}
		else
		{
			return eye2.getCx();
		}
	}
	/**
	 * Uses the same x comparison as getLeftCx, so the returned y belongs to the same marker.
	 */
	public float getLeftCy()
	{
		if (eye1.getCx() <= eye2.getCx()) 
		{
			return eye1.getCy();
		}
		else
		{
			return eye2.getCy();
		}
	}
	public int getNo_of_face_detected() 
	{
		return no_of_face_detected;
	}
	public float getRightCx()
	{
		if (eye1.getCx() <= eye2.getCx()) 
		{
			return eye2.getCx();
		}
		else
		{
			return eye1.getCx();
		}
	}

	public float getRightCy()
	{
		if (eye1.getCx() <= eye2.getCx()) 
		{
			return eye2.getCy();
		}
		else
		{
			return eye1.getCy();
		}
	}

	/**
	 * Recycles and nulls the shared graphics and buffers. The markers and coordinates stay usable
	 * afterwards.
	 */
	public void removeBitmaps() 
	{
		if (eyeMarker != null) 
		{
			eyeMarker.recycle();
		}
		eyeMarker = null;

		if (eyeMask != null) 
		{
			eyeMask.recycle();
		}
		eyeMask = null;
		
		if (eyeBoundary != null) 
		{
			eyeBoundary.recycle();
		}
		eyeBoundary = null;

		if (transPreview != null)
		{
			transPreview.recycle();
		}
		transPreview = null;

		if (eyeCrop != null) 
		{
			eyeCrop.recycle();
		}
		eyeCrop = null;

		for (int i = 0; i < 10; i++) 
		{
			System.gc();
		}
	}
	public void detectEyes(Bitmap bitmap)
	{
		int i = 0;
		no_of_face_detected = 0;
		Bitmap grayBitmap= Effects.toGrayscale(bitmap);

		// Ten slots match the maximum face count given to the detector.
		FaceDetector.Face[] faces = new FaceDetector.Face[10];
		FaceDetector faceDetector = new FaceDetector(grayBitmap.getWidth(),grayBitmap.getHeight(), 10);
		no_of_face_detected = faceDetector.findFaces(grayBitmap, faces);
		coordX1 = new float[no_of_face_detected];
		coordY1 = new float[no_of_face_detected];
		eye_distance = new float[no_of_face_detected];
		System.gc();
	
		if (no_of_face_detected != 0) 
		{
			for (i = 0; i < no_of_face_detected; i++) 
			{
				FaceDetector.Face face = faces[i];
				PointF midPoint = new PointF();
				face.getMidPoint(midPoint);
				eye_distance[i] = face.eyesDistance();
				coordX1[i] = midPoint.x;
				coordY1[i] = midPoint.y;
				// Each pass places the markers from face 0 only, so other faces appear just in the
				// arrays. With midpoint (300,400) and eye distance 80, eye1 lands at (260,400) and
				// eye2 at (340,400).
				eye1.cx = coordX1[0] - eye_distance[0]*0.5f;
				eye1.cy = coordY1[0];
				eye2.cx = coordX1[0] + eye_distance[0]*0.5f;
				eye2.cy = coordY1[0];
			}
		} 
		else
		{
			// Fallback arrays of length one while no_of_face_detected stays 0. For a 600x800
			// bitmap the distance is 198 and the midpoint is (300,400), so the markers land at x
			// 201 and 399.
			coordX1 = new float[1];
			coordY1 = new float[1];
			eye_distance = new float[1];
			eye_distance[0] = bitmap.getWidth()*0.33f;
			coordX1[0] = bitmap.getWidth()*0.5f;
			coordY1[0] = bitmap.getHeight()*0.5f;
			eye1.cx = coordX1[0] - eye_distance[0]*0.5f;
			eye1.cy = coordY1[0];
			eye2.cx = coordX1[0] + eye_distance[0]*0.5f;
			eye2.cy = coordY1[0];
		}
	}
	public void setTouchUp(boolean touchUp) 
	{
		this.touchUp = touchUp;
	}
	/**
	 * The view passes positions here already made relative to the image's left and top.
	 */
	public void setmX(float mX) 
	{
		this.mX = mX;
	}
	public void setmY(float mY) 
	{
		this.mY = mY;
	}
}
