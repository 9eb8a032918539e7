/*
 * Checks Keke_Edit_Text: Done with typed text must draw it into the static textSticker bitmap and
 * finish with RESULT_OK, while blank text must show a toast, leave the sticker null and keep the
 * screen open until Back cancels it.
 */
package com.velrovan.eyecolorchange;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditTextTest {

    Keke_Edit_Text text;

    @Before
    public void launch() {
        // textSticker is static, so it is cleared before each launch; otherwise an earlier test's
        // bitmap would outlive it.
        Keke_Edit_Text.textSticker = null;
        text = Robolectric.buildActivity(Keke_Edit_Text.class).setup().get();
    }

    @Test
    public void typedTextBecomesABitmapAndResultOk() {
        ((EditText) text.findViewById(R.id.edit_text)).setText("Hello");
        text.findViewById(R.id.img_done).performClick();

        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(text).getResultCode());
        // White letters outlined in black, running from edge to edge of a bitmap just big enough.
        Bitmap sticker = Keke_Edit_Text.textSticker;
        int first = -1, last = -1;
        boolean white = false, black = false;
        for (int x = 0; x < sticker.getWidth(); x++) {
            int p = sticker.getPixel(x, sticker.getHeight() / 2);
            white |= p == Color.WHITE;
            // Opaque with red under 100 counts as the dark outline.
            black |= Color.alpha(p) == 255 && Color.red(p) < 100;
            if (Color.alpha(p) > 0) {
                // first keeps the leftmost painted pixel, last the rightmost.
                first = first < 0 ? x : first;
                last = x;
            }
        }
        // Painted pixels within 8 px of both edges mean the bitmap is cut close to the text.
        assertTrue(first >= 0 && first < 8 && last > sticker.getWidth() - 8);
        assertTrue(white && black);
    }

    @Test
    public void noTextGivesNoResult() {
        ((EditText) text.findViewById(R.id.edit_text)).setText("  ");
        text.findViewById(R.id.img_done).performClick();
        assertFalse(text.isFinishing());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        assertEquals(null, Keke_Edit_Text.textSticker);

        text.findViewById(R.id.img_back).performClick();
        assertTrue(text.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(text).getResultCode());
    }
}
