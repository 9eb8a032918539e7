/*
 * Holds the geometry of a saved image and writes itself with Java serialization to an app-private
 * file. The geometry is a circle's center and radius, the image center, the bitmap size and four
 * optional points. The constructor sets every number; the points stay null until their setters
 * run, and null fields serialize as null.
 */
package com.solvimex.detector;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SavedImageInfo implements Serializable {

    public float imageCx;
    public float imageCy;
    public int bitmapHeight;
    public int bitmapWidth;
    public float cX;
    public float cY;
    public float radius;

    CPointF PointF1,PointF2,PointF3,PointF4;

    /**
     * Transient, so it isn't written; an object read back has a null context and needs one
     * assigned before saveObject.
     */
    public transient Context context;

    public SavedImageInfo(Context context, float radius, float imageCx, float imageCy, int bitmapHeight, int bitmapWidth, float cX, float cY)
    {
        this.context = context;
        this.imageCx = imageCx;
        this.imageCy = imageCy;
        this.bitmapHeight = bitmapHeight;
        this.bitmapWidth = bitmapWidth;
        this.cX = cX;
        this.cY = cY;
        this.radius = radius;
    }

    public CPointF getPointF1() {
        return PointF1;
    }

    public void setPointF1(CPointF pointF1) {
        PointF1 = pointF1;
    }

    public CPointF getPointF2() {
        return PointF2;
    }

    public void setPointF2(CPointF pointF2) {
        PointF2 = pointF2;
    }

    public CPointF getPointF3() {
        return PointF3;
    }

    public void setPointF3(CPointF pointF3) {
        PointF3 = pointF3;
    }

    public CPointF getPointF4() {
        return PointF4;
    }

    public void setPointF4(CPointF pointF4) {
        PointF4 = pointF4;
    }

    public void saveObject(String ImageUrl)
    {
        ObjectOutputStream output = null;
        try {
            // openFileOutput rejects names that contain path separators, so they are stripped, and
            // the file is private to the app. Any IOException, including one from a point that
            // can't be serialized, is only printed, and the file is closed either way.
            output = new ObjectOutputStream(context.openFileOutput(ImageUrl.replace(File.separator,""),context.MODE_PRIVATE));
            output.writeObject(this);

        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null)
                    output.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

    }
}
