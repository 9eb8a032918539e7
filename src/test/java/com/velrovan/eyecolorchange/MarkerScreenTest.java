/*
 * Checks Keke_Edit's marker screen on a 240x240 gradient, whose pixel colours tell which photo
 * point a view pixel shows: where the two markers start, how a dragged marker moves and is
 * stopped, how a drag elsewhere pans the photo, and what the back dialog's buttons do.
 */
package com.velrovan.eyecolorchange;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/**
 * The 240x240 photo stands centred in the 320x376 marker view, at (40, 68); with no face found
 * the markers stand at (80.4, 120) and (159.6, 120) of the photo. A marker is a ring 24 to 32 px
 * from its centre.
 */
@RunWith(RobolectricTestRunner.class)
public class MarkerScreenTest {

    static final int RING = 0xFF00E676;
    Keke_Edit edit;
    View markers;

    @Before
    public void launch() {
        edit = Photos.markerScreen(Photos.gradient(240, 240));
        markers = Photos.child(edit, R.id.face_detection_view);
    }

    @Test
    public void markersStartWhereNoFaceFoundPutsThem() {
        assertEquals(View.VISIBLE, edit.findViewById(R.id.face_detection).getVisibility());
        // Adding 28 lands midway in the ring, right of each marker's centre: 40 + 80.4 + 28 =
        // 148.4.
        Photos.assertColor(RING, Photos.pixel(markers, 40 + 80.4f + 28, 68 + 120), 8);
        Photos.assertColor(RING, Photos.pixel(markers, 40 + 159.6f + 28, 68 + 120), 8);
        // View (160, 188) shows photo (120, 120), the gradient's rgb(120, 120, 100), with no ring
        // over it.
        Photos.assertColor(Color.rgb(120, 120, 100), Photos.pixel(markers, 40 + 120, 68 + 120), 1);
    }

    @Test
    public void draggedMarkerMovesAndStopsAtTheEdge() {
        Photos.drag(markers, 40 + 80.4f, 68 + 120, -20, 30);
        Photos.assertColor(RING, Photos.pixel(markers, 40 + 60.4f - 28, 68 + 150), 8);
        // Where the ring's top used to be, view (120.4, 160) shows photo (80, 92) again.
        Photos.assertColor(Color.rgb(80, 92, 100), Photos.pixel(markers, 40 + 80.4f, 68 + 120 - 28), 1);

        // A move that would take it past the photo's left edge is refused.
        Photos.drag(markers, 40 + 60.4f, 68 + 150, -200, 0);
        // The ring stays put: the whole move is refused, not cut short at the edge.
        Photos.assertColor(RING, Photos.pixel(markers, 40 + 60.4f - 28, 68 + 150), 8);
    }

    @Test
    public void dragOffTheMarkersPansThePhoto() {
        // View (75, 93) shows photo (35, 25); after the (30, 20) pan it shows photo (5, 5).
        Photos.assertColor(Color.rgb(35, 25, 100), Photos.pixel(markers, 75, 93), 1);
        Photos.drag(markers, 60, 90, 30, 20);
        Photos.assertColor(Color.rgb(5, 5, 100), Photos.pixel(markers, 75, 93), 1);
    }

    @Test
    public void backAsksAndGoBackReopensTheCropScreen() {
        edit.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(edit.getString(R.string.go_back), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText());

        // The negative button only closes the dialog.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        Photos.idle(0);
        assertFalse(dialog.isShowing());

        edit.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Photos.idle(0);
        Intent crop = shadowOf(edit).getNextStartedActivity();
        assertEquals(Keke_Crop.class.getName(), crop.getComponent().getClassName());
    }
}
