package com.velrovan.eyecolorchange;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;

import com.solvimex.detector.LoadImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Decodes photos sampled down to the screen and turned upright by their EXIF orientation.
 */
public class Keke_AdjustBitmap {

    /**
     * Decodes the image at the uri, file:// or content://, so that its longer side is about
     * maxImageDimension, and turns it upright. A uri that can't be opened throws.
     */
    public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxImageDimension)
            throws IOException {
        InputStream is = context.getContentResolver().openInputStream(uri);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeStream(is, null, options);
        is.close();

        // Only the longer side is compared, and images are never enlarged.
        float factor = 1f;
        int longerSide = Math.max(options.outWidth, options.outHeight);
        if (longerSide > maxImageDimension) {
            factor = maxImageDimension / (float) longerSide;
        }
        options.inSampleSize = LoadImage.calculateInSampleSize(options,
                (int) (options.outWidth * factor), (int) (options.outHeight * factor));
        options.inJustDecodeBounds = false;
        is = context.getContentResolver().openInputStream(uri);
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);
        is.close();

        is = context.getContentResolver().openInputStream(uri);
        int orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL);
        is.close();
        return rotate(bitmap, orientation);
    }

    /**
     * Decodes the file sampled down to about reqHeight by reqWidth; null when it can't be decoded.
     */
    public static Bitmap decodeFile(File f, int reqHeight, int reqWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(f.getAbsolutePath(), options);
        options.inSampleSize = LoadImage.calculateInSampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(f.getAbsolutePath(), options);
    }

    /**
     * Returns the bitmap turned upright by the file's EXIF orientation, unchanged when the file has
     * none or can't be read.
     */
    public static Bitmap adjustImageOrientation(File f, Bitmap bitmap) {
        try {
            ExifInterface exif = new ExifInterface(f.getAbsolutePath());
            return rotate(bitmap, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL));
        } catch (IOException e) {
            e.printStackTrace();
            return bitmap;
        }
    }

    private static Bitmap rotate(Bitmap bitmap, int orientation) {
        int degrees;
        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degrees = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degrees = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degrees = 270;
                break;
            default:
                return bitmap;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix,
                true);
    }
}
