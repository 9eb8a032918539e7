package com.solvimex.image_multitouch.graphics;

import android.graphics.Bitmap;

/**
 * Lets callers reach the bitmap behind a drawable directly.
 */
public interface IBitmapDrawable {
    /**
     * Retrieves the bitmap associated with this Drawable
     * 
     * @return The Bitmap that defines this IBitmapDrawable
     */
    public Bitmap getBitmap();
}
