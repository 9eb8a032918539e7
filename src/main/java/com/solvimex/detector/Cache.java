/*
 * Keeps one shared in-memory LRU cache of photos keyed by their uri strings and loads them into
 * ImageViews. getInstance builds the cache once, with a budget of an eighth of the app's memory
 * class, and stores it in RetainCache so a later lookup can reuse it. loadBitmap shows a hit at
 * once. On a miss it starts rotateAnim on the view and runs BitmapLoaderTask, which decodes
 * through getPhoto in the background, stores the result, then fills the view and refreshes the
 * pager adapter. getBitmap is the blocking path for the same lookup.
 */
package com.solvimex.detector;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.LruCache;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import com.velrovan.eyecolorchange.R;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class Cache {
	/**
	 * width is the longest side, in pixels, that getPhoto allows for photos decoded by this cache.
	 */
	int width;
	int height;
	int which; 
	
	/**
	 * Keys of loads in progress, added in onPreExecute and removed in onPostExecute, both of which
	 * run on the UI thread.
	 */
	private ArrayList<String> mCurrentTasks = new ArrayList<String>();
	private LruCache<String, Bitmap> mBitmapCache;
	Context context;
	Animation rotateAnim;
	
	public Cache(int maxSize, Context context, int width,  int height) {
		
		this.context = context;
		this.width = width;
		this.height = height;
		mBitmapCache = new BitmapCache(maxSize);
		
		rotateAnim = AnimationUtils.loadAnimation(context, R.anim.rotateanim);
	}
	
		static Cache cache;
	/**
	 * Only the first call's context, width and height count; later calls return the same instance
	 * whatever they pass.
	 */
	public static Cache getInstance(Context context,int width, int height){
		
		if( cache == null ){
			
			// Example: a memory class of 64 MB gives 1024*1024*64/8 = 8388608 bytes, the budget
			// that BitmapCache.sizeOf is measured against.
			int cacheSize = 1024 * 1024 * ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass() / 8;
    	    RetainCache retainCache = RetainCache.getOrCreateRetainableCache();
    	    
    	    cache =  retainCache.mRetainedCache;
    	    
    	    // An instance already held by RetainCache is reused, so the first size and width stay
    	    // in force.
    	    if( cache == null )
    	    cache = new Cache( cacheSize, context, width, height);
    	    
    	    retainCache.mRetainedCache =  cache;
		}
		
		
		return cache;
	}
	
	class BitmapCache extends LruCache<String, Bitmap> {

		BitmapCache(int maxSize) {
			super(maxSize);
		}

		@Override
		protected int sizeOf(String key, Bitmap bitmap) {

			// Charges 4 bytes per pixel, so a 1000x750 bitmap costs 3,000,000 bytes of the budget.
			return bitmap.getHeight() * bitmap.getWidth() * 4;
		}
	}

	private void addBitmapToCache(String key, Bitmap bitmap) {
		// An existing entry is left in place, so a second load of the same key does not replace
		// the first bitmap.
		if (getBitmapFromCache(key) == null) {
			mBitmapCache.put(key, bitmap);
		}
	}

	private Bitmap getBitmapFromCache(String key) {
		
		// A null key gets a freshly decoded drawable resource on each call, and it never enters
		// the LRU.
		if( key == null){
			return BitmapFactory.decodeResource(context.getResources(), R.drawable.android);
		}
		
		return mBitmapCache.get(key);
	}

	private class BitmapLoaderTask extends AsyncTask<Void, Void, Bitmap> {

		private String mImageKey;
		private FragmentStatePagerAdapter adapter;
		private  ImageView imageView;
		
		public BitmapLoaderTask(  String imageKey,  FragmentStatePagerAdapter adapter, ImageView imageView) {
			
			this.adapter = adapter;
			this.imageView = imageView;
			this.mImageKey = imageKey;
		}

		@Override
		protected void onPreExecute() {
			mCurrentTasks.add(mImageKey);
		}

		@Override
		protected Bitmap doInBackground(Void... params) {
			try {
				
				// Runs on a background thread, using whatever context the latest loadBitmap call
				// stored.
				Bitmap bitmap = getPhoto(context, Uri.parse(mImageKey), width);
				
				// A null decode is returned uncached, and onPostExecute then leaves the view
				// untouched.
				if( bitmap == null){
					return bitmap;
				}
				
				addBitmapToCache(mImageKey, bitmap);
				
				return bitmap;

			} catch (Exception e) {
				
				// Any decode failure becomes a null result instead of reaching the UI thread.
				e.printStackTrace();
				
				return null;
			}

		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			mCurrentTasks.remove(mImageKey);
			
			if (bitmap != null) {

            	// Undoes the loading state set in loadBitmap: the animation stops and the
            	// full-size layout returns before the photo is shown.
            	imageView.clearAnimation();
            	imageView.getLayoutParams().width = LayoutParams.MATCH_PARENT;
        		imageView.getLayoutParams().height = LayoutParams.MATCH_PARENT;
            	
            
         	   imageView.setImageBitmap(bitmap);
               adapter.notifyDataSetChanged();
            }
		}
	}
	
	public void loadBitmap( String imageKey, ImageView imageView, Context context, FragmentStatePagerAdapter adapter) {
		 
		// Replaces the stored context, which later background decodes and getBitmap then use.
		this.context = context;
		
		Bitmap bitmap = getBitmapFromCache(imageKey);

		if (bitmap != null) {

			  imageView.setImageBitmap(bitmap);
	          adapter.notifyDataSetChanged();
		}
		else{
			// The view is sized to its content while rotateAnim runs, and onPostExecute sets it
			// back to MATCH_PARENT.
			imageView.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
			imageView.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		
			imageView.startAnimation(rotateAnim);
			
        	BitmapLoaderTask task = new BitmapLoaderTask( imageKey,  adapter, imageView);
            task.execute();
		}
	}
	
	 
	/**
	 * Blocking lookup: a miss is decoded on the caller's thread and returned without being added
	 * to the cache.
	 */
	public Bitmap getBitmap(  String imageKey) {
		 
		Bitmap bitmap = getBitmapFromCache(imageKey);

		if (bitmap != null) {

			  return bitmap;
		}
		
        return getPhoto(context, Uri.parse(imageKey), width);
	}
	 
	public void clear(){
		
		// Drops every entry, while the shared instance itself stays in place.
		mBitmapCache.evictAll();
	}
	
	/**
	 * Decodes the photo so that its longer side is at most width; Keke_Edit loads its photos
	 * through this too.
	 */
	public static Bitmap getPhoto(Context context, Uri uri, int width) {

		InputStream iStream = null;
		try {
			iStream = context.getContentResolver().openInputStream(uri);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// A uri that can't be opened gives no photo, as a failed decode does.
			return null;
		}

		// only read the image dimensions
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		

		// The bounds-only pass consumes the stream, so it is closed, and LoadImage opens the uri
		// again for the scaled decode.
		BitmapFactory.decodeStream(iStream, null, options);

		int imageWidth = options.outWidth;
		int imageHeight = options.outHeight;

		try {
			iStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// shrink the longer side to fit the cache width
		float newsizeFactor;

		// Example with width 1000: a 3000x4000 photo is taller, so the factor is 1000/4000 = 0.25
		// and the target is 750x1000. A 4000x3000 photo gives 1000x750, and 800x600 keeps factor
		// 1. Square images take the else branch.
		if (imageWidth < imageHeight) {

			if (imageHeight > width) {
				newsizeFactor = (float) width / imageHeight;
			} else {
				newsizeFactor = 1f;
			}
		} else {
			if (imageWidth > width) {
				newsizeFactor = (float) width / imageWidth;
			} else {
				newsizeFactor = 1f;
			}
		}

		// The (int) casts truncate the target size, so 333.3 becomes 333.
		return LoadImage.decodeSampledBitmapFromUri(context, uri,
				(int) (imageWidth * newsizeFactor),
				(int) (imageHeight * newsizeFactor));

	}
	

}
