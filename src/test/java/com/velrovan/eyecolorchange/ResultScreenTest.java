/*
 * Checks Keke_Edit's result screen, opened on a 240x240 gradient so each pixel shown tells which
 * photo point it comes from. Tint checks blend a lens drawable's colour over the gradient's iris
 * colours at a given alpha and compare that with what the result view draws. Other tests drive the
 * opacity bar, drags, a pinch, the eye mode dialog, the compare and delete buttons and the back
 * paths between screens.
 */
package com.velrovan.eyecolorchange;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solvimex.detector.ResultView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The result view shows the 240x240 photo 4/3 larger, centred in 320x376: the irises, at (80, 120)
 * and (160, 120) of the photo, stand at (107, 188) and (213, 188). A lens tints them at the
 * opacity bar's alpha, 160 at first.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultScreenTest {

    /**
     * Gradient colours at the photo points the iris pixels show: 107 x 3/4 = 80.25 gives x 80, 213
     * x 3/4 = 159.75 gives x 159, and (188 - 28) x 3/4 = 120 gives y.
     */
    static final int LEFT_IRIS = Color.rgb(80, 120, 100), RIGHT_IRIS = Color.rgb(159, 120, 100);
    Keke_Edit edit;
    View result;

    @Before
    public void openResultScreen() {
        edit = Photos.resultScreen(Photos.gradient(240, 240));
        result = Photos.child(edit, R.id.edit_view);
    }

    int lens(int drawable) {
        // The drawable's pixel at (100, 100) stands as the lens colour the tints are blended from.
        return BitmapFactory.decodeResource(edit.getResources(), drawable).getPixel(100, 100);
    }

    static int blend(int lens, int photo, int alpha) {
        // Each channel mixes by alpha out of 255 and rounds down: a lens red of 200 over 80 at
        // alpha 160 gives (200 x 160 + 80 x 95) / 255 = 155.
        return Color.rgb((Color.red(lens) * alpha + Color.red(photo) * (255 - alpha)) / 255,
                (Color.green(lens) * alpha + Color.green(photo) * (255 - alpha)) / 255,
                (Color.blue(lens) * alpha + Color.blue(photo) * (255 - alpha)) / 255);
    }

    void assertIrises(int left, int right) {
        Photos.assertColor(left, Photos.pixel(result, 107, 188), 3);
        Photos.assertColor(right, Photos.pixel(result, 213, 188), 3);
    }

    void assertTinted(int lens, boolean left, boolean right) {
        // 160 is the opacity bar's starting alpha; an untinted eye must show the bare gradient.
        assertIrises(left ? blend(lens, LEFT_IRIS, 160) : LEFT_IRIS, right ? blend(lens, RIGHT_IRIS, 160) : RIGHT_IRIS);
    }

    void openCategory(int category) {
        ((ViewGroup) edit.findViewById(R.id.eyes_lens_option)).getChildAt(category).performClick();
    }

    @Test
    public void pickedLensTintsBothIrises() {
        assertEquals(View.VISIBLE, edit.findViewById(R.id.fragments_frame).getVisibility());
        assertTinted(lens(R.drawable.eye1_00), true, true);

        openCategory(1);
        ViewGroup lenses = edit.findViewById(R.id.eyes_lens);
        // The second category holds eight lenses; the fourth is expected to be eye2_03.
        assertEquals(8, lenses.getChildCount());
        lenses.getChildAt(3).performClick();
        assertTinted(lens(R.drawable.eye2_03), true, true);
    }

    @Test
    public void opacityBarSetsTheTintsAlpha() {
        View bar = edit.findViewById(R.id.opacity_bar);
        // A move alone, with no down first, sets the bar: at the top the alpha is full and the
        // irises take the lens colour, at the bottom it is zero and they show the photo.
        Photos.touch(bar, MotionEvent.ACTION_MOVE, 5, 0);
        int lens = lens(R.drawable.eye1_00);
        assertIrises(lens, lens);
        Photos.touch(bar, MotionEvent.ACTION_MOVE, 5, bar.getHeight());
        assertIrises(LEFT_IRIS, RIGHT_IRIS);
    }

    @Test
    public void dragPansThePhotoAndKeepsItsCentreInTheView() {
        Photos.drag(result, 160, 188, 40, 0);
        // The centre moves 40 / (4/3) = 30 px of the photo: its left edge is now at 30.
        Photos.assertColor(Color.rgb(3, 120, 100), Photos.pixel(result, 35, 188), 1);
        Photos.drag(result, 160, 188, 1000, 0);
        // The centre stops at the view's right edge, 320: the left edge at 160.
        assertEquals(0, Photos.pixel(result, 150, 188));
        Photos.assertColor(Color.rgb(3, 120, 100), Photos.pixel(result, 165, 188), 1);
    }

    /** A 720x720 photo, fitted into the view at 4/9: below the zoom-out floor of 1/2. */
    static ResultView largePhoto() {
        return (ResultView) Photos.child(Photos.resultScreen(Photos.halves(720, 720)), R.id.edit_view);
    }

    @Test
    public void redrawsKeepTheTint() {
        ResultView view = largePhoto();
        Photos.draw(view);
        // The copy keeps the first result; if each draw blended the lens in again, later draws
        // would drift from it and sameAs would fail.
        Bitmap first = view.image.copy(Bitmap.Config.ARGB_8888, false);
        Photos.draw(view);
        Photos.draw(view);
        assertTrue(first.sameAs(view.image));
    }

    @Test
    public void pinchEnlargesAPhotoFittedBelowHalf() {
        ResultView view = largePhoto();
        // Fitted at 4/9 the photo is 320 px tall, from y 28 to 348, so y 10 is empty.
        assertEquals(0, Photos.pixel(view, 100, 10));
        // The span grows from 200 to 400 px in 21 events; the enlarged photo then reaches y 10,
        // where x 100 is in its red half.
        Photos.pinch(view, 200, 400);
        Photos.assertColor(Color.RED, Photos.pixel(view, 100, 10), 8);
    }

    @Test
    public void aViewMadeAgainGetsTheCategoryStrip() {
        FragmentManager fragments = edit.getSupportFragmentManager();
        Fragment fragment = fragments.findFragmentByTag(Keke_Edit.RESULT_SCREEN_FRAGMENT_TAG);
        // Detaching and attaching the fragment rebuilds its view, which must get all nine
        // categories again.
        fragments.beginTransaction().detach(fragment).commitNow();
        fragments.beginTransaction().attach(fragment).commitNow();
        assertEquals(9, ((ViewGroup) edit.findViewById(R.id.eyes_lens_option)).getChildCount());
    }

    void chooseEyeMode(int row, int checked) {
        edit.findViewById(R.id.mode).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ImageView check = dialog.findViewById(checked);
        // The check drawable must mark the mode in use before the new row is tapped.
        assertEquals(R.drawable.check, shadowOf(check.getDrawable()).getCreatedFromResId());
        dialog.findViewById(row).performClick();
        assertTrue(!dialog.isShowing());
    }

    @Test
    public void eyeModeDialogTintsLeftRightOrBoth() {
        int lens = lens(R.drawable.eye1_00);
        // Modes go both, left, right, both, so each call also checks the previous choice.
        chooseEyeMode(R.id.layout_left_eyes, R.id.img_both_eyes);
        assertTinted(lens, true, false);
        chooseEyeMode(R.id.layout_right_eyes, R.id.img_left_eyes);
        assertTinted(lens, false, true);
        chooseEyeMode(R.id.layout_both_eyes, R.id.img_right_eyes);
        assertTinted(lens, true, true);
    }

    @Test
    public void compareAndDeleteClearTheLens() {
        int lens = lens(R.drawable.eye1_00);
        // Compare shows the photo bare while on and brings the lens back when tapped again; delete
        // removes it.
        edit.findViewById(R.id.compare).performClick();
        assertTinted(lens, false, false);
        edit.findViewById(R.id.compare).performClick();
        assertTinted(lens, true, true);
        edit.findViewById(R.id.img_delete).performClick();
        assertTinted(lens, false, false);
    }

    @Test
    public void adjustReturnsToTheEyeViewsAndBackComesBack() {
        edit.findViewById(R.id.adjust_eyes).performClick();
        assertEquals(View.VISIBLE, edit.findViewById(R.id.eyes_view_frame).getVisibility());
        assertEquals(View.GONE, edit.findViewById(R.id.fragments_frame).getVisibility());
        // Back from the eye views returns to the result screen.
        edit.onBackPressed();
        assertEquals(View.GONE, edit.findViewById(R.id.eyes_view_frame).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.fragments_frame).getVisibility());
    }

    @Test
    public void backLeavesTheLensStripForTheCategories() {
        View categories = edit.findViewById(R.id.main_cat), strip = edit.findViewById(R.id.rel_eye_lens);
        openCategory(4);
        assertEquals(View.GONE, categories.getVisibility());
        assertEquals(View.VISIBLE, strip.getVisibility());
        edit.onBackPressed();
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(View.GONE, strip.getVisibility());

        openCategory(4);
        // The strip's back button does what the system back does.
        edit.findViewById(R.id.back).performClick();
        assertEquals(View.VISIBLE, categories.getVisibility());
        assertEquals(View.GONE, strip.getVisibility());
    }

    @Test
    public void exitDialogYesReturnsToTheStartScreen() {
        edit.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.yes), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Photos.idle(0);
        Intent start = shadowOf(edit).getNextStartedActivity();
        assertEquals(Keke_MainActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(edit.isFinishing());
    }
}
