/*
 * Holds a marker bitmap centred on (cx, cy) over a Keke_Image and hit-tests touches against it.
 * onDrawMarker draws in the canvas's own units. isMarkerTouched scales the centre and the bitmap
 * size by the image's scale factor and compares them with the touch offset from the image's left
 * and top.
 */
package com.solvimex.detector;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import com.solvimex.others.Keke_Image;

public class EyeMarker {

	Keke_Image image;
	Bitmap eyeMarker; 
	
	public float cx, cy;
	
	float preX, preY;
	public EyeMarker(Keke_Image image, Bitmap eyeMarker) {
		
		this.image = image;
		this.eyeMarker = eyeMarker;
		
		
	}
	
	public float getCx() {
		return cx;
	}
	
	public void setCx(float cx) {
		this.cx = cx;
	}
			
	public float getCy() {
		return cy;
	}
	
	public void setCy(float cy) {
		this.cy = cy;
	}
	
	public float getPreX() {
		return preX;
	}

	public void setPreX(float preX) {
		this.preX = preX;
	}

	public float getPreY() {
		return preY;
	}

	public void setPreY(float preY) {
		this.preY = preY;
	}

	public void onDrawMarker(Canvas canvas){
		
		canvas.drawBitmap(eyeMarker, cx -  eyeMarker.getWidth() * .5f, cy -  eyeMarker.getHeight() * .5f, null);
	}
	
	/**
	 * Example: cx 100, scale factor 2 and a marker 40 wide give a horizontal box from 160 to 240.
	 * A hit stores the touch, relative to the image origin, in preX and preY; a miss leaves them
	 * unchanged.
	 */
	public boolean isMarkerTouched( float x, float y){
		
		double left = cx * image.getScaleFactor() - eyeMarker.getWidth() * .5f * image.getScaleFactor() ;
		double right = cx * image.getScaleFactor() + eyeMarker.getWidth() * .5f * image.getScaleFactor() ;
		double top = cy * image.getScaleFactor() - eyeMarker.getHeight() * .5f * image.getScaleFactor() ;
		double bottom = cy * image.getScaleFactor() + eyeMarker.getHeight() * .5f * image.getScaleFactor() ;
		
		if(  left > x - image.getLeft()
			|| x - image.getLeft() > right
			||  top > y - image.getTop()
			|| y - image.getTop() > bottom){
			  
			return false;
		}
		
		preX  =  x - image.getLeft();
	    preY =  y - image.getTop();
		
		return true;
	}
}
