/*
 * Starts the flow: each button, once Utility.checkPermission allows it, starts the gallery picker
 * or the camera for a result, using request codes from Keke_Edit. onActivityResult decodes the
 * photo sampled toward the screen size and turned upright, stores it in Keke_Utill.cropBmp and
 * opens Keke_Crop. A camera photo goes through temp_file on external storage, and the same file is
 * read back.
 */
package com.velrovan.eyecolorchange;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solvimex.detector.Utility;

import java.io.File;
import java.io.IOException;

/**
 * The start screen: a photo from the gallery or the camera goes to Keke_Crop through
 * Keke_Utill.cropBmp.
 */
public class Keke_MainActivity extends AppCompatActivity {

    ImageView img_gallery, img_camera;
    DisplayMetrics metrics;
    int screenheight, screenwidth;
    /**
     * Where the camera writes its photo; built in onCreate from external storage.
     */
    File temp_file;
    String tempFile = "/temp_eye_color.jpg";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keke_activity_main);

        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
        temp_file = new File(Environment.getExternalStorageDirectory(), tempFile);

        img_gallery = findViewById(R.id.img_gallery);
        img_camera = findViewById(R.id.img_camera);

        // Sized from the 1080x1920 reference, as Keke_Edit sizes its Next buttons; both buttons
        // share this params object.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_gallery.getLayoutParams();
        // For example, a 720x1280 screen gives buttons of 300x86 with 13 px margins above and
        // below, because integer division truncates 86.67 and 13.33.
        lp.width = screenwidth * 450 / 1080;
        lp.height = screenheight * 130 / 1920;
        lp.setMargins(0, screenheight * 20 / 1920, 0, screenheight * 20 / 1920);
        img_gallery.setLayoutParams(lp);
        img_camera.setLayoutParams(lp);

        img_gallery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When checkPermission returns false, nothing is started.
                if (Utility.checkPermission(Keke_MainActivity.this)) {
                    Intent i = new Intent(Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    startActivityForResult(i, Keke_Edit.FETCH_FROM_GALLERY);
                }
            }
        });

        img_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Utility.checkPermission(Keke_MainActivity.this)) {
                    // The camera writes the photo to temp_file, which the result reads back.
                    Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    i.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(temp_file));
                    startActivityForResult(i, Keke_Edit.FETCH_FROM_CAMERA);
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or capture leaves this screen as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        Bitmap bitmap = null;
        // Only the gallery path needs data, for its uri; the camera path reads temp_file instead.
        if (requestCode == Keke_Edit.FETCH_FROM_GALLERY && data != null) {
            try {
                // screenheight caps the longer side. For example, a 4000x3000 photo on a 1920-high
                // screen gives a factor of 0.48, so the sample size is computed for 1920x1440.
                bitmap = Keke_AdjustBitmap.getCorrectlyOrientedImage(this, data.getData(),
                        screenheight);
            } catch (IOException e) {
                // On failure bitmap stays null, so no screen is opened.
                e.printStackTrace();
            }
        } else if (requestCode == Keke_Edit.FETCH_FROM_CAMERA) {
            // Sampled toward the screen size, then turned by the file's EXIF orientation.
            Bitmap b = Keke_AdjustBitmap.decodeFile(temp_file, screenheight, screenwidth);
            bitmap = Keke_AdjustBitmap.adjustImageOrientation(temp_file, b);
        }
        // Only a decoded photo moves on to cropping.
        if (bitmap != null) {
            // Keke_Crop reads the photo from Keke_Utill.cropBmp, not from the intent.
            Keke_Utill.cropBmp = bitmap;
            startActivity(new Intent(Keke_MainActivity.this, Keke_Crop.class));
        }
    }
}
