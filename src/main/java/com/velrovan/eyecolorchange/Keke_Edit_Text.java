/*
 * Collects a line of text and, on done, renders it to a bitmap, stores it in the static
 * textSticker and finishes with RESULT_OK. Back finishes with no result set, so the caller sees a
 * cancelled result and textSticker keeps its earlier value.
 */
package com.velrovan.eyecolorchange;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.solvimex.detector.Global;

/**
 * Turns the typed text into a bitmap, handed back to Keke_AddTextSticker through the static
 * textSticker.
 */
public class Keke_Edit_Text extends AppCompatActivity {

    /**
     * Static so that it outlives this activity; the caller reads it after a RESULT_OK result.
     */
    public static Bitmap textSticker;
    EditText edit_text;
    ImageView img_back, img_done;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keke_activity_edit_text);

        edit_text = findViewById(R.id.edit_text);
        img_back = findViewById(R.id.img_back);
        img_done = findViewById(R.id.img_done);

        img_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        img_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = edit_text.getText().toString();
                // Empty or whitespace-only text is refused with a toast, and the screen stays
                // open.
                if (text.trim().length() == 0) {
                    Toast.makeText(Keke_Edit_Text.this, "Type some text first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Stored before setResult and finish, so it is ready when the caller handles the
                // result.
                textSticker = textBitmap(text);
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    /**
     * Draws the text white with a black outline, readable on any photo, into a bitmap just big
     * enough for it.
     */
    Bitmap textBitmap(String text) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // Text is 36 dp with a 3 dp outline. The outline width also serves as padding, so the
        // stroke, which reaches past the glyphs, stays inside the bitmap.
        paint.setTextSize(Global.dpToPx(this, 36));
        paint.setStrokeWidth(Global.dpToPx(this, 3));
        float pad = paint.getStrokeWidth();
        Paint.FontMetrics fm = paint.getFontMetrics();

        // Width is the measured advance plus padding on both sides. Height is descent minus the
        // negative ascent, plus padding above and below.
        Bitmap bitmap = Bitmap.createBitmap((int) Math.ceil(paint.measureText(text) + 2 * pad),
                (int) Math.ceil(fm.descent - fm.ascent + 2 * pad), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The black outline is drawn first and the white fill over it, so the face covers the
        // inner half of the stroke.
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.BLACK);
        // A baseline at pad - ascent puts the top of the ascent exactly at pad.
        canvas.drawText(text, pad, pad - fm.ascent, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.WHITE);
        canvas.drawText(text, pad, pad - fm.ascent, paint);
        return bitmap;
    }
}
