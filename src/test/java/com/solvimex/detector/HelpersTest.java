/*
 * Checks, under Robolectric, helpers called from the screens: the Cache's scaling and its loading
 * into views, Global's fonts and dp conversion, ResizableImageView's square measure, and
 * LoadImage's sample size. A Keke_MainActivity serves as the context, and test photos are written
 * as PNGs into its cache directory and passed by file uri.
 */
package com.solvimex.detector;

import android.database.DataSetObserver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovan.eyecolorchange.Keke_MainActivity;
import com.velrovan.eyecolorchange.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/** The first commit's helpers, used as their callers use them. */
@RunWith(RobolectricTestRunner.class)
public class HelpersTest {

    /**
     * JUnit makes a new instance for each test, so each test gets its own activity.
     */
    Keke_MainActivity activity = Robolectric.buildActivity(Keke_MainActivity.class).setup().get();

    /**
     * Writes a single-colour PNG and returns its file uri string, which is the key the Cache
     * takes.
     */
    String photo(String name, int width, int height, int color) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = new File(activity.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file).toString();
    }

    @Test
    public void cacheScalesToItsWidthAndLoadsIntoTheView() throws Exception {
        // With a 100x100 cache, a 400x300 photo comes back 100 wide, keeping its ratio:
        // 300*100/400 = 75.
        Cache cache = Cache.getInstance(activity, 100, 100);
        Bitmap scaled = cache.getBitmap(photo("wide.png", 400, 300, Color.RED));
        assertEquals(100, scaled.getWidth());
        assertEquals(75, scaled.getHeight());

        final int[] notified = {0};
        // An empty adapter whose observer counts the change notifications that loadBitmap sends.
        FragmentStatePagerAdapter adapter = new FragmentStatePagerAdapter(activity.getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return new Fragment();
            }

            @Override
            public int getCount() {
                return 0;
            }
        };
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notified[0]++;
            }
        });
        ImageView view = new ImageView(activity);
        view.setLayoutParams(new ViewGroup.LayoutParams(10, 10));
        // AsyncTask work runs on the calling thread, so idling the main looper is enough for the
        // result to land.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        String key = photo("tall.png", 60, 80, Color.BLUE);

        // A miss spins the view at its wrapped size while the photo loads.
        cache.loadBitmap(key, view, activity, adapter);
        assertNotNull(view.getAnimation());
        // Runs the posted completion, which sets the photo, widens the view to MATCH_PARENT and
        // notifies the adapter once.
        ShadowLooper.idleMainLooper();
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The centre pixel of the 60x80 photo confirms that the right image arrived.
        assertEquals(Color.BLUE, shown.getPixel(30, 40));
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, view.getLayoutParams().width);
        assertEquals(1, notified[0]);

        // Then a hit fills the view at once.
        ImageView again = new ImageView(activity);
        // A hit sets the drawable within the call, with no idling, and notifies the adapter a
        // second time.
        cache.loadBitmap(key, again, activity, adapter);
        // The same Bitmap instance as the first load, so the cache returned its stored copy.
        assertEquals(shown, ((BitmapDrawable) again.getDrawable()).getBitmap());
        assertEquals(2, notified[0]);
    }

    @Test
    @Config(qualifiers = "hdpi")
    public void globalLoadsItsFontsAndTruncatesDpToPx() {
        TextView text = new TextView(activity);
        Global.setFont(activity, text);
        assertNotEquals(Typeface.DEFAULT, text.getTypeface());
        TextView sketch = new TextView(activity);
        // An application context gets a font as well as an activity context does.
        Global.setFont(activity.getApplicationContext(), sketch);
        assertNotEquals(Typeface.DEFAULT, sketch.getTypeface());
        // At hdpi, 3 dp is 4.5 px, truncated to 4.
        assertEquals(4, Global.dpToPx(activity, 3));
    }

    @Test
    public void resizableImageViewMeasuresSquare() {
        ResizableImageView view = new ResizableImageView(activity);
        view.setImageResource(R.drawable.btn_next);
        // An exact width of 200 with at most 50 in height still measures 200 high, so height
        // follows width.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(50, View.MeasureSpec.AT_MOST));
        assertEquals(200, view.getMeasuredWidth());
        assertEquals(200, view.getMeasuredHeight());
    }

    @Test
    public void sampleSizeTakesTheSmallerRoundedRatio() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // 4000/1000 = 4 and 3000/1000 = 3; the smaller ratio, 3, is taken.
        assertEquals(3, LoadImage.calculateInSampleSize(options, 1000, 1000));
        // Asking for the photo's own size gives 1, meaning no sampling.
        assertEquals(1, LoadImage.calculateInSampleSize(options, 4000, 3000));
    }
}
