/*
 * Checks Keke_Crop under Robolectric. A 240x160 gradient is handed in through Keke_Utill.cropBmp
 * before launch, and the test waits for the delayed fit before driving the square window and both
 * back paths. assertStarted checks both which screen started next and that the crop screen is
 * finishing.
 */
package com.velrovan.eyecolorchange;

import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    Keke_Crop crop;

    @Before
    public void launch() {
        // Set before the activity is built, since the crop screen reads it when it starts.
        Keke_Utill.cropBmp = Photos.gradient(240, 160);
        crop = Robolectric.buildActivity(Keke_Crop.class).setup().visible().get();
        // The photo is fitted to the crop view 500 ms after the start.
        Photos.idle(500);
    }

    void assertStarted(Class<?> screen) {
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        assertTrue(crop.isFinishing());
    }

    @Test
    public void doneHandsOnThePixelsUnderTheDraggedSquare() {
        View cropView = crop.findViewById(R.id.CropImageView);
        // The bitmap the crop view shows, read after the fit.
        Bitmap shown = Keke_Crop.cropBmp;
        // 240x160 fills the 320 px width: 320x213, with the square window 213 wide in its middle.
        assertEquals(320, shown.getWidth());
        assertEquals(213, shown.getHeight());
        assertEquals(shown.getWidth(), cropView.getWidth());

        // Drags the window 30 px left from the middle.
        Photos.drag(cropView, 160, 100, -30, 0);
        crop.findViewById(R.id.img_done).performClick();

        // (320 - 213) / 2 = 53, minus 30, so the window now starts at x 23.
        int left = (320 - 213) / 2 - 30;
        assertTrue(Bitmap.createBitmap(shown, left, 0, 213, 213).sameAs(Keke_Crop.CroppedBmp));
        assertStarted(Keke_Edit.class);
    }

    @Test
    public void backButtonReturnsToTheStartScreen() {
        crop.findViewById(R.id.img_back).performClick();
        assertStarted(Keke_MainActivity.class);
    }

    @Test
    public void backKeyReturnsToTheStartScreen() {
        // The system back key takes the same route as the on-screen back button.
        crop.onBackPressed();
        assertStarted(Keke_MainActivity.class);
    }
}
