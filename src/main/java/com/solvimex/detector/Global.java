/*
 * Static helpers for a storage path, fonts and units. Each font helper builds a new Typeface from
 * an asset file and applies it to one TextView. The Activity and Context overloads of the same
 * name load different font files.
 */
package com.solvimex.detector;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.widget.TextView;

import java.io.File;

public class Global
{
	/**
	 * Built once, when the class loads, from the external storage root plus a Pictures folder.
	 */
	public static String appFolder = Environment.getExternalStorageDirectory() + "/Pictures" + File.separator;

	public static void setFont(Activity activity, TextView textView)
	{
		Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/Ubuntu-Regular.ttf");
		textView.setTypeface(font);
	}

	public static void setHeaderFont(Activity activity, int id)
	{
		TextView textView = activity.findViewById(id);
		Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/ItsaSketch.ttf");
		textView.setTypeface(font);
	}

	public static void setFont(Context context, TextView textView)
	{
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/ItsaSketch.ttf");
		textView.setTypeface(font);
	}

	public static void setHeaderFont(Context context, TextView textView)
	{
		Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/Ubuntu-Regular.ttf");
		textView.setTypeface(font);
	}

	public static int dpToPx(Context context, int dp)
	{
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// The product is truncated, so 10 dp at density 2.625 gives 26.25 and then 26 px.
		return (int) (dp * displayMetrics.density);
	}
}
