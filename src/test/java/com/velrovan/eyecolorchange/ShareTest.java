/*
 * Checks the share screen: opened with a saved JPEG's path under the "ImagePath" extra, it must
 * show that image at its stored size. Tapping share must start a chooser that wraps an image/jpeg
 * ACTION_SEND whose stream is the same file.
 */
package com.velrovan.eyecolorchange;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void showsTheSavedJpegAndSendsIt() throws Exception {
        // The JPEG goes into the app's cache dir with orientation 1, the EXIF value for no
        // rotation. Its 120 by 80 size should therefore come back unchanged.
        File saved = Photos.jpeg(Photos.gradient(120, 80),
                new File(RuntimeEnvironment.getApplication().getCacheDir(), "IMG_1.jpg"), 1);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), Keke_Share_Activity.class)
                .putExtra("ImagePath", saved.getAbsolutePath());
        Keke_Share_Activity share = Robolectric.buildActivity(Keke_Share_Activity.class, open).setup().get();

        Bitmap shown = ((BitmapDrawable) ((ImageView) share.findViewById(R.id.img_main)).getDrawable()).getBitmap();
        assertEquals(120, shown.getWidth());
        assertEquals(80, shown.getHeight());

        share.findViewById(R.id.img_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent under EXTRA_INTENT, so that intent is unwrapped
        // before its action and type are checked.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The expected value is a file Uri built from the saved path. The activity must attach
        // exactly that Uri, not some other Uri for the same image.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
