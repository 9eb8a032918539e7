/*
 * Once a drawable is set, the view measures as a square whose side is the width it is offered.
 * Without one, it measures with the width spec passed for both dimensions.
 */
package com.solvimex.detector;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class ResizableImageView extends ImageView 
{
	public ResizableImageView(Context context) {
		super(context);
	}

	public ResizableImageView(Context context, AttributeSet attrs) 
	{
		super(context, attrs);
	}
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) 
	{
		Drawable d = getDrawable();

		if (d != null) 
		{
			int width = MeasureSpec.getSize(widthMeasureSpec);
			setMeasuredDimension(width, width);
		}
		else
			super.onMeasure(widthMeasureSpec, widthMeasureSpec);

	}

}
