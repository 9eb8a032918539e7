/*
 * Displays the JPEG whose path arrives in the "ImagePath" extra. The share button offers that same
 * file to other apps through a chooser, as an image/jpeg stream.
 */
package com.velrovan.eyecolorchange;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

/**
 * Shows the saved JPEG at the "ImagePath" extra and shares it.
 */
public class Keke_Share_Activity extends AppCompatActivity {

    ImageView img_main, img_share;
    String path;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.keke_activity_share);

        path = getIntent().getStringExtra("ImagePath");
        img_main = findViewById(R.id.img_main);
        img_share = findViewById(R.id.img_share);
        // Decoded at full size; a path that can't be decoded leaves the view empty.
        img_main.setImageBitmap(BitmapFactory.decodeFile(path));

        img_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The stream is a file uri for the same path shown above.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(path)));
                startActivity(Intent.createChooser(share, "Share image"));
            }
        });
    }
}
