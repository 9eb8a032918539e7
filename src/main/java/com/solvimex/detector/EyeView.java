/*
 * Editor for one eye. It crops the eye region out of a source bitmap, shows the crop scaled to
 * fill the view width, and lets the user drag an iris circle, resize it and adjust four lid
 * points. There are two coordinate frames: cX, cY and eyeRadius are in crop pixels, while point1
 * to point4 are in view pixels, and the two are linked by scale and by the centred crop's edges
 * from getImageLeft and getImageTop. The caller sets the centre and eye distance, then calls
 * setBitmaps before the view is drawn or touched. getEyeMask turns the final state into a circular
 * mask cut by the lid curves.
 */
package com.solvimex.detector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

public class EyeView extends View implements View.OnTouchListener{

	/**
	 * Lid handles in view pixels: 1 and 2 are the upper left and right ends, 3 and 4 the lower
	 * left and right, as placed by setBitmaps.
	 */
	public CPointF point1;
	public CPointF point2;
	public CPointF point3;
	public CPointF point4;
	
	Bitmap image;
	public Bitmap eyeBitmap;
	

	/**
	 * View pixels per crop pixel, set to width divided by the eyeBitmap width once setBitmaps has
	 * run.
	 */
	float scale = 1f;
	
	
	/**
	 * Iris centre, in source-image pixels before setBitmaps and relative to the crop afterwards.
	 */
	public float  cX, cY;
	
	public float eyeRadius;

	public float eyeDistance;
	
	/**
	 * Last touch position of the current drag, set by the hit tests and moved forward by each
	 * accepted move.
	 */
	float preX, preY;
	float dx, dy;
	
	Paint redPaint, redFillPaint;
    Paint greenPaint, greenFillPaint;
	
	
    /**
     * Given in dp and converted to pixels in the constructor.
     */
    public int pointRadius = 8;
	public int greenRadius = 8;
	
	Canvas eyeCanvas;
	
	/**
	 * When set, onDraw shows only the mask from getEyeMask instead of the editing overlay.
	 */
	boolean drawDemo;
	/**
	 * imageCx and imageCy keep the crop's top-left corner in the source image, as stored by
	 * setBitmaps.
	 */
	public float imageCx;
	
	
	public static final int CENTER_TOUCH = 1;
	public static final int INCREASE_RADIUS  = 2;
	
	public static final int POINT_TOUCH_1  = 3;
	public static final int POINT_TOUCH_2  = 4;
	public static final int POINT_TOUCH_3  = 5;
	public static final int POINT_TOUCH_4  = 6;
	
	
	/**
	 * Which handle the current gesture drags, one of the touch constants, or 0 when none.
	 */
	int currentTouch = 0;
	
	// these should be same unit as cX, cY
	
	
	public float imageCy;
	
	
	
	
	RectF oval;

	// How far the lid curves bulge past their end points, the same in the preview and the mask.
	int padding;
	
	int width, height;
	
	public EyeView(Context context,  int width, int height, Bitmap image) {
		super(context);
		
		oval = new RectF();
		
		setOnTouchListener(this);
		
		this.width = width;
		this.height = height;
		this.image = image;
		
		redPaint = new Paint();
		redPaint.setColor(Color.RED);
		redPaint.setStrokeWidth(10f);
		redPaint.setStyle(Paint.Style.STROKE);
		
		redFillPaint = new Paint();
		redFillPaint.setColor(Color.RED);
		
		greenPaint = new Paint();
		greenPaint.setColor(Color.GREEN);
		greenPaint.setStrokeWidth(5f);
		greenPaint.setStyle(Paint.Style.STROKE);
		
		greenFillPaint = new Paint();
		greenFillPaint.setColor(Color.GREEN);
		
		pointRadius = dpToPx( pointRadius);
		greenRadius = dpToPx( greenRadius);
		padding = dpToPx( 25 );
		
	}
	
	
	/**
	 * Example: 8 dp at density 2.75 is 22, plus 0.5 is 22.5, and the cast gives 22; adding 0.5
	 * makes the cast round to nearest.
	 */
	public int dpToPx( int dp ){
		
		  DisplayMetrics displayMetrics = getContext().getResources().getDisplayMetrics();
	      return (int)( (dp * displayMetrics.density) + 0.5 );
	}
	
