/*
 * Shows a picture loaded from the path in the "img" extra and lets the user pick one of six mirror
 * looks from a horizontal strip, redrawing the preview on each choice. setImage turns a position
 * into a bitmap: position 0 is the untouched image, positions 1 to 4 go through getReflactedImg
 * with a flag from effects choosing top-bottom or side-by-side stacking, and position 5 goes
 * through Reflection and overlay for a blurred, rippled reflection. The save menu item runs
 * DownloadImageTask, which snapshots the on-screen layout, overwrites the source file with it as
 * PNG, triggers media scans and opens the share screen. An OK result from that screen is passed
 * back to this activity's caller, and finalBitmap, set once Glide finishes, is the shared source
 * for every effect.
 */
package boy.noCrop.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import boy.Advertize.AdManager;
import boy.Advertize.LoadAds;
import boy.noCrop.adapter.MirrorGridAdapter;
import boy.noCrop.utils.DividerItemDecoration;
import boy.nsoft.photoeditor.R;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.InterstitialAd;
import com.wang.avi.AVLoadingIndicatorView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Random;

public class MirrorActivity extends AppCompatActivity {


    public String imgPath;
    RecyclerView gridMirrorFrame;
    Bitmap finalBitmap, ResultBitmap;
    ImageView iv_mov;
    LoadAds loadAds;
    boolean isVertical = true;
    LinearLayoutManager mLayoutManager;
    Toolbar toolbar;
    /**
     * One flag per strip position, passed as the area argument of getReflactedImg: true stacks the
     * mirrored copy below the image, false puts it beside it.
     */
    ArrayList<Boolean> effects = new ArrayList<>();
    AVLoadingIndicatorView img_save_loader;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mirror);

        loadAds = new LoadAds(getApplicationContext());
        init();
    }

    public void init() {

        // Fills effects as false, true, true, false, false, false, so positions 1 and 2 stack
        // vertically and 3 and 4 horizontally; this must happen before the adapter is built, since
        // the adapter receives this same list.
        for (int i = 0; i < 6; i++) {
            if (i == 0) {
                effects.add(false);
            } else if (i == 1 || i == 2) {
                effects.add(true);
            } else {
                effects.add(false);
            }
        }


        // doInBackground later writes the saved picture back to this path, so saving only succeeds
        // when it names a writable file.
        imgPath = getIntent().getStringExtra("img");

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("Mirror");

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MirrorActivity.this.finish();
            }
        });

        iv_mov = findViewById(R.id.iv_mov);
        img_save_loader = findViewById(R.id.img_save_loader);
        gridMirrorFrame = findViewById(R.id.gridMirrorFrame);

        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        gridMirrorFrame.setLayoutManager(mLayoutManager);
        gridMirrorFrame.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));

        // Memory and disk caching are both off, so the file is decoded fresh each time. The strip
        // gets its adapter only inside this callback, after finalBitmap is set, which setImage
        // depends on.
        Glide.with(this).load(imgPath).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap bitmap, GlideAnimation anim) {
                finalBitmap = bitmap;
                iv_mov.setImageBitmap(bitmap);
                gridMirrorFrame.setAdapter(new MirrorGridAdapter(MirrorActivity.this, effects, imgPath));
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_save, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.iv_apply) {
            // The ad decision runs right after the task is started and does not wait for the save
            // to finish.
            new DownloadImageTask().execute();
            LoadAdsInstitlRandom();
        }
        return true;
    }

    void LoadAdsInstitlRandom() {
        Random rand = new Random();

        // Show an interstitial roughly one time in three.
        int n = rand.nextInt(3);

        // nextInt(3) returns 0, 1 or 2, so only one value of three leads on. When no loaded ad is
        // available, AdManager.createAd is called instead of showing one, and any exception from
        // this block is ignored.
        if (n == 1) {

            InterstitialAd interstitialAd = AdManager.getAd();
            try {
                if (interstitialAd != null) {
                    if (interstitialAd.isLoaded()) {
                        interstitialAd.show();
                    } else {
                        AdManager.createAd(MirrorActivity.this);
                    }
                } else {
                    AdManager.createAd(MirrorActivity.this);
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Renders the layout on the UI thread, then writes the PNG, requests media scans and opens
     * ShareImg_Activity with request code 2. The returned bitmap is null when the write failed.
     */
    public class DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Filled on the UI thread in onPreExecute and read in doInBackground; AsyncTask runs
         * onPreExecute first, so it is set by then.
         */
        Bitmap cachedBitmap;

        @Override
        protected void onPreExecute() {
            img_save_loader.show();

            // Drawing happens here rather than in doInBackground because views are drawn on the UI
            // thread. The snapshot takes the layout's current pixel size, so the saved PNG matches
            // what the screen shows rather than finalBitmap's resolution.
            RelativeLayout layout = findViewById(R.id.rl_content_root);
            cachedBitmap = Bitmap.createBitmap(
                    layout.getWidth(), layout.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(cachedBitmap);

            // The background is painted first, with white as the fallback, so areas the views
            // leave transparent come out white in the saved file.
            Drawable bgDrawable = layout.getBackground();
            if (bgDrawable != null) {
                bgDrawable.draw(canvas);
            } else {
                canvas.drawColor(Color.WHITE);
            }
            layout.draw(canvas);
        }

        @Override
        protected Bitmap doInBackground(String... arg0) {

            File file = new File(imgPath);
            // The PNG goes to a temporary file first, so a failed write leaves the picture as it was.
            File temp = new File(imgPath + ".tmp");

            // PNG is lossless, so the quality value of 100 has no effect on the output.
            try (OutputStream out = new FileOutputStream(temp)) {
                cachedBitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                out.flush();
            } catch (Exception e) {
                e.printStackTrace();
                temp.delete();
                return null;
            }

            // The original file is only removed after the temporary file was written completely,
            // and the temporary file then takes its name.
            if (file.exists()) {
                file.delete();
            }
            temp.renameTo(file);

            // The file is announced three ways: a direct scan of its path, a broadcast for the
            // external storage root chosen by API level, and a scan broadcast for the file's own
            // URI.
            MediaScannerConnection.scanFile(
                    MirrorActivity.this,
                    new String[]{
                            file.getPath()
                    },
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {

                        @Override
                        public void onScanCompleted(String path, Uri uri) {

                        }
                    });

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // enforce media scan after exporting the picture

                Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.parse("file://" + Environment.getExternalStorageDirectory());
                mediaScanIntent.setData(contentUri);
                MirrorActivity.this.sendBroadcast(mediaScanIntent);

            } else {

                MirrorActivity.this.sendBroadcast(
                        new Intent(
                                Intent.ACTION_MEDIA_MOUNTED,
                                Uri.parse("file://" + Environment.getExternalStorageDirectory())
                        )
                );

            }

            MirrorActivity.this.sendBroadcast(
                    new Intent(
                            Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                            Uri.fromFile(new File(file.getAbsolutePath()))
                    )
            );

            // Request code 2 is the one onActivityResult checks, and the share screen receives the
            // same path that was just overwritten.
            Intent shareIntent = new Intent(MirrorActivity.this, ShareImg_Activity.class);
            shareIntent.putExtra("img", imgPath);
            startActivityForResult(shareIntent, 2);

            // A non-null return is the success signal that onPostExecute tests.
            return cachedBitmap;

        }

        @Override
        protected void onPostExecute(Bitmap result) {
            img_save_loader.hide();
            if (result == null) {
                Toast.makeText(MirrorActivity.this, getString(R.string.toast_save_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Builds a bitmap twice the input's size along one axis, with the input at the origin and a
     * flipped copy filling the second half. Example: a 400x300 input with effect 1 and area true
     * gives 400x600 with the upside-down copy starting at y 300; effect 3 with area false gives
     * 800x300 with the left-right copy starting at x 400. Effects outside 1 to 4 leave the matrix
     * as identity, so the copy is not flipped.
     */
    public Bitmap getReflactedImg(Bitmap originalImage, int effect, boolean area) {

        final int reflectionGap = 0;

        int width = originalImage.getWidth();
        int height = originalImage.getHeight();
        Log.e("original image height", "" + height);

        Matrix matrix = new Matrix();
        if (effect == 1) {
            // Flip vertically
            matrix.preScale(1, -1);
        } else if (effect == 2) {
            // Flip vertically
            matrix.preScale(1, -1);
        } else if (effect == 3) {
            // Flip horizontally
            matrix.preScale(-1, 1);
        } else if (effect == 4) {
            // Flip horizontally
            matrix.preScale(-1, 1);
        }

        // Both branches build the same flipped copy; area only changes where that copy is placed
        // further down.
        Bitmap mirror = null;
        if (area) {
            mirror = Bitmap.createBitmap(originalImage, 0, 0, width, height, matrix, false);
        } else {
            mirror = Bitmap.createBitmap(originalImage, 0, 0, width, height, matrix, false);
        }

        Log.e("original reflaction", "" + mirror.getHeight());


        Bitmap bitMapWithReflection;

        // Create a new bitmap twice as tall (vertical) or twice as wide (horizontal) to fit the reflection
        if (area) {
            // reflectionGap is 0, so the gap rectangle drawn below has zero size and the copy sits
            // flush against the original.
            bitMapWithReflection = Bitmap.createBitmap(width, (height + height + reflectionGap), Bitmap.Config.ARGB_8888);
        } else {
            bitMapWithReflection = Bitmap.createBitmap(width + width, height, Bitmap.Config.ARGB_8888);
        }

        Log.e("original both height", "" + bitMapWithReflection.getHeight());

        // Create a new Canvas with the bitmap that's big enough for
        // the image plus gap plus reflection
        Canvas canvas = new Canvas(bitMapWithReflection);
        // Draw in the original image

        canvas.drawBitmap(originalImage, 0, 0, null);


        // Draw in the gap
        Paint defaultPaint = new Paint();
        if (area) {
            canvas.drawRect(0, height, width, height + reflectionGap, defaultPaint);
        } else {
            canvas.drawRect(width, 0, width + reflectionGap, height, defaultPaint);
        }

        // Draw in the reflection
        if (area) {
            canvas.drawBitmap(mirror, 0, height + reflectionGap, null);
        } else {
            canvas.drawBitmap(mirror, width + reflectionGap, 0, null);
        }
        // DST_IN keeps the existing pixels scaled by the paint's alpha; the default paint is
        // opaque, so the reflected half keeps its full alpha.
        Paint paintMask = new Paint();
        paintMask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // Mask the reflected area
        if (area) {
            canvas.drawRect(0, height, width, bitMapWithReflection.getHeight(), paintMask);
        } else {
            canvas.drawRect(width, 0, bitMapWithReflection.getWidth(), height, paintMask);
        }
        Log.e("original both height", "" + bitMapWithReflection.getHeight());
        return bitMapWithReflection;
    }

    /**
     * Maps a strip position to the preview. Positions 2 and 4 flip the source first, and
     * getReflactedImg then flips the copy back, so for 2 the upside-down image is on top and the
     * upright one below, and for 4 the mirrored image is on the left and the original on the
     * right. Positions 1 and 3 use finalBitmap as it is. Positions above 5 would read past the six
     * entries of effects.
     */
    public void setImage(int pos) {
        if (pos == 0) {
            iv_mov.setImageBitmap(finalBitmap);
        } else if (pos == 5) {

            Bitmap reflection = Reflection(finalBitmap);
            iv_mov.setImageBitmap(reflection);

        } else if (pos == 2) {

            Matrix matrix = new Matrix();
            // Flip vertically
            matrix.preScale(1, -1);

            Bitmap FlippedMirror = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
            // Only this branch stores its result in ResultBitmap; the others hand the bitmap
            // straight to the view.
            ResultBitmap = getReflactedImg(FlippedMirror, pos, effects.get(pos));
            iv_mov.setImageBitmap(ResultBitmap);
        } else if (pos == 4) {

            Matrix matrix = new Matrix();
            matrix.preScale(-1, 1);
            Bitmap FlippedMirror = Bitmap.createBitmap(finalBitmap, 0, 0, finalBitmap.getWidth(), finalBitmap.getHeight(), matrix, true);
            iv_mov.setImageBitmap(getReflactedImg(FlippedMirror, pos, effects.get(pos)));
        } else {

            iv_mov.setImageBitmap(getReflactedImg(finalBitmap, pos, effects.get(pos)));
        }
    }

    /**
     * Example with a 400x300 input: the flipped copy shrinks to 50x37 (integer division drops the
     * remainder), grows back to 400x296, which softens detail, and is then scaled to 400x225,
     * three quarters of the height, before the ripple is added. The result is 400x600, with the
     * original on top and the reflection in rows 300 to 525. Rows 525 to 600 stay transparent
     * because a new ARGB_8888 bitmap starts clear. Inputs under 8 pixels in either dimension give
     * a zero size at the shrink step, which createScaledBitmap rejects.
     */
    public Bitmap Reflection(Bitmap originalImage) {

        int width = originalImage.getWidth();
        int height = originalImage.getHeight();

        Matrix matrix = new Matrix();
        matrix.preScale(1, -1);

        // Create a Bitmap with the flip matrix applied to it.
        Bitmap flipped = Bitmap.createBitmap(originalImage, 0, 0, width,
                height, matrix, false);

        // Downscale and upscale to blur the reflection, then add the ripple overlay
        Bitmap shrunk = Bitmap.createScaledBitmap(flipped, (flipped.getWidth() / 8), (flipped.getHeight() / 8), true);
        Bitmap blurred = Bitmap.createScaledBitmap(shrunk, (shrunk.getWidth() * 8), (shrunk.getHeight() * 8), true);
        blurred = overlay(Bitmap.createScaledBitmap(blurred, width, height - (height / 4), true));


        Bitmap bitMapWithReflection = Bitmap.createBitmap(width, (height + height), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(bitMapWithReflection);
        canvas.drawBitmap(originalImage, 0, 0, null);

        Paint defaultPaint = new Paint();
        canvas.drawRect(0, height, width, height, defaultPaint);

        canvas.drawBitmap(blurred, 0, height, null);

        Paint paintMask = new Paint();
        paintMask.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        canvas.drawRect(0, height, width, bitMapWithReflection.getHeight(), paintMask);

        return bitMapWithReflection;

    }

    /**
     * Draws the ripple drawable on top of the input after stretching it to the input's size, so
     * the ripple's own transparency decides how much of the input shows through. The output takes
     * the ripple's pixel config, not the input's.
     */
    private Bitmap overlay(Bitmap bitmap) {
        Bitmap ripple = BitmapFactory.decodeResource(getResources(), R.drawable.rip);

        ripple = Bitmap.createScaledBitmap(ripple, bitmap.getWidth(), bitmap.getHeight(), true);

        Bitmap bmOverlay = Bitmap.createBitmap(ripple.getWidth(), ripple.getHeight(), ripple.getConfig());
        Canvas canvas = new Canvas(bmOverlay);
        canvas.drawBitmap(bitmap, new Matrix(), null);
        canvas.drawBitmap(ripple, new Matrix(), null);

        return bmOverlay;
    }

    /**
     * Only an OK result for request code 2, the share screen, is handled. The activity then closes
     * and passes OK to whoever opened it, adding iseffect true only when the share screen returned
     * data.
     */
    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2) {
            if (data != null) {

                Intent i = new Intent();
                i.putExtra("iseffect", true);
                setResult(RESULT_OK, i);
                finish();

            } else {
                setResult(RESULT_OK);
                finish();
            }
        }
    }
}
