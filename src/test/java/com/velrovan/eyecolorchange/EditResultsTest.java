/*
 * Checks the results that come back to Keke_Edit and its result screen fragment: a gallery pick or
 * camera shot must open Keke_Crop on the new photo, a crop result must rebuild the marker screen,
 * and inputs that cannot be read must open nothing. Each test starts on the result screen built
 * from a 240x240 gradient and plays results through Robolectric's shadow of the activity. Photos
 * pass through the static Keke_Crop.CroppedBmp and Keke_Utill.cropBmp fields, so tests set or read
 * them around each delivered result.
 */
package com.velrovan.eyecolorchange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.solvimex.detector.Cache;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Results that come back to the result screen's fragment and to Keke_Edit. */
@RunWith(RobolectricTestRunner.class)
public class EditResultsTest {

    Keke_Edit edit;
    ShadowActivity shadow;
    Keke_Edit_Fragment fragment;

    @Before
    public void openResultScreen() {
        edit = Photos.resultScreen(Photos.gradient(240, 240));
        shadow = shadowOf(edit);
        fragment = (Keke_Edit_Fragment) edit.getSupportFragmentManager()
                .findFragmentByTag(Keke_Edit.RESULT_SCREEN_FRAGMENT_TAG);
    }

    /** Keke_Crop opened for its result, on the 300x200 red and blue photo fitted to 320 px. */
    Intent assertCropOpensOnTheNewPhoto() {
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals(Keke_Crop.class.getName(), crop.intent.getComponent().getClassName());
        // The support library stores a fragment's index in the upper 16 bits of the request code,
        // so only the low 16 bits are compared.
        assertEquals(Keke_Edit.CROP_IMAGE, crop.requestCode & 0xffff);
        assertEquals(320, Keke_Utill.cropBmp.getWidth());
        // Fitting 300x200 to a width of 320 scales by 320/300, so the height becomes 200 x 320/300
        // = 213.3, stored as 213.
        assertEquals(213, Keke_Utill.cropBmp.getHeight());
        // x 40 lies in the red left half and x 280 in the blue right half; 16 per channel allows
        // for the scaling.
        Photos.assertColor(Color.RED, Keke_Utill.cropBmp.getPixel(40, 100), 16);
        Photos.assertColor(Color.BLUE, Keke_Utill.cropBmp.getPixel(280, 100), 16);
        return crop.intent;
    }

    /** The marker screen shows again, built on the photo whose middle has that colour. */
    void assertMarkersShow(int color) {
        // Runs the main looper's pending tasks so the marker screen is built before it is drawn.
        Photos.idle(0);
        assertEquals(View.VISIBLE, edit.findViewById(R.id.face_detection).getVisibility());
        Photos.assertColor(color, Photos.pixel(Photos.child(edit, R.id.face_detection_view), 160, 120), 8);
    }

    static Bitmap solid(int color) {
        Bitmap photo = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        return photo;
    }

    @Test
    public void galleryResultOpensCropAndCropsResultRebuildsTheMarkers() throws Exception {
        File picked = Photos.png(Photos.halves(300, 200),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png"));
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK), Keke_Edit.FETCH_FROM_GALLERY);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(picked)));
        Intent crop = assertCropOpensOnTheNewPhoto();

        // The crop result carries no data, so the green on the markers must come from this static
        // field, set before the result arrives.
        Keke_Crop.CroppedBmp = solid(Color.GREEN);
        shadow.receiveResult(crop, Activity.RESULT_OK, null);
        assertMarkersShow(Color.GREEN);
    }

    @Test
    public void cameraResultOpensCrop() throws Exception {
        Photos.MediaScanner.install();
        fragment.pickImageFromCamera();
        Intent capture = shadow.getNextStartedActivity();
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written to the path the capture intent named, with EXIF orientation 1, the
        // upright one, before a result with no data is sent.
        Photos.jpeg(Photos.halves(300, 200), new File(output.getPath()), 1);
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        assertCropOpensOnTheNewPhoto();
    }

    @Test
    public void cropperResultRebuildsTheMarkers() throws Exception {
        File cropped = Photos.png(solid(Color.MAGENTA),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.png"));
        // The cropped file's URI comes as data; markers turning magenta, not showing the gradient
        // the setup opened, show the photo is read from that URI.
        edit.onActivityResult(203, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        assertMarkersShow(Color.MAGENTA);
    }

    @Test
    public void unreadableGalleryPhotoOpensNoCrop() {
        fragment.startActivityForResult(new Intent(Intent.ACTION_PICK), Keke_Edit.FETCH_FROM_GALLERY);
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(edit.getCacheDir(), "gone.png"))));
        // The picked URI names a file never written, so no crop screen may start.
        assertNull(shadow.getNextStartedActivity());
    }

    @Test
    public void firstCropResultShowsTheHelp() throws Exception {
        // With the preferences cleared and the screen reopened without a photo, the cropper test
        // below runs on this new screen through the edit field.
        edit.getSharedPreferences("setting", 0).edit().clear().commit();
        edit = Photos.markerScreen(null);
        cropperResultRebuildsTheMarkers();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void backWithNoPhotoAsksToExit() {
        edit = Photos.markerScreen(null);
        edit.onBackPressed();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void turnedScreenStartsAgainFromTheMarkers() {
        Keke_Crop.CroppedBmp = solid(Color.CYAN);
        // A new Keke_Edit is walked through both Next buttons to the result screen, then recreated
        // as a screen turn would; cyan markers show it reopens on the marker screen.
        ActivityController<Keke_Edit> controller = Robolectric.buildActivity(Keke_Edit.class).setup().visible();
        controller.get().findViewById(R.id.f_next).performClick();
        controller.get().findViewById(R.id.s_next).performClick();
        Photos.idle(0);
        edit = controller.recreate().get();
        assertMarkersShow(Color.CYAN);
    }

    @Test
    public void savedEntryWithoutItsEyeFilesIsLeftUnopened() {
        // The saved URI names a missing file; finding the same fragment under the result screen
        // tag afterwards shows the entry was not opened.
        edit.editor.putString(Keke_Edit.URI_PATH, "file:///gone.png").commit();
        edit.getSavedImage(0);
        Photos.idle(0);
        assertEquals(fragment, edit.getSupportFragmentManager().findFragmentByTag(Keke_Edit.RESULT_SCREEN_FRAGMENT_TAG));
    }

    static int openFiles() {
        return new File("/proc/self/fd").list().length;
    }

    @Test
    public void photoLoadsCloseTheirFiles() throws Exception {
        String photo = Uri.fromFile(Photos.png(solid(Color.RED), new File(edit.getCacheDir(), "p.png"))).toString();
        Cache cache = Cache.getInstance(edit, 100, 100);
        int before = openFiles();
        for (int i = 0; i < 10; i++) {
            cache.getBitmap(photo);
            edit.getPhoto(Uri.parse(photo));
        }
        // If each of the ten rounds left a file open, at least ten new descriptors would show, so
        // this fails.
        assertTrue(openFiles() < before + 10);
    }
}