	public float getCx(){
		
		return cX ;
	}
	
	public float getCy(){
		
		return cY ;
	}
	
	public float getEyeDistance(){
		
		return eyeDistance ;
	}
	
	

	/**
	 * The crop is drawn centred in the view and scaled by scale, so its left edge is half of the
	 * leftover width. For example, width 1000 and a 100-pixel crop at scale 10 give 0.
	 */
	float getImageLeft() {

		return width * .5f - eyeBitmap.getWidth() * scale * .5f;
	}
	
	public float getImageRight() {

		return width * .5f + eyeBitmap.getWidth() * scale * .5f ;
	}
	
	public float getImageTop() {

		return height * .5f - eyeBitmap.getHeight() * scale * .5f ;
	}
	
	float getImageBottom() {

		return height * .5f + eyeBitmap.getHeight() * scale * .5f ;
	}
	
	/**
	 * Inverse of the view placement, mapping a view point to crop pixels. For example, (540, 300)
	 * with left 0, top 100 and scale 10 becomes (54, 20).
	 */
	public CPointF getPoint( CPointF point){
		
		return new CPointF( (point.x - getImageLeft()) / scale, (point.y - getImageTop()) / scale);
	}

	
	/**
	 * The lid shape is drawn in crop pixels at full crop size, then copied into a disc in a bitmap
	 * 2·eyeRadius wide so that crop point (cX, cY) lands on the disc centre.
	 */
	public Bitmap getEyeMask(){
		
		Bitmap mask = Bitmap.createBitmap(eyeBitmap.getWidth(), eyeBitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
		
		Canvas maskCanvas = new Canvas( mask );
        Paint paint = new Paint();
        paint.setColor(Color.BLACK);
    	
    	// (int)(eyeRadius * 2) must be at least 1, and the radius drag keeps eyeRadius above
    	// greenRadius / scale.
    	Bitmap circle = Bitmap.createBitmap( (int)  (eyeRadius * 2),  (int) (eyeRadius * 2), Bitmap.Config.ARGB_8888);
    	Canvas circleCanvas = new Canvas( circle );
        
        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.GREEN);
        
        circleCanvas.drawCircle(circle.getWidth() * .5f, circle.getHeight() * .5f, circle.getWidth() * .5f, circlePaint);
		
		Path path = new Path();
		
		path.moveTo((point1.x - getImageLeft()) / scale, (point1.y - getImageTop()) / scale);
		// padding is subtracted in view pixels before the division, so in the crop the upper
		// control point sits padding / scale above the midpoint of the end points, matching the
		// preview curve.
		path.quadTo(((point2.x + point1.x) / 2f - getImageLeft()) / scale, (( point2.y - padding + point1.y - padding) / 2f - getImageTop()) / scale,
				(point2.x - getImageLeft()) / scale, (point2.y - getImageTop()) / scale);
		
		// The right side runs straight down to point4, the lower curve returns to point3, and the
		// left side closes back to point1.
		path.lineTo((point4.x - getImageLeft()) / scale, (point4.y - getImageTop()) / scale);
		
		path.quadTo(((point3.x + point4.x) / 2f - getImageLeft()) / scale, (( point3.y + padding + point4.y + padding) / 2f - getImageTop()) / scale,
				(point3.x - getImageLeft()) / scale, (point3.y - getImageTop()) / scale);
		
		path.lineTo((point1.x - getImageLeft()) / scale, (point1.y - getImageTop()) / scale);
		
		maskCanvas.drawPath(path, paint);
		
		// keep only the part of the eyelid shape that lies inside the iris circle
		Paint maskPaint = new Paint();
		maskPaint.setXfermode( new PorterDuffXfermode( PorterDuff.Mode.SRC_IN));
		
		// Offsetting by the radius minus cX puts the crop's iris centre on the disc centre. SRC_IN
		// keeps the mask's black only where the disc is opaque and leaves the rest transparent.
		circleCanvas.drawBitmap(mask,  circle.getWidth() * .5f -    cX, circle.getHeight() * .5f - cY , maskPaint);
		
		return  circle;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	
	// The view always takes the size given to the constructor, whatever the parent's measure specs
	// are.
	setMeasuredDimension(width, height);
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Demo mode draws the mask centred and scaled around the view centre, the same way the
		// crop is drawn.
		if(drawDemo){
			
			 Bitmap mask = getEyeMask();
			 
			 canvas.save();
			 canvas.scale( scale, scale, width * .5f, height * .5f);
			 canvas.drawBitmap(mask, width * .5f   - mask.getWidth() *   .5f ,   height * .5f   - mask.getHeight() *   .5f, null);
			 canvas.restore();
			return;
		}
		
		
		// Inside this scaled block the units are crop pixels, so the stroke width (set in
		// setBitmaps) and the centre dot radius are divided by scale to keep a fixed size on
		// screen.
		canvas.save();
		canvas.scale( scale, scale, width * .5f, height * .5f);
		canvas.drawBitmap(eyeBitmap, width * .5f   - eyeBitmap.getWidth() *   .5f ,  height * .5f   - eyeBitmap.getHeight() *  .5f, null);
		
		float centerX,centerY;
		
		centerX = width * .5f - eyeBitmap.getWidth() *   .5f   + cX;
		centerY = height * .5f - eyeBitmap.getHeight() *  .5f + cY;
		canvas.drawCircle( centerX, centerY, eyeRadius, greenPaint);
		canvas.drawCircle( centerX, centerY, greenRadius / scale , greenFillPaint);
		canvas.restore();
		
		canvas.save();
		
		// Handles are drawn unscaled in view pixels; the radius handle sits on the circle's right
		// edge at centre height.
		canvas.drawCircle(  getImageLeft() +  cX * scale + eyeRadius * scale  ,   getImageTop() + cY * scale, greenRadius, greenFillPaint);
		
		canvas.drawCircle( point1.x, point1.y, pointRadius, redFillPaint);
		canvas.drawCircle( point2.x, point2.y, pointRadius, redFillPaint);
		canvas.drawCircle( point3.x, point3.y, pointRadius, redFillPaint);
		canvas.drawCircle( point4.x, point4.y, pointRadius, redFillPaint);
		
		Path path = new Path();
		path.moveTo(point1.x, point1.y);
		// The upper lid curve bulges upward, with its control point at the end points' midpoint
		// raised by padding.
		path.quadTo((point2.x + point1.x) / 2f, (point2.y - padding + point1.y - padding) / 2f, point2.x, point2.y);
		
		canvas.drawPath(path, redPaint);
		
		
		Path path2 = new Path();
		path2.moveTo(point3.x, point3.y);
		// The lower lid curve mirrors it and bulges down by padding.
		path2.quadTo((point4.x + point3.x) / 2f, (point4.y + padding + point3.y + padding) / 2f, point4.x, point4.y);
		canvas.drawPath(path2, redPaint);
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		

		// A down event claims the gesture only if it hits a handle; returning false gives up the
		// rest of that gesture.
		switch( event.getAction() ){
		
		case MotionEvent.ACTION_DOWN:
			
			// Hit tests run in a fixed order, centre first, so overlapping boxes go to the earlier
			// handle. Each hit also sets preX and preY.
			if( isEyeTouch( event.getX(), event.getY())){
				
				currentTouch = CENTER_TOUCH;
				
				return true;
			}
			
			if( isRadiusMeasureTouch( event.getX(), event.getY())){
				
				currentTouch = INCREASE_RADIUS;
				
				return true;
			}
			
			if( isPoint1Touched( event.getX(), event.getY())){
				
				currentTouch = POINT_TOUCH_1;
				
				return true;
			}
			
			if( isPoint2Touched( event.getX(), event.getY())){
				
				currentTouch = POINT_TOUCH_2;
				
				return true;
			}
			
			if( isPoint3Touched( event.getX(), event.getY())){
				
				currentTouch = POINT_TOUCH_3;
				
				return true;
			}
			
			if( isPoint4Touched( event.getX(), event.getY())){
				
				currentTouch = POINT_TOUCH_4;
				
				return true;
			}
			
			return false;
			
			
		case MotionEvent.ACTION_UP:
				currentTouch = 0;
				
			return true;
			
			
		case MotionEvent.ACTION_MOVE:
			
			switch( currentTouch ){
			
			
			case CENTER_TOUCH:
				
				// A centre drag moves the crop-space centre by the screen delta divided by scale,
				// and moves the view-space lid points by the raw delta, so both frames stay in
				// step.
				dx =   event.getX() - preX;
				
				cX += dx / scale;
				
				preX =  event.getX() ;
				
				dy =   event.getY() -  preY;
				
				cY += dy / scale;
				
				preY = event.getY();
				
				point1.x += dx;
				point1.y += dy;
				point2.x += dx;
				point2.y += dy;
				point3.x += dx;
				point3.y += dy;
				point4.x += dx;
				point4.y += dy;
				break;
				
			case INCREASE_RADIUS:
				
				dx = event.getX() - preX;
				
				// A horizontal drag changes the radius. A step that would not stay above
				// greenRadius / scale is rejected without updating preX, so the next move is
				// measured from the last accepted position. Each accepted dx pushes the four
				// corners diagonally outward; dx 10 moves point1 by (-10, -10).
				if( ( eyeRadius + dx / scale) >  greenRadius / scale  ){
					  eyeRadius +=  dx / scale ;
					  preX = event.getX();
					
					  point1.x -= dx;
					  point1.y -= dx;
					  point2.x += dx;
					  point2.y -= dx;
					  point3.x -= dx;
					  point3.y += dx;
					  point4.x += dx;
					  point4.y += dx;
				}
				
				break;
				
				
			case POINT_TOUCH_1:
				
				
				
				dy = event.getY() - preY ;
				
				// Upper points move only vertically and stay between the circle's top and the
				// centre line in view pixels. For example, a centre at 400 and radius 20 at scale
				// 10 allow 200 to 400. A rejected step keeps preY.
				if( !(point1.y + dy < getImageTop() + cY * scale - eyeRadius * scale
						|| point1.y + dy > getImageTop() + cY * scale ) ){
					
					point1.y += dy;
					preY = event.getY();
				}
				break;
				
			case POINT_TOUCH_2:
				
				
				dy = event.getY() - preY ;
				
				if( !(point2.y + dy < getImageTop() + cY * scale - eyeRadius * scale
						|| point2.y + dy > getImageTop() + cY * scale ) ){
				point2.y += dy;
				preY = event.getY();
				}
				break;
				
				
			case POINT_TOUCH_3:
				
				dy = event.getY() - preY;						
				
				// Lower points are held between the centre line and the circle's bottom.
				if( !(point3.y + dy < getImageTop() + cY * scale
						|| point3.y + dy > getImageTop() + cY * scale + eyeRadius * scale ) ){
					
					point3.y += dy;
					preY = event.getY();
				}
				break;
				
				
			case POINT_TOUCH_4:
				
				dy = event.getY() - preY;						
				
				if( !(point4.y + dy < getImageTop() + cY * scale
						|| point4.y + dy > getImageTop() + cY * scale + eyeRadius * scale ) ){
					
					point4.y += dy;
					preY = event.getY();
				}
				break;
				
			
				
			}
			
			// Every move redraws, even when no handle is active or the step was rejected.
			invalidate();
			
		    return true;
		
		}
		
		// Other actions, such as cancel, are not consumed and leave currentTouch unchanged.
		return false;
	}

