package com.velrovan.eyecolorchange;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;

import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Photos that the tests make, and the user's touches, draws and waits. */
class Photos {

    /** Each pixel tells where it stands: red is x, green is y (both under 256). */
    static Bitmap gradient(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                photo.setPixel(x, y, Color.rgb(x, y, 100));
            }
        }
        return photo;
    }

    /** The left half red, the right half blue. */
    static Bitmap halves(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(Color.BLUE);
        canvas.clipRect(0, 0, width / 2, height);
        canvas.drawColor(Color.RED);
        return photo;
    }

    static File png(Bitmap photo, File file) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** A JPEG whose EXIF orientation is the one given. */
    static File jpeg(Bitmap photo, File file, int orientation) throws IOException {
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
        exif.saveAttributes();
        return file;
    }

    /** What the view shows. */
    static Bitmap draw(View view) {
        Bitmap shot = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(shot));
        return shot;
    }

    static int pixel(View view, float x, float y) {
        return draw(view).getPixel((int) x, (int) y);
    }

    static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        boolean handled = view.dispatchTouchEvent(event);
        event.recycle();
        return handled;
    }

    /** A finger put down at (x, y), moved by (dx, dy) and lifted. */
    static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y + dy);
        touch(view, MotionEvent.ACTION_UP, x + dx, y + dy);
    }

    /** Two fingers about the view's centre, spread from one span to the other in 10 px steps. */
    static void pinch(View view, float from, float to) {
        long now = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] ids = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        ids[1].id = 1;
        int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        for (float span = from; span <= to; span += 10) {
            MotionEvent.PointerCoords a = new MotionEvent.PointerCoords(), b = new MotionEvent.PointerCoords();
            a.x = view.getWidth() / 2f - span / 2;
            b.x = view.getWidth() / 2f + span / 2;
            a.y = b.y = view.getHeight() / 2f;
            MotionEvent event = MotionEvent.obtain(now, now, action, 2, ids,
                    new MotionEvent.PointerCoords[] {a, b}, 0, 0, 1, 1, 0, 0, 0, 0);
            view.dispatchTouchEvent(event);
            event.recycle();
            action = MotionEvent.ACTION_MOVE;
        }
    }

    static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Keke_Edit opened on the photo, as Keke_Crop's Done opens it. */
    static Keke_Edit markerScreen(Bitmap photo) {
        Keke_Crop.CroppedBmp = photo;
        return Robolectric.buildActivity(Keke_Edit.class).setup().visible().get();
    }

    /** Keke_Edit's eye views, after the marker screen's Next. */
    static Keke_Edit eyeViews(Bitmap photo) {
        Keke_Edit edit = markerScreen(photo);
        edit.findViewById(R.id.f_next).performClick();
        idle(0);
        return edit;
    }

    /** Keke_Edit's result screen, after the eye views' Next. */
    static Keke_Edit resultScreen(Bitmap photo) {
        Keke_Edit edit = eyeViews(photo);
        edit.findViewById(R.id.s_next).performClick();
        idle(0);
        return edit;
    }

    /** The view that Keke_Edit added to the layout's group of that id. */
    static View child(Activity activity, int groupId) {
        return ((ViewGroup) activity.findViewById(groupId)).getChildAt(0);
    }

    static void assertColor(int expected, int actual, int tolerance) {
        assertTrue(String.format("expected #%08X, got #%08X", expected, actual),
                Math.abs(Color.red(expected) - Color.red(actual)) <= tolerance
                        && Math.abs(Color.green(expected) - Color.green(actual)) <= tolerance
                        && Math.abs(Color.blue(expected) - Color.blue(actual)) <= tolerance);
    }

    /**
     * The device's media scanner, which Android asks to scan the file that a camera intent's
     * EXTRA_OUTPUT names; Robolectric has none. It leaves the file where it is.
     */
    static class MediaScanner extends ContentProvider {
        static void install() {
            Robolectric.setupContentProvider(MediaScanner.class, MediaStore.AUTHORITY);
        }

        @Override
        public Bundle call(String method, String path, Bundle extras) {
            Bundle out = new Bundle();
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
            return out;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
