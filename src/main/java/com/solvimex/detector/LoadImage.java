/*
 * Decodes an image from a content Uri in two passes. The first reads only the dimensions, which
 * pick a subsampling factor for the second, real decode. It returns null if a stream cannot be
 * opened.
 */
package com.solvimex.detector;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class LoadImage
{
	/**
	 * Both ratios are rounded and the smaller is used, so neither side drops well below its
	 * request. For 4000x3000 against 1000x1000 the ratios are 4 and 3, giving 3. An image already
	 * within the request returns 1.
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) 
	{
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;

		if (height > reqHeight || width > reqWidth) 
		{
			
			final int heightRatio = Math.round((float) height / reqHeight);
			final int widthRatio = Math.round((float) width / reqWidth);

			
			inSampleSize = Math.min(heightRatio, widthRatio);
		}
		return inSampleSize;
	}
	public static Bitmap decodeSampledBitmapFromUri(Context context,Uri uri, 
			int reqWidth, int reqHeight) 
	{

		final BitmapFactory.Options options = new BitmapFactory.Options();
		// The first pass reads only the bounds and uses up its stream, so it is closed and a
		// second stream is opened for the real decode.
		options.inJustDecodeBounds = true;

		InputStream is=null;
		try {
			is = context.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) 
		{
			e.printStackTrace();
			return null;
		}
		BitmapFactory.decodeStream(is,null,options);


		// BitmapFactory rounds a non-power-of-two sample size down, so a factor of 3 decodes at
		// half size.
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);
		options.inJustDecodeBounds = false;
		
		 InputStream is1=null;
		try {
			is.close();
			is1 = context.getContentResolver().openInputStream(uri);
		} catch (IOException e) 
		{
			e.printStackTrace();
			return null;
		}

		// A null from an undecodable stream is passed straight to the caller.
		Bitmap bitmap = BitmapFactory.decodeStream(is1,null,options);
		try {
			is1.close();
		} catch (IOException e) 
		{
			e.printStackTrace();
		}
		return bitmap;
	}
}
