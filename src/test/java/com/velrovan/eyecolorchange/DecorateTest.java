/*
 * Drives Keke_AddTextSticker under Robolectric, with a 240x240 gradient passed in through
 * Keke_Edit.tempBit. The tests add, move, resize and delete a sticker, choose and clear an
 * overlay, add typed text, and save. pickTile opens a panel and taps one of its tiles. Colours are
 * compared with small tolerances, wider on the saved JPEG.
 */
package com.velrovan.eyecolorchange;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 240x240 photo is fitted to 320x320. A sticker (emoji_02, 120x120, a square from 10 to 110)
 * starts centred, from (100, 100) to (220, 220), with its delete handle at the top-left corner and
 * its resize handle at the bottom-right one.
 */
@RunWith(RobolectricTestRunner.class)
public class DecorateTest {

    Keke_AddTextSticker deco;
    ShadowActivity shadow;
    View photo, stickers;
    int emoji;

    @Before
    public void launch() {
        // Set before launch, so any AsyncTask the screen starts runs at once.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Keke_Edit.tempBit = Photos.gradient(240, 240);
        deco = Robolectric.buildActivity(Keke_AddTextSticker.class).setup().visible().get();
        // The photo is fitted to img_main 500 ms after the start.
        Photos.idle(500);
        shadow = shadowOf(deco);
        photo = deco.findViewById(R.id.relative_main);
        stickers = deco.findViewById(R.id.relative_mask);
        // The emoji's centre pixel, which tests look for in the photo.
        emoji = BitmapFactory.decodeResource(deco.getResources(), R.drawable.emoji_02).getPixel(60, 60);
    }

    void pickTile(int panelButton, int list, int position) {
        deco.findViewById(panelButton).performClick();
        // Lets the panel lay out its tiles before a holder is looked up; idling again after the
        // tap lets the change draw.
        Photos.idle(0);
        RecyclerView tiles = deco.findViewById(list);
        tiles.findViewHolderForAdapterPosition(position).itemView.performClick();
        Photos.idle(0);
    }

    @Test
    public void stickerIsAddedMovedResizedAndDeleted() {
        pickTile(R.id.img_sticker, R.id.rcv_sticker, 1);
        assertEquals(320, photo.getWidth());
        // The centre shows the emoji, and the two corners show the red delete handle and the blue
        // resize handle.
        Photos.assertColor(emoji, Photos.pixel(photo, 160, 160), 2);
        Photos.assertColor(Color.RED, Photos.pixel(photo, 100, 100), 2);
        Photos.assertColor(Color.BLUE, Photos.pixel(photo, 220, 220), 2);

        // Moved 40 right and 30 up, the sticker spans (140, 70) to (260, 190), and its emoji
        // square spans (150, 80) to (250, 180).
        Photos.drag(stickers, 160, 160, 40, -30);
        Photos.assertColor(emoji, Photos.pixel(photo, 245, 130), 2);
        assertTrue(Photos.pixel(photo, 120, 200) != emoji);

        // The resize handle, now at (260, 190), dragged out half as far again from the centre.
        Photos.drag(stickers, 260, 190, 30, 30);
        // Scaled by 1.5 about the centre (200, 130), the emoji square reaches from 125 to 275
        // across and from 55 to 205 down, so (130, 60) lies inside it.
        Photos.assertColor(emoji, Photos.pixel(photo, 130, 60), 2);

        // After scaling, the delete handle sits at 200 - 90 = 110 across and 130 - 90 = 40 down;
        // pressing it removes the sticker from relative_mask.
        Photos.touch(stickers, MotionEvent.ACTION_DOWN, 110, 40);
        assertEquals(0, ((ViewGroup) stickers).getChildCount());
        assertTrue(Photos.pixel(photo, 200, 130) != emoji);
    }

    @Test
    public void overlayLiesOverThePhotoAndNoneClearsIt() {
        // The photo pixel before any overlay is laid.
        int plain = Photos.pixel(photo, 50, 50);
        pickTile(R.id.img_overlay, R.id.rcv_overlay, 3);
        int overlay = BitmapFactory.decodeResource(deco.getResources(), R.drawable.overlay_03).getPixel(0, 0);
        int alpha = Color.alpha(overlay);
        // The expected colour is overlay_03's pixel (0, 0) blended over the plain pixel by that
        // pixel's alpha.
        Photos.assertColor(ResultScreenTest.blend(overlay, plain, alpha), Photos.pixel(photo, 50, 50), 2);

        RecyclerView tiles = deco.findViewById(R.id.rcv_overlay);
        // Tile 0 clears the overlay and restores the exact plain pixel.
        tiles.findViewHolderForAdapterPosition(0).itemView.performClick();
        Photos.assertColor(plain, Photos.pixel(photo, 50, 50), 0);
    }

    @Test
    public void doneSavesPhotoStickerOverlayAndTextWithoutHandles() {
        pickTile(R.id.img_overlay, R.id.rcv_overlay, 3);
        // A snapshot of the photo plus overlay before the sticker, the reference for pixels the
        // sticker does not cover.
        Bitmap under = Photos.draw(photo);
        pickTile(R.id.img_sticker, R.id.rcv_sticker, 1);
        // Dragged 90 right and 90 down, the sticker spans (190, 190) to (310, 310).
        Photos.drag(stickers, 160, 160, 90, 90);

        deco.findViewById(R.id.img_text).performClick();
        // The text screen is built from the intent the decorate screen started for a result, and
        // its result is then fed back by hand.
        Intent typing = shadow.getNextStartedActivityForResult().intent;
        Keke_Edit_Text text = Robolectric.buildActivity(Keke_Edit_Text.class, typing).setup().get();
        ((EditText) text.findViewById(R.id.edit_text)).setText("Hi");
        // Stores Keke_Edit_Text.textSticker before the result is delivered.
        text.findViewById(R.id.img_done).performClick();
        shadow.receiveResult(typing, Activity.RESULT_OK, null);
        Photos.idle(0);

        deco.findViewById(R.id.img_done).performClick();
        Intent share = shadow.getNextStartedActivity();
        assertEquals(Keke_Share_Activity.class.getName(), share.getComponent().getClassName());
        File saved = new File(share.getStringExtra("ImagePath"));
        assertTrue(saved.getName().endsWith(".jpg"));
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // Saved at the on-screen size of the photo, 320 wide.
        assertEquals(320, jpeg.getWidth());

        Photos.assertColor(under.getPixel(20, 20), jpeg.getPixel(20, 20), 6);
        Photos.assertColor(emoji, jpeg.getPixel(250, 250), 8);
        // No delete handle at the sticker's corner, no frame round it.
        Photos.assertColor(under.getPixel(190, 190), jpeg.getPixel(190, 190), 12);
        // Just inside the sticker's top edge at y 190, where the frame would run.
        Photos.assertColor(under.getPixel(250, 191), jpeg.getPixel(250, 191), 12);
        // Counts near-white pixels in the middle of the photo, around where a new sticker is
        // centred, to show that the text was drawn.
        int white = 0;
        for (int y = 130; y < 190; y++) {
            for (int x = 120; x < 200; x++) {
                int p = jpeg.getPixel(x, y);
                if (Color.red(p) > 230 && Color.green(p) > 230 && Color.blue(p) > 230) {
                    white++;
                }
            }
        }
        assertTrue("white text pixels: " + white, white > 40);
    }
}
