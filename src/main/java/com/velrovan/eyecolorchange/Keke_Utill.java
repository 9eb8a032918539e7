package com.velrovan.eyecolorchange;

import android.graphics.Bitmap;

/**
 * Static fields through which the screens hand things on.
 */
public class Keke_Utill {

    /** The photo that Keke_Crop shows. */
    public static Bitmap cropBmp;

    /** The chosen overlay; 0 is none. */
    public static int overlay_pos;

    public static int bg_pos;

    public static int ptn_pos;
}