	public void setCx(float cx) {
		this.cX = cx;
	}

	public void setCy(float cy) {
		this.cY = cy;
	}
	
	public void setEyeDistance(float eyeDistance){
		
		this.eyeDistance =  eyeDistance;
	}
	
	/**
	 * Requires cX, cY and eyeDistance in source pixels first. Example: distance 200 and centre
	 * (500, 400) crop a 100x60 region at (440, 370), put the centre at (60, 30) inside it and set
	 * eyeRadius to 20; a 1000-wide view then gives scale 10. Bitmap.createBitmap throws if the
	 * crop does not fit inside the source.
	 */
	public void setBitmaps(){
		
		imageCx = cX - eyeDistance * 0.3f;
		imageCy = cY - eyeDistance * 0.15f;
		
		eyeBitmap = Bitmap.createBitmap(image, (int) ( cX -  eyeDistance * 0.3f ),
				 (int)( cY -  eyeDistance * 0.15f ), (int) (  eyeDistance * 0.5f), (int) (  eyeDistance * 0.3f));
		
		cX =  eyeDistance * 0.3f;
		cY =  eyeDistance * 0.15f;
		
		scale = (float) width / eyeBitmap.getWidth();
		
		eyeRadius = eyeDistance * 0.1f;
		
		
		
		greenPaint.setStrokeWidth(  5f / scale );
		
		
		// Handles start at the corners of the square around the circle, in view pixels.
		point1 = new CPointF(  getImageLeft() +  cX * scale - eyeRadius * scale, getImageTop() + cY * scale - eyeRadius * scale);
		point2 = new CPointF(  getImageLeft() +  cX * scale +  eyeRadius * scale, getImageTop() + cY * scale - eyeRadius * scale);
		point3 = new CPointF(  getImageLeft() +  cX * scale - eyeRadius * scale, getImageTop() + cY * scale + eyeRadius * scale);
		point4 = new CPointF(  getImageLeft() +  cX * scale +  eyeRadius * scale, getImageTop() + cY * scale + eyeRadius * scale );
		
		
	}
	
	
	boolean isEyeTouch(float touchX, float touchY){
		
		float left, right, top, bottom;
		
		// The centre hit box is a square one radius wide, so it reaches only half a radius from
		// the centre.
		left = getImageLeft() +  cX * scale  - eyeRadius * scale * .5f;
		top =  getImageTop() +  cY * scale  - eyeRadius * scale * .5f;
		
		right = left + eyeRadius * scale;
		bottom = top + eyeRadius * scale;
		 
		if( touchX <  left || touchX > right ||  touchY <  top || touchY > bottom){
			return false;
		}
		
		preX = touchX;
		preY = touchY;
		
		return true;
	}
	
