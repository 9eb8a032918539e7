package com.solvimex.detector;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;

public class Effects {

	/**
	 * Returns a grey copy of the same size in RGB_565, the only config that
	 * android.media.FaceDetector accepts.
	 */
	public static Bitmap toGrayscale(Bitmap bmpOriginal) {

		Bitmap bmpGrayscale = Bitmap.createBitmap(bmpOriginal.getWidth(), bmpOriginal.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas canvas = new Canvas(bmpGrayscale);
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		Paint paint = new Paint();
		paint.setColorFilter(new ColorMatrixColorFilter(colorMatrix));
		canvas.drawBitmap(bmpOriginal, 0, 0, paint);

		return bmpGrayscale;
	}
}
