/*
 * Lets the user decorate the bitmap read from Keke_Edit.tempBit with emoji stickers, text stickers
 * and an overlay image, then flattens the result and saves it as a JPEG. During creation the
 * bitmap is scaled to fit img_main by a delayed Resize task, and relative_main, img_main and
 * img_over are all sized to that scaled bitmap. Stickers and text stickers are added as child
 * views of relative_mask and tracked in two static lists, with at most one of each kind in edit
 * mode at a time. The done button turns edit mode off, copies relative_main's drawing cache into a
 * new bitmap and passes it to store. store writes the file and opens Keke_Share_Activity with its
 * path.
 */
package com.velrovan.eyecolorchange;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.solvimex.adapter.Keke_OverLayAdapter;
import com.solvimex.adapter.Keke_StickerAdapter;
import com.solvimex.sticker.Keke_StickerView;
import com.solvimex.sticker.Keke_TextSticker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Keke_AddTextSticker extends AppCompatActivity {

    /**
     * Decoded emoji bitmaps in the same order as sticker_arr, so getSticker(pos) and the sticker
     * adapter share indexes 0 to 18.
     */
    public ArrayList<Bitmap> stickerList;
    Bitmap bmp;
    ImageView img_main, img_over, img_overlay, img_sticker, img_text, img_back, img_done;
    RelativeLayout relative_main, relative_sticker, relative_mask;

    RelativeLayout.LayoutParams lp1;
    DisplayMetrics metrics;
    /**
     * Static and recreated in every onCreate, so views from an earlier instance of this activity
     * are dropped from the list.
     */
    public static ArrayList<View> mViews_stickers;
    /**
     * The sticker view currently in edit mode; it stays null until the first sticker is added
     * through setCurrentEdit.
     */
    Keke_StickerView mCurrentView;
    public static ArrayList<View> mViews_TextSticker;
    Keke_TextSticker text_currentView;

    Handler handler = new Handler();
    int screenheight, screenwidth;

    RecyclerView rcv_sticker, rcv_overlay;

    /**
     * Record which tray is open. Each click handler sets both flags, so at most one is true at a
     * time.
     */
    boolean is_sticker = false, is_overlay = false;

    static int[] sticker_arr = {
            R.drawable.emoji_01, R.drawable.emoji_02, R.drawable.emoji_03, R.drawable.emoji_04,
            R.drawable.emoji_05,
            R.drawable.emoji_06, R.drawable.emoji_07, R.drawable.emoji_08, R.drawable.emoji_09,
            R.drawable.emoji_10,
            R.drawable.emoji_11, R.drawable.emoji_12, R.drawable.emoji_13, R.drawable.emoji_14,
            R.drawable.emoji_15,
            R.drawable.emoji_16, R.drawable.emoji_17, R.drawable.emoji_18, R.drawable.emoji_19
    };

    /**
     * Index 0 is a placeholder that setOverLay never loads; it only clears img_over, which keeps
     * adapter positions equal to array indexes.
     */
    static int[] overlay_arr = {
            R.drawable.none, R.drawable.overlay_01, R.drawable.overlay_02, R.drawable.overlay_03, R.drawable.overlay_04, R.drawable.overlay_05,
            R.drawable.overlay_06, R.drawable.overlay_07, R.drawable.overlay_08, R.drawable.overlay_09, R.drawable.overlay_10, R.drawable.overlay_11,
            R.drawable.overlay_12, R.drawable.overlay_13, R.drawable.overlay_14, R.drawable.overlay_15,
    };

    /**
     * Request code used to recognise the Keke_Edit_Text result in onActivityResult.
     */
    private static final int TEXT = 111;

    RelativeLayout relative_content, relative_overlay;
    String path;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keke_activity_text_sticker);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        metrics = getResources().getDisplayMetrics();
        screenheight = metrics.heightPixels;
        screenwidth = metrics.widthPixels;

        relative_content = findViewById(R.id.relative_content);
        rcv_sticker = findViewById(R.id.rcv_sticker);
        rcv_overlay = findViewById(R.id.rcv_overlay);
        relative_overlay = findViewById(R.id.relative_overlay);
        relative_main = findViewById(R.id.relative_main);
        relative_sticker = findViewById(R.id.relative_sticker);
        relative_mask = findViewById(R.id.relative_mask);
        img_main = findViewById(R.id.img_main);
        img_over = findViewById(R.id.img_over);
        img_sticker = findViewById(R.id.img_sticker);
        img_text = findViewById(R.id.img_text);
        img_overlay = findViewById(R.id.img_overlay);
        img_back = findViewById(R.id.img_back);
        img_done = findViewById(R.id.img_done);

        // Sizes are scaled from a 1080x1920 reference screen. On 720x1280, for example, 88 * 720 /
        // 1080 = 58 px wide and 88 * 1280 / 1920 = 58 px high. Back and done share this one params
        // object.
        LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) img_back.getLayoutParams();
        llp.width = screenwidth * 88 / 1080;
        llp.height = screenheight * 88 / 1920;
        llp.gravity = Gravity.CENTER;
        img_back.setLayoutParams(llp);
        img_done.setLayoutParams(llp);

        // A 200x180 tool button on the reference screen. On a 1080x1920 screen it keeps exactly
        // those pixels.
        LinearLayout.LayoutParams llp1 = (LinearLayout.LayoutParams) img_sticker.getLayoutParams();
        llp1.width = screenwidth * 200 / 1080;
        llp1.height = screenheight * 180 / 1920;
        llp1.gravity = Gravity.CENTER;
        img_sticker.setLayoutParams(llp1);
        img_text.setLayoutParams(llp1);
        img_overlay.setLayoutParams(llp1);

        // Spans the full width and takes 220/1920 of the screen height.
        RelativeLayout.LayoutParams rllp = (RelativeLayout.LayoutParams) relative_content.getLayoutParams();
        rllp.width = screenwidth * 1080 / 1080;
        rllp.height = screenheight * 220 / 1920;
        rllp.addRule(RelativeLayout.CENTER_IN_PARENT);
        relative_content.setLayoutParams(rllp);

        // The stickers are decoded here, before any tray click, because the sticker adapter is
        // handed stickerList.
        getStickerBmp();

        mViews_stickers = new ArrayList<View>();
        mViews_TextSticker = new ArrayList<View>();

        // bmp starts as the unscaled shared bitmap, and Resize later replaces it with the scaled
        // copy. getSticker and addTextSticker size relative_mask from bmp, so they rely on Resize
        // having run.
        bmp = Keke_Edit.tempBit;

        new SetBitmap().execute();

        img_sticker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The first tap opens the sticker tray and closes the overlay tray. A second tap
                // closes both trays.
                if (!is_sticker) {
                    is_sticker = true;
                    is_overlay = false;

                    relative_overlay.setVisibility(View.GONE);
                    relative_sticker.setVisibility(View.VISIBLE);
                } else {
                    is_sticker = false;
                    is_overlay = false;

                    relative_sticker.setVisibility(View.GONE);
                    relative_overlay.setVisibility(View.GONE);
                }

                // The adapter and layout manager are rebuilt on every tap, including the tap that
                // closes the tray.
                Keke_StickerAdapter mAdapter = new Keke_StickerAdapter(Keke_AddTextSticker.this, stickerList);
                rcv_sticker.setAdapter(mAdapter);

                LinearLayoutManager layoutManager = new LinearLayoutManager(Keke_AddTextSticker.this, LinearLayoutManager.HORIZONTAL, false);
                rcv_sticker.setLayoutManager(layoutManager);

            }
        });

        img_overlay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!is_overlay) {
                    is_overlay = true;
                    is_sticker = false;

                    relative_overlay.setVisibility(View.VISIBLE);
                    relative_sticker.setVisibility(View.GONE);
                } else {
                    is_overlay = false;
                    is_sticker = false;

                    relative_sticker.setVisibility(View.GONE);
                    relative_overlay.setVisibility(View.GONE);
                }

                Keke_OverLayAdapter mAdapter = new Keke_OverLayAdapter(Keke_AddTextSticker.this, overlay_arr);
                rcv_overlay.setAdapter(mAdapter);

                LinearLayoutManager layoutManager = new LinearLayoutManager(Keke_AddTextSticker.this, LinearLayoutManager.HORIZONTAL, false);
                rcv_overlay.setLayoutManager(layoutManager);
            }
        });

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        img_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both trays are closed before the text editor opens, so neither is showing when
                // the text sticker comes back.
                is_overlay = false;
                is_sticker = false;

                relative_sticker.setVisibility(View.GONE);
                relative_overlay.setVisibility(View.GONE);

                Intent i = new Intent(Keke_AddTextSticker.this, Keke_Edit_Text.class);
                startActivityForResult(i, TEXT);
            }
        });

        img_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Edit mode is turned off on both current views before the drawing cache is built,
                // so the capture shows the stickers in their non-edit state.
                if (mCurrentView != null) {
                    mCurrentView.setInEdit(false);
                }

                if (text_currentView != null) {
                    text_currentView.setInEdit(false);
                }
                relative_sticker.setVisibility(View.GONE);
                relative_overlay.setVisibility(View.GONE);

                // The cache holds relative_main at its laid-out size, which Resize set to bmp's
                // dimensions. createBitmap copies it before it is stored.
                relative_main.setDrawingCacheEnabled(true);
                relative_main.buildDrawingCache();
                store(Bitmap.createBitmap(relative_main.getDrawingCache()));

                // Resets the shared overlay and background positions in Keke_Utill. These run
                // after store has already called finish.
                Keke_Utill.overlay_pos = 0;
                Keke_Utill.bg_pos = 0;
            }
        });
    }

    // Scales the bitmap to fit inside img_main while keeping its aspect ratio.
    public Bitmap bitmapResize(Bitmap imageBitmap) {
        int imageViewWidth = img_main.getWidth();
        int imageViewHeight = img_main.getHeight();
        int imageWidth = imageBitmap.getWidth();
        int imageheight = imageBitmap.getHeight();
        // Worked example: img_main is 1000x800 and the bitmap is 2000x1000, giving newHeight =
        // 1000 * 1000 / 2000 = 500, which fits, so the result is 1000x500. A 1000x1000 bitmap
        // gives newHeight 1000 > 800, so the width becomes 1000 * 800 / 1000 = 800 and the result
        // is 800x800. The view must already be laid out, because createScaledBitmap rejects a 0
        // width or height.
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

    /**
     * Decodes all 19 drawables at once into a fresh list, replacing any earlier list.
     */
    public void getStickerBmp() {

        stickerList = new ArrayList<>();
        for (int i = 0; i < sticker_arr.length; i++) {
            stickerList.add(BitmapFactory.decodeResource(getResources(), sticker_arr[i]));
        }

    }

    /**
     * Position 0 clears img_over. Any other position loads overlay_arr[overlay_pos]; a position
     * outside 0 to 15 throws ArrayIndexOutOfBoundsException.
     */
    public void setOverLay(int overlay_pos) {
        if (overlay_pos == 0) {
            img_over.setImageResource(0);
        } else {
            img_over.setImageResource(overlay_arr[overlay_pos]);
        }
    }

    /**
     * Builds a sticker view from stickerList.get(pos), wires its delete, edit and bring-to-top
     * callbacks, adds it to relative_mask and makes it the current sticker.
     */
    public void getSticker(int pos) {

        final Keke_StickerView stickerView = new Keke_StickerView(this);
        stickerView.setStickerBitmap(stickerList.get(pos));
        stickerView.setOperationListener(new Keke_StickerView.OperationListener() {
            // Removes the view from both the tracking list and the layout.
            public void onDeleteClick() {
                mViews_stickers.remove(stickerView);
                relative_mask.removeView(stickerView);
            }

            // Moves edit mode from the previous current sticker to the tapped one.
            public void onEdit(final Keke_StickerView stickerView) {
                mCurrentView.setInEdit(false);
                mCurrentView = stickerView;
                mCurrentView.setInEdit(true);
            }

            @Override
            public void onTop(Keke_StickerView stickerView) {
                // Moves the sticker to the end of mViews_stickers. Only the list order changes;
                // relative_mask's child order is left as it was.
                int position = mViews_stickers.indexOf(stickerView);
                Keke_StickerView stickerTemp = (Keke_StickerView) mViews_stickers.remove(position);
                mViews_stickers.add(mViews_stickers.size(), stickerTemp);
            }
        });
        // relative_mask is resized to bmp on every add, and the same params object is passed to
        // addView, so each sticker view is laid out at the picture's size.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) relative_mask.getLayoutParams();
        lp.width = bmp.getWidth();
        lp.height = bmp.getHeight();
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relative_mask.setLayoutParams(lp);

        relative_mask.addView(stickerView, lp);
        mViews_stickers.add(stickerView);
        setCurrentEdit(stickerView);
    }

    /**
     * Keeps at most one sticker in edit mode. Text stickers use the separate overload below, so
     * one sticker and one text sticker can both be in edit mode at once.
     */
    private void setCurrentEdit(Keke_StickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        mCurrentView = stickerView;
        stickerView.setInEdit(true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The shared Keke_Utill positions are reset to -1 for any result from the text screen. A
        // text sticker is added only on RESULT_OK.
        if (requestCode == TEXT) {
            Keke_Utill.bg_pos = -1;
            Keke_Utill.ptn_pos = -1;
            System.gc();
            if (resultCode == Activity.RESULT_OK) {
                addTextSticker();
            }
        }

    }

    /**
     * Follows the same steps as getSticker, but takes its bitmap from the static
     * Keke_Edit_Text.textSticker and uses the text-sticker list and current view.
     */
    private void addTextSticker() {
        final Keke_TextSticker stickerView = new Keke_TextSticker(this);
        stickerView.setStickerBitmap(Keke_Edit_Text.textSticker);
        stickerView.setOperationListener(new Keke_TextSticker.OperationListener() {
            public void onDeleteClick() {
                mViews_TextSticker.remove(stickerView);
                relative_mask.removeView(stickerView);
            }

            public void onEdit(final Keke_TextSticker stickerView) {
                text_currentView.setInEdit(false);
                text_currentView = stickerView;
                text_currentView.setInEdit(true);
            }

            @Override
            public void onTop(Keke_TextSticker stickerView) {
                // Only the order of mViews_TextSticker changes; relative_mask's child order is
                // left as it was.
                int position = mViews_TextSticker.indexOf(stickerView);
                Keke_TextSticker stickerTemp = (Keke_TextSticker) mViews_TextSticker.remove(position);
                mViews_TextSticker.add(mViews_TextSticker.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) relative_mask.getLayoutParams();
        lp.width = bmp.getWidth();
        lp.height = bmp.getHeight();
        lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        relative_mask.setLayoutParams(lp);

        relative_mask.addView(stickerView, lp);
        mViews_TextSticker.add(stickerView);
        setCurrentEdit(stickerView);
    }


    private void setCurrentEdit(Keke_TextSticker stickerView) {
        if (text_currentView != null) {
            text_currentView.setInEdit(false);
        }
        text_currentView = stickerView;
        stickerView.setInEdit(true);
    }

    private void store(Bitmap bm) {
        // The folder is named after the app_name string under the external storage root and is
        // created if missing.
        File path = new File(Environment.getExternalStorageDirectory(), getResources().getString(R.string.app_name));
        if (!path.exists()) {
            path.mkdirs();
        }
        // The name comes from the current time in milliseconds. A file that already has that name
        // is deleted first.
        String imgname = "IMG_" + System.currentTimeMillis() + ".jpg";

        File f = new File(path, imgname);
        if (f.exists()) {
            f.delete();
        }

        FileOutputStream fOut = null;
        try {
            fOut = new FileOutputStream(f);
            // Writes a JPEG at quality 100. The media scan broadcast is sent whether or not
            // compression succeeded, but the share screen opens only when it did, with the
            // absolute path in the "ImagePath" extra.
            boolean compressed = bm.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(f)));
            if (compressed) {
                Intent i = new Intent(Keke_AddTextSticker.this, Keke_Share_Activity.class);
                i.putExtra("ImagePath", f.getAbsolutePath());
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(i);
                finish();
                Toast.makeText(getApplicationContext(), "Image Saved in " + getResources().getString(R.string.app_name), Toast.LENGTH_SHORT).show();
            }
            // The stream is flushed and closed after the share activity has been started. A
            // failure here is only logged.
            try {
                fOut.flush();
                fOut.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_SHORT).show();
        }

    }



    /**
     * Shows a progress dialog while doInBackground posts Resize to the UI-thread handler.
     * onPostExecute dismisses the dialog as soon as doInBackground returns, which is right after
     * the post and not after Resize has run.
     */
    public class SetBitmap extends AsyncTask<Void, Void, Void> {
        ProgressDialog pd;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new ProgressDialog(Keke_AddTextSticker.this);
            pd.setMessage("Please Wait");
            pd.show();

        }

        @Override
        protected Void doInBackground(Void... params) {

            // handler was created with the activity on the UI thread, so Resize runs there even
            // though it is posted from the background thread. The 500 ms delay gives img_main time
            // to be laid out, since bitmapResize reads its width and height.
            handler.postDelayed(new Resize(), 500);

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (pd.isShowing()) {
                pd.dismiss();
            }
        }
    }

    /**
     * Replaces bmp with its scaled copy, then sizes relative_main, img_main and img_over to it
     * before showing it.
     */
    public class Resize implements Runnable {

        @Override
        public void run() {

            bmp = bitmapResize(bmp);

            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) relative_main.getLayoutParams();
            lp.width = bmp.getWidth();
            lp.height = bmp.getHeight();
            lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            relative_main.setLayoutParams(lp);

            // img_main and img_over share this params object, so the overlay gets the picture's
            // size and is centred the same way.
            RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) img_main.getLayoutParams();
            lp1.width = bmp.getWidth();
            lp1.height = bmp.getHeight();
            lp1.addRule(RelativeLayout.CENTER_IN_PARENT);
            img_main.setLayoutParams(lp1);
            img_over.setLayoutParams(lp1);

            img_main.setImageBitmap(bmp);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
