package com.velrovan.eyecolorchange;

import android.graphics.Color;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import com.solvimex.detector.EyeView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/**
 * Each 320x188 eye view shows a 39x23 crop of the 240x240 photo, 8.2 times larger, from (56, 108)
 * for the left eye and (135, 108) for the right. On the left one the iris centre stands at
 * (195, 97), its radius is 65 px with the handle at (260, 97), and the lid points at (130, 32),
 * (260, 32), (130, 162) and (260, 162).
 */
@RunWith(RobolectricTestRunner.class)
public class EyeShapingTest {

    Keke_Edit edit;
    View left, right;

    @Before
    public void openEyeViews() {
        edit = Photos.eyeViews(Photos.gradient(240, 240));
        left = Photos.child(edit, R.id.left_eye);
        right = Photos.child(edit, R.id.right_eye);
    }

    static void assertDot(int color, View view, float x, float y) {
        Photos.assertColor(color, Photos.pixel(view, x, y), 8);
    }

    @Test
    public void eachViewShowsItsEye() {
        assertEquals(View.GONE, edit.findViewById(R.id.face_detection).getVisibility());
        assertEquals(View.VISIBLE, edit.findViewById(R.id.eyes_view_frame).getVisibility());
        Photos.assertColor(Color.rgb(58, 110, 100), Photos.pixel(left, 20, 20), 1);
        Photos.assertColor(Color.rgb(137, 110, 100), Photos.pixel(right, 20, 20), 1);
    }

    @Test
    public void draggedCentreTakesTheLidPointsAlong() {
        Photos.drag(left, 195, 97, 40, 20);
        assertDot(Color.GREEN, left, 235, 117);
        assertNotEquals(Color.GREEN, Photos.pixel(left, 195, 97));
        assertDot(Color.RED, left, 170, 52);
    }

    @Test
    public void radiusHandleGrowsTheIrisButNeverBelowTheCentreDot() {
        Photos.drag(left, 260, 97, 20, 0);
        assertDot(Color.GREEN, left, 280, 97);
        assertDot(Color.RED, left, 110, 12);

        Photos.drag(left, 280, 97, -1000, 0);
        assertDot(Color.GREEN, left, 280, 97);
    }

    @Test
    public void lidPointsStayInTheirHalfOfTheCircle() {
        Photos.drag(left, 130, 32, 0, -10);
        assertDot(Color.RED, left, 130, 32);
        Photos.drag(left, 130, 32, 0, 30);
        assertDot(Color.RED, left, 130, 62);

        Photos.drag(left, 130, 162, 0, 10);
        assertDot(Color.RED, left, 130, 162);
        Photos.drag(left, 130, 162, 0, -40);
        assertDot(Color.RED, left, 130, 122);
        assertNotEquals(Color.RED, Photos.pixel(left, 130, 162));
    }

    @Test
    @Config(qualifiers = "xhdpi")
    public void lidCurveBulgesAsFarAsTheMask() {
        // The mask's 25 dp bulge is 50 px here, so the top curve peaks 25 px above points 1 and 2.
        EyeView eye = (EyeView) left;
        assertDot(Color.RED, left, (eye.point1.x + eye.point2.x) / 2, eye.point1.y - 25);
    }
}
