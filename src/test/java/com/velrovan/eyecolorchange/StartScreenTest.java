/*
 * Drives the main screen's gallery and camera buttons with the storage permission granted or
 * denied, and answers each launched picker or camera through the activity shadow's result. A
 * readable photo must be decoded upright and sampled down into the static Keke_Utill.cropBmp
 * before the crop screen starts. A cancelled, missing or unpermitted photo must start nothing and
 * leave cropBmp unset.
 */
package com.velrovan.eyecolorchange;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import com.solvimex.detector.Utility;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {

    Application app;
    Keke_MainActivity main;
    ShadowActivity shadow;

    @Before
    public void launch() {
        app = RuntimeEnvironment.getApplication();
        // cropBmp is static and so survives from one test to the next. Clearing it before launch
        // lets the null check in the cancelled test prove that this test decoded nothing.
        Keke_Utill.cropBmp = null;
        main = Robolectric.buildActivity(Keke_MainActivity.class).setup().visible().get();
        shadow = shadowOf(main);
    }

    /** A photo stored sideways with EXIF orientation 6 comes out upright: red on top. */
    static void assertUpright(Bitmap photo) {
        // Rotating the 300 by 200 source by 90 degrees swaps its sides to 200 by 300. The colour
        // probes sit 40 px inside the top and bottom edges and allow a tolerance of 24 for JPEG
        // loss.
        assertEquals(200, photo.getWidth());
        assertEquals(300, photo.getHeight());
        Photos.assertColor(Color.RED, photo.getPixel(100, 40), 24);
        Photos.assertColor(Color.BLUE, photo.getPixel(100, 260), 24);
    }

    /**
     * Pops the next started activity, so it must run exactly once, after the result is delivered.
     * It checks that the crop screen was the target and that cropBmp was already filled and
     * upright when it started.
     */
    void assertCropOpens() {
        Intent crop = shadow.getNextStartedActivity();
        assertEquals(Keke_Crop.class.getName(), crop.getComponent().getClassName());
        assertUpright(Keke_Utill.cropBmp);
    }

    @Test
    public void galleryPhotoOpensTheCropScreenUpright() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File sideways = Photos.jpeg(Photos.halves(300, 200), new File(app.getCacheDir(), "g.jpg"),
                ExifInterface.ORIENTATION_ROTATE_90);

        main.findViewById(R.id.img_gallery).performClick();
        // The pick request is taken off the shadow here. The same intent is handed back to
        // receiveResult so the result reaches the activity under FETCH_FROM_GALLERY.
        ShadowActivity.IntentForResult pick = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.intent.getData());
        assertEquals(Keke_Edit.FETCH_FROM_GALLERY, pick.requestCode);

        shadow.receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(sideways)));
        assertCropOpens();
    }

    @Test
    public void cameraPhotoOpensTheCropScreenUpright() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photos.MediaScanner.install();
        main.findViewById(R.id.img_camera).performClick();
        ShadowActivity.IntentForResult capture = shadow.getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        assertEquals(Keke_Edit.FETCH_FROM_CAMERA, capture.requestCode);

        // The camera writes its photo where EXTRA_OUTPUT points.
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The photo is written only after the click and the result data is null. The activity
        // therefore has to read the file behind its own EXTRA_OUTPUT Uri.
        Photos.jpeg(Photos.halves(300, 200), new File(output.getPath()), ExifInterface.ORIENTATION_ROTATE_90);
        shadow.receiveResult(capture.intent, Activity.RESULT_OK, null);
        assertCropOpens();
    }

    @Test
    public void largeGalleryPhotoIsSampledDownToAboutTheScreenHeight() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A PNG carries no EXIF orientation, so the 1000 by 800 image is only sampled, never
        // rotated, and both sides halve.
        File large = Photos.png(Photos.halves(1000, 800), new File(app.getCacheDir(), "large.png"));
        main.findViewById(R.id.img_gallery).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(large)));
        // 1000 against a 470 px screen height: sampled by 2.
        assertEquals(500, Keke_Utill.cropBmp.getWidth());
        assertEquals(400, Keke_Utill.cropBmp.getHeight());
    }

    @Test
    public void cancelledOrUnreadablePhotosOpenNothing() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Photos.MediaScanner.install();
        main.findViewById(R.id.img_gallery).performClick();
        Intent pick = shadow.getNextStartedActivity();
        // Three failing paths share one test: a cancel, a Uri to a file never written, and a
        // camera that reports OK but left no file.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        main.findViewById(R.id.img_gallery).performClick();
        pick = shadow.getNextStartedActivity();
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(new File(app.getCacheDir(), "gone.jpg"))));
        // A camera that wrote no photo.
        main.findViewById(R.id.img_camera).performClick();
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_OK, null);

        // Each request intent was already popped, so a null here means none of the three results
        // started the crop screen.
        assertNull(shadow.getNextStartedActivity());
        assertNull(Keke_Utill.cropBmp);
    }

    @Test
    public void withoutThePermissionItIsAskedForAndNothingIsPicked() {
        shadowOf(app).denyPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.findViewById(R.id.img_gallery).performClick();
        main.findViewById(R.id.img_camera).performClick();

        // Both buttons ask with the same request code, so the last recorded request stands for
        // either click.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(Utility.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE, request.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
        // The only screen started is the system's permission request.
        assertEquals(request.requestCode, shadow.getNextStartedActivityForResult().requestCode);
        assertNull(shadow.getNextStartedActivityForResult());
    }
}