	boolean isPoint1Touched(float touchX, float touchY){
		
		float left, right, top, bottom;
		
		// Each point hit box is a square 4·pointRadius wide centred on the point, twice the
		// diameter of the drawn dot.
		left =  point1.x - pointRadius * 2;
		top =  point1.y - pointRadius * 2;
		
		right = left + pointRadius * 4;
		bottom = top + pointRadius * 4;
		 
		if( touchX <  left || touchX > right ||  touchY <  top || touchY > bottom){
			return false;
		}
		
		preX = touchX;
		preY = touchY;
		
		return true;
	}
	
	boolean isPoint2Touched(float touchX, float touchY){
		
		float left, right, top, bottom;
		
		left =  point2.x  - pointRadius * 2;
		top =   point2.y -  pointRadius * 2;
		
		right = left + pointRadius * 4;
		bottom = top + pointRadius * 4;
		 
		if( touchX <  left || touchX > right ||  touchY <  top || touchY > bottom){
			return false;
		}
		
		preX = touchX;
		preY = touchY;
		
		return true;
	}
	
	boolean isPoint3Touched(float touchX, float touchY){
		
		float left, right, top, bottom;
		
		left =  point3.x  - pointRadius * 2;
		top =   point3.y -  pointRadius * 2;
		
		right = left + pointRadius * 4;
		bottom = top + pointRadius * 4;
		 
		if( touchX <  left || touchX > right ||  touchY <  top || touchY > bottom){
			return false;
		}
		
		preX = touchX;
		preY = touchY;
		
		return true;
	}
	
	boolean isPoint4Touched(float touchX, float touchY){
		
		float left, right, top, bottom;
		
		left =  point4.x  - pointRadius * 2;
		top =   point4.y -  pointRadius * 2;
		
		right = left + pointRadius * 4;
		bottom = top + pointRadius * 4;
		 
		if( touchX <  left || touchX > right ||  touchY <  top || touchY > bottom){
			return false;
		}
		
		preX = touchX;
		preY = touchY;
		
		return true;
	}
	
	
	boolean isRadiusMeasureTouch(float touchX, float touchY){
		
		float left, right, top, bottom;
		
		// This box is centred on the radius handle drawn in onDraw, at the circle's right edge.
		left = getImageLeft() +  cX * scale + eyeRadius * scale - pointRadius * 2;
		top =  getImageTop() +  cY * scale - pointRadius * 2;
		
		right = left + pointRadius * 4;
		bottom = top + pointRadius * 4;
		
		 
		if( touchX <  left || touchX > right ||  touchY <  top || touchY > bottom){
			return false;
		}
		
		preX = touchX;
		preY = touchY;
		
		return true;
	}
	
	
 
}
