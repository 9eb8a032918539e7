package com.velrovan.eyecolorchange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

import static org.junit.Assert.assertEquals;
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
        assertEquals(Keke_Edit.CROP_IMAGE, crop.requestCode & 0xffff);
        assertEquals(320, Keke_Utill.cropBmp.getWidth());
        assertEquals(213, Keke_Utill.cropBmp.getHeight());
        Photos.assertColor(Color.RED, Keke_Utill.cropBmp.getPixel(40, 100), 16);
        Photos.assertColor(Color.BLUE, Keke_Utill.cropBmp.getPixel(280, 100), 16);
        return crop.intent;
    }

    /** The marker screen shows again, built on the photo whose middle has that colour. */
    void assertMarkersShow(int color) {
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
        Photos.jpeg(Photos.halves(300, 200), new File(output.getPath()), 1);
        shadow.receiveResult(capture, Activity.RESULT_OK, null);
        assertCropOpensOnTheNewPhoto();
    }

    @Test
    public void cropperResultRebuildsTheMarkers() throws Exception {
        File cropped = Photos.png(solid(Color.MAGENTA),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "cropped.png"));
        edit.onActivityResult(203, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(cropped)));
        assertMarkersShow(Color.MAGENTA);
    }
}
