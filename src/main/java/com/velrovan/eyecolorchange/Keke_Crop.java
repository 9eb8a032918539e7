/*
 * Shows the bitmap held in Keke_Utill.cropBmp in a CropImageView with a square aspect ratio and
 * passes the cropped result on to Keke_Edit. A non-cancellable progress dialog covers the delay
 * before Resize scales the bitmap to the view's laid-out size and shrinks the view to match. The
 * done button stores the crop in the static CroppedBmp and opens Keke_Edit. The back button and
 * the system back key both return to Keke_MainActivity and finish this activity.
 */
package com.velrovan.eyecolorchange;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.theartofdev.edmodo.cropper.CropImageView;

public class Keke_Crop extends AppCompatActivity {

    CropImageView cropImageView;
    ImageView img_done, img_back;
    /**
     * CroppedBmp is set by the done button and is static, so it outlives this activity. cropBmp
     * holds the scaled copy of the input.
     */
    public static Bitmap CroppedBmp, cropBmp;
    ProgressDialog pd;
    Handler handler;

    DisplayMetrics metrics;
    int screenheight, screenwidth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keke_activity_crop);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        img_done = findViewById(R.id.img_done);
        img_back = findViewById(R.id.img_back);

        // Scaled from a 1080x1920 reference screen. On 1440x2560, for example, 88 * 1440 / 1080 =
        // 117 and 88 * 2560 / 1920 = 117 px.
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        lp.width = screenwidth * 88 / 1080;
        lp.height = screenheight * 88 / 1920;
        lp.gravity = Gravity.CENTER;
        img_back.setLayoutParams(lp);

        LinearLayout.LayoutParams lp1 = (LinearLayout.LayoutParams) img_done.getLayoutParams();
        lp1.width = screenwidth * 88 / 1080;
        lp1.height = screenheight * 88 / 1920;
        lp1.gravity = Gravity.CENTER;
        img_done.setLayoutParams(lp1);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // NEW_TASK with CLEAR_TOP returns to Keke_MainActivity rather than to whichever
                // screen opened the crop.
                Intent i = new Intent(getApplicationContext(), Keke_MainActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });

        cropImageView = findViewById(R.id.CropImageView);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);

        pd = new ProgressDialog(this);
        pd.setMessage("Please Wait");
        pd.setCancelable(false);
        pd.show();

        // Both arguments are the screen width, so the requested ratio is 1:1 and the crop window
        // is square.
        cropImageView.setAspectRatio(screenwidth, screenwidth);
        handler = new Handler();
        // The 500 ms delay lets cropImageView get its laid-out size, which bitmapResize reads.
        // The dialog cannot be cancelled and stays up until then.
        handler.postDelayed(new Resize(), 500);

        img_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The crop is taken from the scaled bitmap the view shows, so CroppedBmp is
                // measured in the scaled pixels, not the original's.
                CroppedBmp = cropImageView.getCroppedImage();

                Intent i = new Intent(getApplicationContext(), Keke_Edit.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
            }
        });
    }

    // Scales the bitmap to fit inside the crop view while keeping its aspect ratio.
    public Bitmap bitmapResize(Bitmap imageBitmap) {
        int imageViewWidth = cropImageView.getWidth();
        int imageViewHeight = cropImageView.getHeight();
        int imageWidth = imageBitmap.getWidth();
        int imageheight = imageBitmap.getHeight();
        // Worked example: the view is 1080x1500 and the bitmap is 3000x4000, so the portrait
        // branch gives newWidth = 3000 * 1500 / 4000 = 1125. That exceeds 1080, so the height
        // becomes 1500 * 1080 / 1125 = 1440 and the result is 1080x1440.
        if (imageWidth >= imageheight) {
            int newHeight = imageheight * imageViewWidth / imageWidth;
            if (newHeight > imageViewHeight) {
                imageViewWidth = imageViewWidth * imageViewHeight / newHeight;
            } else
                imageViewHeight = newHeight;
        } else {
            int newWidth = imageWidth * imageViewHeight / imageheight;
            if (newWidth > imageViewWidth) {
                imageViewHeight = imageViewHeight * imageViewWidth / newWidth;
            } else
                imageViewWidth = newWidth;
        }
        return Bitmap.createScaledBitmap(imageBitmap, imageViewWidth,
                imageViewHeight, true);
    }

    public class Resize implements Runnable {

        @Override
        public void run() {

            // The input must be set in Keke_Utill.cropBmp before this activity starts.
            cropBmp = Keke_Utill.cropBmp;
            cropBmp = bitmapResize(cropBmp);
            pd.dismiss();

            // The view shrinks to the scaled bitmap and is pinned to the top, so the crop area has
            // no empty border.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) cropImageView.getLayoutParams();
            lp.width = cropBmp.getWidth();
            lp.height = cropBmp.getHeight();
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            cropImageView.setLayoutParams(lp);

            cropImageView.setImageBitmap(cropBmp);

        }
    }

    @Override
    public void onBackPressed() {

        Intent i = new Intent(getApplicationContext(), Keke_MainActivity.class);
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        finish();
    }
}
