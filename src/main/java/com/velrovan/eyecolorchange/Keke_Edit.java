/*
 * Runs the eye-editing screen as three stages inside one activity: a face-detector frame where eye
 * markers are placed on the photo, an eye frame with one zoomed view per eye, and a fragments
 * frame that holds the result screen. A photo arrives as Keke_Crop.CroppedBmp at creation, or
 * through activity results, and is held in tempBit. It becomes fetchedImage only when the result
 * screen is built, or when getSavedImage reopens a saved edit. Each stage feeds the next: detector
 * centres and eye distance build the two EyeViews, and their masks and full-image centres build
 * Keke_Edit_Fragment. onBackPressed picks the stage to return to from the frames' visibility and
 * whether the result fragment exists.
 */
package com.velrovan.eyecolorchange;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvimex.detector.CPointF;
import com.solvimex.detector.Cache;
import com.solvimex.detector.EyeView;
import com.solvimex.detector.FaceDetectorView;
import com.solvimex.detector.SavedImageInfo;
import com.solvimex.others.Keke_Image;
import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.io.ObjectInputStream;

public class Keke_Edit extends AppCompatActivity implements View.OnClickListener {
    /**
     * Preference keys in the "setting" file: 0, the default, means that stage has not been reached
     * yet, and 1 means it has.
     */
    static String first_detector_view = "first_dector_view";
    static String first_eye_view = "first_eye_view";
    DisplayMetrics metrics;
    ImageView firstNext, secondNext;
    FaceDetectorView view;
    Keke_Image image;
    public static final int FETCH_FROM_CAMERA = 2;
    public static final int FETCH_FROM_GALLERY = 1;
    public static final int FETCH_FROM_SOCIAL = 3;
    /**
     * FIRST_TOKEN separates the saved photo URIs inside the URI_PATH preference string;
     * getSavedImage splits on it and picks one piece by index.
     */
    public static final String FIRST_TOKEN = "!";
    public static final String SECOND_TOKEN = ":";
    public static final String URI_PATH = "uri_path";
    Uri tempUri, imageUri;
    FrameLayout faceDetectionFrame, fragmentsFrame, eyesFrame;
    RelativeLayout faceDetectionRelative;
    public EyeView leftEyeView;
    EyeView rightEyeView;
    LinearLayout leftEyeLinear, rightEyeLinear;
    /**
     * Full-image eye centres filled by getSavedImage and read by showEyeView, which also takes the
     * eye distance as rightx - leftx.
     */
    float leftx, rightx, lefty, righty;
    Keke_Edit_Fragment resultFragment;
    public Bitmap fetchedImage;
    public static final String RESULT_SCREEN_FRAGMENT_TAG = "result_screen_fragment_tag";
    SharedPreferences.Editor editor;
    SharedPreferences sharedRead;
    Dialog helpDialog;
    ImageButton help1, help2;
    ImageView imageView;
    View.OnClickListener clickListener;
    /**
     * Static so that it outlives this instance: the latest photo from any source, which is copied
     * into fetchedImage only when s_next is pressed.
     */
    public static Bitmap tempBit;
    /**
     * Request code for Keke_Crop, whose cropped photo is read back from the static
     * Keke_Crop.CroppedBmp rather than from the result Intent.
     */
    public static int CROP_IMAGE = 444;
    /**
     * width and height come from the default display; the detector uses the full width and 80% of
     * height, and each eye view uses half of that area.
     */
    int height, width;
    int screenheight, screenwidth;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keke_activity_edit);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;
        // bindView must run before init, because init's eyeDetection reads the preferences, frames
        // and sizes that bindView sets up.
        bindView();
        init();
        addListener();
    }

    private void bindView() {
        sharedRead = getSharedPreferences("setting", MODE_PRIVATE);
       editor = getSharedPreferences("setting", MODE_PRIVATE)
                .edit();
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        height = dm.heightPixels;

        width = dm.widthPixels;
        faceDetectionFrame = findViewById(R.id.face_detection);
        eyesFrame = findViewById(R.id.eyes_view_frame);
        faceDetectionRelative = findViewById(R.id.face_detection_view);
        leftEyeLinear = findViewById(R.id.left_eye);
        rightEyeLinear = findViewById(R.id.right_eye);
        firstNext = findViewById(R.id.f_next);
        secondNext = findViewById(R.id.s_next);
        fragmentsFrame = findViewById(R.id.fragments_frame);
        // The help that the first crop result shows: the marker to drag, and what to do with it.
        imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.switcher_markers_eye);
        helpDialog = new AlertDialog.Builder(this).setTitle(R.string.adjust_markers)
                .setMessage(R.string.help_msg).setView(imageView).setNegativeButton(R.string.ok, new OK()).create();
        // Button size scales from a 1080x1920 layout with integer division: on a 720x1280 screen
        // it is 720*450/1080 = 300 wide and 1280*130/1920 = 86 high. Both buttons get the same
        // params object.
        RelativeLayout.LayoutParams nextParams = (RelativeLayout.LayoutParams) firstNext
                .getLayoutParams();
        nextParams.width = (screenwidth) * 450 / 1080;
        nextParams.height = (screenheight) * 130 / 1920;
        nextParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        firstNext.setLayoutParams(nextParams);
        secondNext.setLayoutParams(nextParams);
    }

    private void init() {


        fragmentsFrame.setVisibility(View.VISIBLE);

        // With no cropped photo no detector is built and the fragments frame stays visible, so the
        // back key reaches onBackPressed's final branch.
        if (Keke_Crop.CroppedBmp != null) {
            fetchedImage = Keke_Crop.CroppedBmp;
            tempBit = fetchedImage;
            eyeDetection(tempBit);
        }
    }

    private void addListener() {
        firstNext.setOnClickListener(this);
        secondNext.setOnClickListener(this);

    }

    public void eyeDetection(Bitmap bitmap) {
        fragmentsFrame.setVisibility(View.INVISIBLE);
        faceDetectionFrame.setVisibility(View.VISIBLE);
        // Marks the detector as seen without showing helpDialog. onActivityResult shows the dialog
        // only while this flag is still 0.
        if (sharedRead.getInt(first_detector_view, 0) == 0) {
            editor.putInt(first_detector_view, 1);
            editor.commit();
        }


        // Both the image and the detector use width by 80% of height. Old children are removed
        // first so the frame holds only one detector.
        image = new Keke_Image(this, width, (int) (height * .8f), bitmap);
        view = new FaceDetectorView(this, width, (int) (height * .8f), image);
        if (faceDetectionRelative.getChildCount() > 0)
            faceDetectionRelative.removeAllViews();
        faceDetectionRelative.addView(view);
    }

    @SuppressLint("WrongConstant")
    void showEyeView() {
        faceDetectionFrame.setVisibility(View.GONE);
        eyesFrame.setVisibility(View.VISIBLE);
        // Rebuilds the eye views from the centres that getSavedImage stored, not from a detector,
        // so it is only meaningful after getSavedImage has run.
        leftEyeView = new EyeView(this, width, (int) (height * .8f * .5f), fetchedImage);
        leftEyeView.setCx(leftx);
        leftEyeView.setCy(lefty);
        leftEyeView.setEyeDistance(rightx - leftx);
        leftEyeView.setBitmaps();
        if (leftEyeLinear.getChildCount() > 0)
            leftEyeLinear.removeAllViews();
        leftEyeLinear.addView(leftEyeView);

        rightEyeView = new EyeView(this, width, (int) (height * .8f * .5f), fetchedImage);
        rightEyeView.setCx(rightx);
        rightEyeView.setCy(righty);
        rightEyeView.setEyeDistance(rightx - leftx);
        rightEyeView.setBitmaps();
        if (rightEyeLinear.getChildCount() > 0)
            rightEyeLinear.removeAllViews();
        rightEyeLinear.addView(rightEyeView);
    }

    @SuppressLint("WrongConstant")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // A result with request code 203 is parsed by CropImage.getActivityResult. The photo
            // is decoded with its orientation fixed and scaled by screen height; on an
            // IOException, getPhoto loads it at display width instead.
            if (requestCode == 203) {
                CropImage.ActivityResult result = CropImage.getActivityResult(data);
                if (resultCode == RESULT_OK) {
                    tempUri = result.getUri();
                    try {
                        tempBit = Keke_AdjustBitmap.getCorrectlyOrientedImage(this, tempUri, screenheight);
                    } catch (IOException e) {
                        e.printStackTrace();
                        tempBit = getPhoto(tempUri);
                    }
                } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                    tempBit = fetchedImage;
                }
            }
            if (requestCode == CROP_IMAGE) {

                if (resultCode == RESULT_OK) {
                    // Keke_Crop passes its output back through the static field, so the Intent
                    // data is not read here.
                    tempBit = Keke_Crop.CroppedBmp;
                } else {
                    tempBit = fetchedImage;
                }

            }
            // Any successful result except START_MY_PHOTO rebuilds the detector from tempBit,
            // replacing the previous detector view.
            if (requestCode != Keke_Edit_Fragment.START_MY_PHOTO) {

                fragmentsFrame.setVisibility(View.INVISIBLE);
                faceDetectionFrame.setVisibility(View.VISIBLE);
                // The dialog appears only if first_detector_view is still 0, that is, if
                // eyeDetection has not set it under these preferences.
                if (sharedRead.getInt(first_detector_view, 0) == 0) {
                    helpDialog.show();
                    imageView.setVisibility(View.VISIBLE);
                    editor.putInt(first_detector_view, 1);
                    editor.commit();
                }


                // Built from tempBit, not fetchedImage, so a new photo stays pending until s_next
                // promotes it.
                image = new Keke_Image(this, width, (int) (height * .8f), tempBit);
                view = new FaceDetectorView(this, width, (int) (height * .8f), image);
                if (faceDetectionRelative.getChildCount() > 0)
                    faceDetectionRelative.removeAllViews();
                faceDetectionRelative.addView(view);

            }
        }

    }

    // extract back data after replacing image
    protected void activityResult(int requestCode, int resultCode, Intent data)
            throws IOException {

        // A cancelled START_MY_PHOTO request does nothing, and so does any other result that is
        // not RESULT_OK.
        if (resultCode == RESULT_CANCELED && requestCode == Keke_Edit_Fragment.START_MY_PHOTO)
            ;
        else if (resultCode == RESULT_OK) {
            // This requires resultFragment to exist already; only s_next and getSavedImage create
            // it.
            imageUri = resultFragment.imageUri;
            switch (requestCode) {

                // Gallery: the oriented photo is fitted by bitmapResize, handed to Keke_Crop
                // through the static Keke_Utill.cropBmp, and Keke_Crop is started. Its result
                // comes back to onActivityResult as CROP_IMAGE.
                case FETCH_FROM_GALLERY:
                    Log.d("Test", "Gallary");
                    if (data != null) {
                        tempUri = data.getData();
                        try {
                            tempBit = Keke_AdjustBitmap.getCorrectlyOrientedImage(this, tempUri, screenheight);
                            tempBit = bitmapResize(tempBit);
                            Keke_Utill.cropBmp = tempBit;

                        } catch (IOException e) {
                            e.printStackTrace();
                            // No photo was read, so the cropper is not opened.
                            break;
                        }

                        try {
                            Intent i = new Intent(Keke_Edit.this, Keke_Crop.class);
                            startActivityForResult(i, CROP_IMAGE);
                        } catch (Exception ex) {
                            Log.e("e", ex.toString());
                        }

                    }
                    break;
                // Camera: the Intent data is not read. The photo is taken from the file path of
                // tempUri, which must already be set, decoded within the screen bounds, and turned
                // upright from the file's own orientation. A null result skips cropping.
                case FETCH_FROM_CAMERA:
                    Log.d("Test", "Camera");
                    if (tempUri != null) {
                        File f = new File(tempUri.getPath());
                        Log.e("path1", f.getAbsolutePath());
                        Bitmap b = Keke_AdjustBitmap.decodeFile(f, screenheight,
                                screenwidth);
                        tempBit = Keke_AdjustBitmap.adjustImageOrientation(f, b);
                        if (tempBit != null) {
                            tempBit = bitmapResize(tempBit);
                            Keke_Utill.cropBmp = tempBit;
                            Intent i = new Intent(Keke_Edit.this, Keke_Crop.class);
                            startActivityForResult(i, CROP_IMAGE);

                        }
                    }
                    break;
                // Social: the photo is only loaded and resized into tempBit. No cropper is started
                // and Keke_Utill.cropBmp is left as it was.
                case FETCH_FROM_SOCIAL:
                    Log.d("Test", "Social");
                    if (data != null) {
                        Uri selectedImage = data.getData();
                        tempUri = data.getData();
                        if (selectedImage != null) {
                            try {
                                tempBit = Keke_AdjustBitmap.getCorrectlyOrientedImage(this, tempUri, screenheight);
                                tempBit = bitmapResize(tempBit);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        break;
                    }
                    // without data this falls through to the "6" log

                case Keke_Edit_Fragment.START_MY_PHOTO:
                    Log.d("Test", "6");
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Loads through Cache at the display width. It serves as the crop-result fallback and as the
     * loader for saved photos.
     */
    Bitmap getPhoto(Uri u) {
        return Cache.getPhoto(this, u, width);
    }

    @Override
    public View onCreateView(View parent, String name, Context context,
                             AttributeSet attrs) {
        return super.onCreateView(parent, name, context, attrs);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {

        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check keeps the bitmap from being recycled twice. A turned screen makes
        // the activity anew from Keke_Crop.CroppedBmp, so the photo is kept then.
        if (fetchedImage != null && !fetchedImage.isRecycled() && !isChangingConfigurations()) {
            fetchedImage.recycle();
        }
        System.gc();
    }

    @SuppressLint("WrongConstant")
    @Override
    public void onBackPressed() {


        // Back on the detector only asks. GO_Back opens Keke_Crop and leaves this activity on the
        // stack; OK closes the dialog.
        if (faceDetectionFrame.getVisibility() == View.VISIBLE) {
            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setTitle(R.string.adjust_markers);
            adb.setMessage(R.string.adjust_msg);
            adb.setPositiveButton(R.string.go_back, new GO_Back());
            adb.setNegativeButton(R.string.ok, new OK());
            adb.show();
        } else if (eyesFrame.getVisibility() == View.VISIBLE) {
            // When lastitem is 1, both the eye frame and the detector frame are hidden and the
            // fragments frame is left as it is.
            if (resultFragment != null && resultFragment.lastitem == 1) {
                eyesFrame.setVisibility(View.GONE);
                faceDetectionFrame.setVisibility(View.GONE);
            } else if (resultFragment == null) {
                eyesFrame.setVisibility(View.GONE);
                fragmentsFrame.setVisibility(View.GONE);
                faceDetectionFrame.setVisibility(View.VISIBLE);
            } else {
                // Otherwise back returns to the result screen that adjustEyeView hid.
                eyesFrame.setVisibility(View.GONE);
                fragmentsFrame.setVisibility(View.VISIBLE);
            }
        } else {

            // Reached when neither the detector nor the eye frame is visible: on the result screen,
            // or with no photo at all when the activity was made anew without Keke_Crop's.
            if (resultFragment != null && resultFragment.relEyeLens != null
                    && resultFragment.relEyeLens.getVisibility() == View.VISIBLE) {
                // If the result fragment's lens panel is open, it is closed through
                // showEyeLensOption before any exit prompt is offered.
                resultFragment.showEyeLensOption();
            } else {
                AlertDialog.Builder adb = new AlertDialog.Builder(this);
                adb.setTitle(R.string.exit);
                adb.setMessage(R.string.exte_msg);
                adb.setPositiveButton(R.string.yes, new YES());
                adb.setNegativeButton(R.string.no, new NO());
                adb.show();
            }
        }

    }

    @SuppressLint("WrongConstant")
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            // f_next needs a detector view, built by eyeDetection or onActivityResult. Both eye
            // views crop the detector's original bitmap around its left and right centres and
            // share element 0 of getEye_distance.
            case R.id.f_next:
                faceDetectionFrame.setVisibility(View.GONE);
                eyesFrame.setVisibility(View.VISIBLE);
                if (sharedRead.getInt(first_eye_view, 0) == 0) {
                    editor.putInt(first_eye_view, 1);
                    editor.commit();
                }
                leftEyeView = new EyeView(this, width, (int) (height * .8f * .5f),
                                view.faceDetection.image.getOriginalBitmap());
                leftEyeView.setCx(view.faceDetection.getLeftCx());
                leftEyeView.setCy(view.faceDetection.getLeftCy());
                leftEyeView.setEyeDistance(view.faceDetection
                        .getEye_distance()[0]);
                leftEyeView.setBitmaps();
                if (leftEyeLinear.getChildCount() > 0)
                    leftEyeLinear.removeAllViews();
                leftEyeLinear.addView(leftEyeView);

                rightEyeView = new EyeView(this, width, (int) (height * .8f * .5f),
                        view.faceDetection.image.getOriginalBitmap());
                rightEyeView.setCx(view.faceDetection.getRightCx());
                rightEyeView.setCy(view.faceDetection.getRightCy());
                rightEyeView.setEyeDistance(view.faceDetection
                        .getEye_distance()[0]);
                rightEyeView.setBitmaps();
                if (rightEyeLinear.getChildCount() > 0)
                    rightEyeLinear.removeAllViews();
                rightEyeLinear.addView(rightEyeView);

                break;
            // s_next promotes tempBit to fetchedImage. Each centre is made full-image by adding
            // the view's imageCx/imageCy offset, for example cx 40 plus imageCx 300 gives 340,
            // which is the same sum that getSavedImage applies to saved data.
            case R.id.s_next:
                if (tempBit != null)
                    fetchedImage = tempBit;
                imageUri = tempUri;
                System.gc();


                resultFragment = new Keke_Edit_Fragment(this, width, height);
                resultFragment.imageUri = imageUri;
                eyesFrame.setVisibility(View.GONE);
                fragmentsFrame.setVisibility(View.VISIBLE);
                resultFragment.setLeftEye(leftEyeView.getEyeMask(),
                        leftEyeView.getCx() + leftEyeView.imageCx,
                        leftEyeView.getCy() + leftEyeView.imageCy);
                resultFragment.setRightEye(rightEyeView.getEyeMask(),
                        rightEyeView.getCx() + rightEyeView.imageCx,
                        rightEyeView.getCy() + rightEyeView.imageCy);

                // The eye masks and centres are set on the fragment before the transaction is
                // committed. Pressing back pops the fragment because it is added to the back
                // stack.
                getSupportFragmentManager()
                        .beginTransaction()
                        .replace(R.id.fragments_frame, resultFragment,
                                RESULT_SCREEN_FRAGMENT_TAG).addToBackStack(null)
                        .commit();
                resultFragment.saveObjects();
                // The detector's bitmaps are released once the fragment holds the masks and
                // centres.
                if (view != null && view.faceDetection != null)
                    view.faceDetection.removeBitmaps();


                break;


        }
    }

    /**
     * Reopens the cropper without finishing this activity.
     */
    class GO_Back implements android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent i = new Intent(Keke_Edit.this, Keke_Crop.class);
            startActivity(i);
        }

    }

    /**
     * OK and NO only close their dialog.
     */
    class OK implements android.content.DialogInterface.OnClickListener {
        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    class NO implements android.content.DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }

    }

    /**
     * Opens Keke_MainActivity and finishes this activity, so pressing back does not return to it.
     */
    class YES implements android.content.DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            Intent i = new Intent(Keke_Edit.this, Keke_MainActivity.class);
            startActivity(i);
            finish();
            dialog.dismiss();
        }

    }

    @SuppressLint("WrongConstant")
    void adjustEyeView() {
        eyesFrame.setVisibility(View.VISIBLE);
        fragmentsFrame.setVisibility(View.GONE);
        if(leftEyeLinear.getChildCount()<1 || rightEyeLinear.getChildCount()<1){
            showEyeView();
        }
    }

    void getSavedImage(int index) {

        leftEyeLinear.removeAllViews();
        rightEyeLinear.removeAllViews();
        String pathsLst = sharedRead.getString(URI_PATH, "");
        String paths[] = pathsLst.split(FIRST_TOKEN);
        SavedImageInfo li = null;
        SavedImageInfo ri = null;
        String path = paths[index].replace(File.separator, "");
        try {
            ObjectInputStream leftStream = new ObjectInputStream(openFileInput(path + "left"
                    + ".txt"));
            li = (SavedImageInfo) leftStream.readObject();
            leftStream.close();


        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }
        try {
            ObjectInputStream rightStream = new ObjectInputStream(openFileInput(path + "right"
                    + ".txt"));
            ri = (SavedImageInfo) rightStream.readObject();
            rightStream.close();
        } catch (Exception ex) {
            ex.printStackTrace();
            return;
        }

        // Both objects have been read, or the entry was left unopened above. Saved
        // centres are relative to the eye view, so adding imageCx/imageCy gives full-image
        // coordinates, the same sum used when leaving the eye screen.
        fetchedImage = getPhoto(Uri.parse(paths[index]));
        leftx = li.cX + li.imageCx;
        rightx = ri.cX + ri.imageCx;
        lefty = li.cY + li.imageCy;
        righty = ri.cY + ri.imageCy;


        resultFragment = new Keke_Edit_Fragment(this, width, height);
        resultFragment.imageUri = Uri.parse(paths[index]);
        // Each mask is redrawn from the saved outline points, bitmap size and centre, since the
        // eye bitmaps themselves are not stored.
        Bitmap b = getEyeMask(li.radius, li.getPointF1(),
                li.getPointF2(), li.getPointF3(), li.getPointF4(), li.bitmapWidth,
                li.bitmapHeight, li.cX, li.cY);

        resultFragment.setLeftEye(b, leftx, lefty);

        b = getEyeMask(ri.radius, ri.getPointF1(),
                ri.getPointF2(), ri.getPointF3(), ri.getPointF4(), ri.bitmapWidth,
                ri.bitmapHeight, ri.cX, ri.cY);
        resultFragment.setRightEye(b, rightx, righty);

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragments_frame, resultFragment, RESULT_SCREEN_FRAGMENT_TAG)
                .addToBackStack(null).commit();
    }


    /**
     * Builds a round mask that is 2*radius wide, truncated to an int, so a radius of 30.7 gives 61
     * px; below 1 px createBitmap throws. The eye outline is filled black in a w by h bitmap: a
     * curve from p1 to p2 whose control point sits 24 px above their midpoint, a line to p4, a
     * curve to p3 24 px below, then back. For p1.y = p2.y = 100 the control y is (76+76)/2 = 76.
     * This bitmap is drawn onto a green disc with SRC_IN, offset by half the disc width minus cX
     * and cY so that (cX, cY) lands at the disc centre. The result is the outline clipped to the
     * disc, and transparent elsewhere.
     */
    Bitmap getEyeMask(float radius, CPointF p1, CPointF p2, CPointF p3, CPointF p4,
                      int w, int h, float cX, float cY) {
        Bitmap pathBmp = Bitmap.createBitmap(w, h,
                Bitmap.Config.ARGB_8888);
        Canvas pathBmpCanvas = new Canvas(pathBmp);
        int radiusWidth = (int) (radius * 2);
        Bitmap circleBmp = Bitmap.createBitmap(radiusWidth, radiusWidth,
                Bitmap.Config.ARGB_8888);
        Canvas circleCanvas = new Canvas(circleBmp);
        Paint circlePaint = new Paint();
        circlePaint.setColor(Color.BLACK);

        Paint circle2Paint = new Paint();
        circle2Paint.setColor(Color.GREEN);
        circleCanvas.drawCircle(circleBmp.getWidth() * .5f,
                circleBmp.getHeight() * .5f, circleBmp.getWidth() * .5f,
                circle2Paint);
        Path path = new Path();

        path.moveTo(p1.x, p1.y);
        path.quadTo((p2.x + p1.x) / 2, (p2.y - 24 + p1.y - 24) / 2, p2.x,
                p2.y);
        path.lineTo(p4.x, p4.y);
        path.quadTo((p3.x + p4.x) / 2, (p3.y + 24 + p4.y + 24) / 2, p3.x,
                p3.y);
        path.lineTo(p1.x, p1.y);


        pathBmpCanvas.drawPath(path, circlePaint);
        Paint circlePaintM = new Paint();
        circlePaintM.setXfermode(new PorterDuffXfermode(
                PorterDuff.Mode.SRC_IN));
        circleCanvas.drawBitmap(pathBmp, circleBmp.getWidth() * .5f - cX,
                circleBmp.getHeight() * .5f - cY, circlePaintM);
        return circleBmp;
    }
    /**
     * Scales the photo, keeping its aspect ratio, so that its longer side equals screenwidth in a
     * square screenwidth bound; smaller photos are enlarged. On a 1080 px screen, 4000x3000
     * becomes 1080x810, 3000x4000 becomes 810x1080, and 500x400 becomes 1080x864.
     */
    public Bitmap bitmapResize(Bitmap bitmap) {
        int width = screenwidth;
        int height = screenwidth;

        int originalWidth = bitmap.getWidth();
        int originalHeight = bitmap.getHeight();
        int resizedWidth = width;
        int resizedHeight = height;
        if (originalWidth >= originalHeight) {
            resizedHeight = (originalHeight * width) / originalWidth;
            if (resizedHeight > height) {
                resizedWidth = (resizedWidth * height) / resizedHeight;
                resizedHeight = height;
            }
        } else {
            resizedWidth = (originalWidth * height) / originalHeight;
            if (resizedWidth > width) {
                resizedHeight = (resizedHeight * width) / resizedWidth;
                resizedWidth = width;
            }
        }
        return Bitmap.createScaledBitmap(bitmap, resizedWidth,
                resizedHeight, true);
    }
    @Override
    protected void onResume() {
        super.onResume();
    }
}
