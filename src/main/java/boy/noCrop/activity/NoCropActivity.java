/*
 * Lets the user lay sticker drawables over a photo and then passes a flattened PNG of the result
 * to a later editing screen. The photo comes from Constant.SAVED_IMG_PATH plus the name in the
 * "img" extra. Toolbar items can swap it for a camera shot or a gallery pick, which goes through
 * UCrop, is copied under a new timestamped name and is reloaded by initImage. Category buttons
 * fill mlist and the adapter, and a tap on an item reaches onCallClick, which adds a sticker. The
 * menu_next and menu_doodle items run a task that calls captureImage and, if the write worked,
 * opens EffectActivity or DoodleActivity with request code 2; static flags on StickerView and
 * DrawableSticker are the shared drawing state toggled around that capture.
 */
package boy.noCrop.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import boy.Advertize.AdManager;
import boy.Advertize.LoadAds;
import boy.noCrop.AddSticker.StickerImageView;
import boy.noCrop.adapter.HairAdeptor;
import boy.noCrop.adapter.ItemCallClickLister;
import boy.noCrop.adapter.Mylist;
import boy.noCrop.utils.DividerItemDecoration;
import boy.nsoft.photoeditor.R;
import boy.nsoft.photoeditor.activity.StartActivity;
import boy.nsoft.photoeditor.utils.Constant;
import boy.nsoft.photoeditor.utils.FileUtils;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.google.android.gms.ads.InterstitialAd;
import com.myandroid.views.MultiTouchListener;
import com.wang.avi.AVLoadingIndicatorView;
import com.xiaopo.flying.sticker.DrawableSticker;
import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

public class NoCropActivity extends AppCompatActivity implements View.OnClickListener,ItemCallClickLister {
    /**
     * Static, so the count of sticker picks survives across instances of this activity within one
     * process; onCallClick raises it and resets it to 1 when an ad is tried.
     */
    public static int AdLoadCounter;
    RelativeLayout img_loadviews, footermenus;
    protected static final int SELECT_FILE = 222;
    int Emoji_size = 80, Emoji_Gap = 60;
    View img_stickers;
    /**
     * Holds the drawable ids of the category now shown, in the same order as the adapter's array,
     * so the position passed to onCallClick indexes straight into it; onResume empties it.
     */
    ArrayList<Mylist> mlist = new ArrayList<Mylist>();
    public static ArrayList<String> stickers1 = new ArrayList<String>();
    /**
     * Static file name under Constant.SAVED_IMG_PATH; init sets it from the intent,
     * startCropActivity replaces it, captureImage writes to it and both tasks pass it on.
     */
    public static String mImagename;
    /**
     * When true, onCallClick treats a position as a tint choice rather than a sticker index; the
     * hair, mustache and glass buttons set it false, while the cap and eraser buttons leave it as
     * it is.
     */
    public static boolean ColorEffect;
    RelativeLayout Footers;
    HairAdeptor hairAdeptor;
    LinearLayoutManager mLayoutManager;
    RecyclerView rec_grid_hairs;
    private StickerView stickerView;
    RecyclerView griBackground;
    ImageButton bt_select_hair, bt_select_mutche, bt_select_glass, bt_select_eraser, bt_select_flip, bt_select_color;
    StickerImageView iv_sticker;
    ImageView ivBackground, ivimg;
    Toolbar toolbar;
    int currentalpha = 21;
    LoadAds loadAds;
    /**
     * Holds the decoded and scaled camera photo so onDestroy can recycle it.
     */
    Bitmap cameraBitmap;
    Bitmap blur, original, bm;
    protected static final int REQUEST_CAMERA = 111;
    RelativeLayout mainroots;
    /**
     * Shared between the camera launch, onActivityResult and the Glide callback for a gallery
     * pick, each of which reads the file the previous step left here.
     */
    File f;
    String imagePath;
      @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nocrop2);
        mainroots = findViewById(R.id.rl_content_root);
        Footers = findViewById(R.id.mainfooter);
        img_loadviews = findViewById(R.id.img_loadviews);
        footermenus = findViewById(R.id.footermenu);
        loadAds = new LoadAds(getApplicationContext());
        iv_sticker = new StickerImageView(NoCropActivity.this);
        init();
        Initviews();

    }


    /**
     * Base name of the UCrop output in the cache directory, so every crop overwrites the same
     * SampleCropImage.png before copyFileToSavedImages copies it out.
     */
    private static final String SAMPLE_CROPPED_IMAGE_NAME = "SampleCropImage";
    private static final int REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS = 124;

    /**
     * Sets up the toolbar, finds the photo views, starts loading the photo and attaches the touch
     * listener to the photo view.
     */
    public void init() {
        mImagename = getIntent().getStringExtra("img");
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        // Walks the toolbar's direct children and gives the custom font only to the TextView whose
        // text equals the activity title, stopping at the first match.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if (view instanceof TextView) {
                TextView tv = (TextView) view;
                Typeface face = Typeface.createFromAsset(getAssets(), "fonts/DancingScript-Regular.otf");
                if (tv.getText().equals(getTitle())) {
                    tv.setTypeface(face);
                    tv.setTextSize(22);
                    break;
                }
            }
        }

        // The title is replaced with app_name only after the loop, so the match above was made
        // against the activity's own title.
        getSupportActionBar().setTitle(getResources().getString(R.string.app_name));
        img_save_loader = findViewById(R.id.img_save_loader);
        ivBackground = findViewById(R.id.ivBackground);
        ivimg = findViewById(R.id.ivimg);
        griBackground = findViewById(R.id.griBackground);
        mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        griBackground.setLayoutManager(mLayoutManager);
        initImage();
        ivimg.setOnTouchListener(new MultiTouchListener());


    }

    /**
     * Spinner shown while a capture task runs and hidden in its onPostExecute.
     */
    AVLoadingIndicatorView img_save_loader;


    /**
     * Wires the five category buttons to onClick; per the arrays chosen there, the colors button
     * lists Constant.Cap and the eraser button lists Constant.Tatoo.
     */
    void Initviews() {
        bt_select_hair = findViewById(R.id.btn_selection_hair);
        bt_select_color = findViewById(R.id.btn_selection_colors);
        bt_select_mutche = findViewById(R.id.btn_selection_mustache);
        bt_select_glass = findViewById(R.id.btn_selection_glass);
        bt_select_eraser = findViewById(R.id.btn_selection_eraser);
        stickerView = findViewById(R.id.sticker_view);

        bt_select_glass.setOnClickListener(this);
        bt_select_eraser.setOnClickListener(this);
        bt_select_hair.setOnClickListener(this);
        bt_select_color.setOnClickListener(this);
        bt_select_mutche.setOnClickListener(this);
        bt_select_eraser.setOnClickListener(this);

    }

    public void setBackground(int value) {

    }

    /**
     * Runs from init for the first photo and from copyFileToSavedImages after a crop, so each new
     * picture arrives through this method.
     */
    public void initImage() {


        // Memory and disk caching are off because captureImage and copyFileToSavedImages rewrite
        // files under this path, and a cached decode would show the old picture. The bitmap
        // arrives asynchronously, so original stays null until this callback runs.
        Glide.with(this).load(Constant.SAVED_IMG_PATH + mImagename).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                ivimg.setImageBitmap(resource);
                // Keeps the most recently loaded bitmap.
                original = resource;
            }
        });
        Glide.with(this).load(Constant.SAVED_IMG_PATH + mImagename).asBitmap().diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(final Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            }
        });


        // Clearing the StickerView here means stickers placed on an earlier photo do not stay on
        // top of a newly cropped one; any exception is ignored.
        try {
            stickerView.removeAllStickers();

        } catch (Exception e) {

        }
    }

    /**
     * Renders the main_image layout, which holds the photo and the stickers drawn over it, into an
     * ARGB_8888 bitmap of the layout's size, saves it as PNG over the file named by mImagename,
     * and returns that file or null. It reads and draws views, so it has to run on the UI thread,
     * which is why both tasks call it from onPreExecute.
     */
    private File captureImage() {
        RelativeLayout relativeLayout = findViewById(R.id.main_image);
        // Bitmap.createBitmap throws IllegalArgumentException when the layout has not been
        // measured yet and its width or height is 0; this happens before the try, so it does not
        // become a null return.
        Bitmap bitmap = Bitmap.createBitmap(relativeLayout.getWidth(),
                relativeLayout.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Drawing takes in the StickerView's current border and icon flags, so the menu handlers
        // turn them off before a capture starts.
        relativeLayout.draw(canvas);

        File cachePath = new File(Constant.SAVED_IMG_PATH);
        cachePath.mkdirs();
        File file = new File(cachePath, mImagename);
        // The PNG goes to a temporary file first, so a failed write leaves the picture as it was.
        File temp = new File(cachePath, mImagename + ".tmp");

        try (OutputStream fOut = new FileOutputStream(temp)) {
            // PNG is lossless, so the quality value 100 has no effect. A failed write is logged
            // and returns null.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (Exception e) {
            e.printStackTrace();
            temp.delete();
            return null;
        }
        // The rename replaces any earlier file of that name with the new PNG.
        temp.renameTo(file);
        // Asks the media scanner to index the written file; the completion listener does nothing.
        MediaScannerConnection.scanFile(NoCropActivity.this, new String[]{file.getPath()}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });

        return file;
    }

    @Override
    public void onClick(View view) {
        if (view == bt_select_hair) {
            ColorEffect = false;
            hairAdeptor = new HairAdeptor(NoCropActivity.this, Constant.HairStyle);
            mlist.clear();
            for (int ii = 0; ii < Constant.HairStyle.length; ii++) {
                Mylist mMylist = new Mylist();
                mMylist.setId(Constant.HairStyle[ii]);
                mlist.add(mMylist);
            }
            rec_grid_hairs = findViewById(R.id.rec_grid_hair);
            img_loadviews.setVisibility(View.VISIBLE);
            rec_grid_hairs.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            rec_grid_hairs.setLayoutManager(mLayoutManager);
            // Item decorations pile up across setAdapter calls, so without this check each tap on
            // a category would add another divider and widen the gaps between items.
            if (rec_grid_hairs.getItemDecorationCount() == 0)
                rec_grid_hairs.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
            rec_grid_hairs.setAdapter(hairAdeptor);
            hairAdeptor.setClickListener(this);
            StickerView.showBorder = true;
            StickerView.showIcons = true;

        } else if (view == bt_select_mutche) {
            ColorEffect = false;
            hairAdeptor = new HairAdeptor(NoCropActivity.this, Constant.Mustache);
            mlist.clear();
            for (int ii = 0; ii < Constant.Mustache.length; ii++) {
                Mylist mMylist = new Mylist();
                mMylist.setId(Constant.Mustache[ii]);
                mlist.add(mMylist);
            }
            rec_grid_hairs = findViewById(R.id.rec_grid_hair);

            rec_grid_hairs.setVisibility(View.VISIBLE);
            img_loadviews.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            rec_grid_hairs.setLayoutManager(mLayoutManager);
            if (rec_grid_hairs.getItemDecorationCount() == 0)
                rec_grid_hairs.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
            rec_grid_hairs.setAdapter(hairAdeptor);
            hairAdeptor.setClickListener(this);
            StickerView.showBorder = true;
            StickerView.showIcons = true;

        } else if (view == bt_select_glass) {
            ColorEffect = false;
            hairAdeptor = new HairAdeptor(NoCropActivity.this, Constant.Glass);
            mlist.clear();
            for (int ii = 0; ii < Constant.Glass.length; ii++) {
                Mylist mMylist = new Mylist();
                mMylist.setId(Constant.Glass[ii]);
                mlist.add(mMylist);
            }
            rec_grid_hairs = findViewById(R.id.rec_grid_hair);

            rec_grid_hairs.setVisibility(View.VISIBLE);
            img_loadviews.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            rec_grid_hairs.setLayoutManager(mLayoutManager);

            if (rec_grid_hairs.getItemDecorationCount() == 0)
                rec_grid_hairs.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
            rec_grid_hairs.setAdapter(hairAdeptor);
            rec_grid_hairs.setHasFixedSize(true);
            hairAdeptor.setClickListener(this);
            StickerView.showBorder = true;
            StickerView.showIcons = true;

        } else if (view == bt_select_color) {
            hairAdeptor = new HairAdeptor(NoCropActivity.this, Constant.Cap);
            mlist.clear();
            for (int ii = 0; ii < Constant.Cap.length; ii++) {
                Mylist mMylist = new Mylist();
                mMylist.setId(Constant.Cap[ii]);
                mlist.add(mMylist);
            }
            rec_grid_hairs = findViewById(R.id.rec_grid_hair);
            img_loadviews.setVisibility(View.VISIBLE);
            rec_grid_hairs.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            rec_grid_hairs.setLayoutManager(mLayoutManager);
            if (rec_grid_hairs.getItemDecorationCount() == 0)
                rec_grid_hairs.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
            rec_grid_hairs.setAdapter(hairAdeptor);
            hairAdeptor.setClickListener(this);
            StickerView.showBorder = true;
            StickerView.showIcons = true;


        } else if (view == bt_select_eraser) {
            hairAdeptor = new HairAdeptor(NoCropActivity.this, Constant.Tatoo);
            mlist.clear();
            for (int ii = 0; ii < Constant.Tatoo.length; ii++) {
                Mylist mMylist = new Mylist();
                mMylist.setId(Constant.Tatoo[ii]);
                mlist.add(mMylist);
            }
            rec_grid_hairs = findViewById(R.id.rec_grid_hair);

            img_loadviews.setVisibility(View.VISIBLE);
            rec_grid_hairs.setVisibility(View.VISIBLE);
            mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
            rec_grid_hairs.setLayoutManager(mLayoutManager);
            if (rec_grid_hairs.getItemDecorationCount() == 0)
                rec_grid_hairs.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.HORIZONTAL));
            rec_grid_hairs.setAdapter(hairAdeptor);
            hairAdeptor.setClickListener(this);
            StickerView.showBorder = true;
            StickerView.showIcons = true;

        }

    }

    @Override
    public void onCallClick(View view, int position) {


        System.out.println("======>>>>CallCloickk=======>>>");
        if (ColorEffect) {
            DrawableSticker.ColorBoolean = true;
            StickerView.showIcons = false;
            StickerView.showBorder = false;
            System.out.println("=====>>SELECTIONCOLOR====>>>>" + position);
            // Positions 0 to 10 each set DrawableSticker.colorseffects; any other position keeps
            // the previous value.
            if (position == 0) {
                DrawableSticker.colorseffects = "#00607D8B";
            } else if (position == 1) {
                DrawableSticker.colorseffects = "#2376FF4A";
            } else if (position == 2) {
                DrawableSticker.colorseffects = "#3894FFFF";
            } else if (position == 3) {
                DrawableSticker.colorseffects = "#3A98B2FF";
            } else if (position == 4) {
                DrawableSticker.colorseffects = "#33FFFF3F";
            } else if (position == 5) {
                DrawableSticker.colorseffects = "#3FFFB678";
            } else if (position == 6) {
                DrawableSticker.colorseffects = "#2AFF6CFF";
            } else if (position == 7) {
                DrawableSticker.colorseffects = "#33FF6CD9";
            } else if (position == 8) {
                DrawableSticker.colorseffects = "#2F63FFFF";
            } else if (position == 9) {
                DrawableSticker.colorseffects = "#35FFD06C";
            } else if (position == 10) {
                DrawableSticker.colorseffects = "#28FF6C6B";
            }


            Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), R.drawable.hair);
            stickerView.addSticker(new DrawableSticker(drawable));


        } else {
            // The static flag is turned off so the stickers added below are drawn without the
            // tint.
            DrawableSticker.ColorBoolean = false;

            FrameLayout stickerFrame = findViewById(R.id.stickerview);

            StickerImageView iv = new StickerImageView(this);
            iv.setImageDrawable(getResources().getDrawable(mlist.get(position).getId()));
            stickerFrame.addView(iv);
            loadSticker(position);
            StickerView.showBorder = true;

            StickerView.showIcons = true;

        }
        // Show an interstitial every few sticker picks
        if (AdLoadCounter <=5) {
            AdLoadCounter++;
        }
        // Worked through from the static default of 0: picks one to five raise the counter to 5,
        // so the fifth pick tries an ad and resets it to 1; after that the counter reaches 5 on
        // every fourth pick. The <=5 guard stops it from counting past that.
        if (AdLoadCounter >=5) {
            System.out.println("======>ADcounter===>====>>LoadAds");
            AdLoadCounter = 1;
            // If no ad is held, or it has not finished loading, createAd is called instead, so
            // that pick shows nothing; any exception from the ad calls is ignored.
            InterstitialAd mInterstitialAd = AdManager.getAd();
            try {
                if (mInterstitialAd != null) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        AdManager.createAd(NoCropActivity.this);
                    }
                } else {
                    AdManager.createAd(NoCropActivity.this);
                }
            } catch (Exception e) {
            }
        }

    }

    /**
     * Builds a DrawableSticker from the drawable id at mlist[position] and hands it to the
     * StickerView.
     */
    private void loadSticker(int position) {


        Drawable drawable = ContextCompat.getDrawable(getApplicationContext(), mlist.get(position).getId());
        stickerView.addSticker(new DrawableSticker(drawable));
        System.out.println("=================>GetCureentSticker===>" + stickerView.getCurrentSticker());

    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(getApplicationContext(), StartActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        try {
            if (cameraBitmap != null) {
                cameraBitmap.recycle();
                cameraBitmap = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        System.gc();
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_pip, menu);

        return true;
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void Get_CameraAndStorage_Permission() {
        List<String> permissionsNeeded = new ArrayList<String>();
        final List<String> permissionsList = new ArrayList<>();
        if (!addPermission(permissionsList, Manifest.permission.READ_EXTERNAL_STORAGE))
            permissionsNeeded.add("Read Storage");
        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write Storage");
        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");

        if (permissionsList.size() > 0) {
            if (permissionsNeeded.size() > 0) {
                for (int i = 0; i < 1; i++) {
                    requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                            REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
                }
                return;
            }

            requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                    REQUEST_CODE_ASK_MULTIPLE_PERMISSIONS);
            return;

        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
            // Check for Rationale Option
            if (!shouldShowRequestPermissionRationale(permission))
                return false;
        }

        return true;
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.menu_next) {
            // These static flags are switched back on when a sticker category button is pressed.
            // They are off before the task draws the layout.
            StickerView.showBorder = false;
            StickerView.showIcons = false;
            DownloadImageTask task = new DownloadImageTask();
            task.execute();
            // Once task.execute returns, onPreExecute has already run on this thread, so the
            // footer is hidden after the layout was drawn; onResume shows it again when the user
            // comes back.
            Footers.setVisibility(View.GONE);
            // Alongside the capture, this may also try an interstitial, with the even chance set
            // in LoadAdsInstitlRandom.
            LoadAdsInstitlRandom();
        } else if (id == R.id.iv_camera) {
            // A missing camera permission only triggers the request; the camera is not launched,
            // so the user has to choose the item again once the permission is granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                Get_CameraAndStorage_Permission();
            } else {
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                f = new File(android.os.Environment.getExternalStorageDirectory(), "temp.jpg");
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
                } else {
                    Uri pictureUri = FileProvider.getUriForFile(
                            getApplicationContext(), getPackageName() + ".provider", f);
                    System.out.println("====>PHOTOURI==>" + pictureUri);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, pictureUri);

                }

                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // When no app can handle the capture intent, nothing is launched.
                if (intent.resolveActivity(getPackageManager()) != null) {
                    System.out.println("====>PHOTOURI==>");
                    startActivityForResult(intent, REQUEST_CAMERA);
                }

            }
        } else if (id == R.id.iv_gallery) {

            Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
            intent.setType("image/*");
            startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);


        } else if (id == R.id.menu_doodle) {
            // Borders and icons are turned off so the doodle capture, like the next capture, holds
            // only the photo and the sticker images.
            StickerView.showBorder = false;
            StickerView.showIcons = false;
            DownloadDoodleImageTask task = new DownloadDoodleImageTask();
            task.execute();
        }


        return true;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (resultCode == RESULT_OK) {
            if (requestCode == REQUEST_CAMERA) {
                // Looks for temp.jpg again by listing the storage root; if it is not found, f is
                // left pointing at the directory itself.
                f = new File(Environment.getExternalStorageDirectory()
                        .toString());
                Log.e("path", "" + f.getAbsolutePath());
                for (File temp : f.listFiles()) {
                    if (temp.getName().equals("temp.jpg")) {
                        f = temp;
                        break;
                    }
                }
                int rotationAngle = 0;
                try {

                    try {
                        ExifInterface exif = new ExifInterface(f.getAbsolutePath());
                        int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                                ExifInterface.ORIENTATION_NORMAL);
                        // Only the 90, 180 and 270 orientation tags change rotationAngle; any
                        // other value leaves it at 0.
                        switch (orientation) {
                            case ExifInterface.ORIENTATION_ROTATE_90:
                                rotationAngle = 90;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_180:
                                rotationAngle = 180;
                                break;
                            case ExifInterface.ORIENTATION_ROTATE_270:
                                rotationAngle = 270;
                                break;
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    // If decodeFile returns null, the getHeight call throws inside this try, so
                    // the exception is printed and no crop starts.
                    cameraBitmap = BitmapFactory.decodeFile(f.getAbsolutePath());
                    double y = cameraBitmap.getHeight();
                    double x = cameraBitmap.getWidth();
                    // Scales to a width of 500 while keeping the aspect ratio. For a 4000×3000
                    // photo, ratio = 500/4000 = 0.125 and newHeight = (int)(3000 × 0.125) = 375,
                    // giving 500×375.
                    double ratio = 500 / x;
                    int newHeight = (int)(y * ratio);
                    cameraBitmap = Bitmap.createScaledBitmap(cameraBitmap, 500,
                            newHeight, true);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotationAngle);
                    // The crop starts from the camera's own file, not from the scaled bitmap.
                    startCropActivity(Uri.fromFile(f));

                } catch (Exception e) {
                    e.printStackTrace();
                }


            } else if (requestCode == SELECT_FILE) {
                Uri selectedImageUri = data.getData();

                try {
                    // FileUtils.getFile turns the picked content Uri into a File; the crop starts
                    // only after Glide has decoded it at up to 500×500, so a failed load starts
                    // nothing.
                    f = FileUtils.getFile(this, selectedImageUri);
                    Glide.with(NoCropActivity.this).load(f).asBitmap().into(new SimpleTarget<Bitmap>(500, 500) {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                            startCropActivity(Uri.fromFile(f));
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            } else if (requestCode == 2 && data == null) {
                setResult(RESULT_OK);
                finish();
            }
        }

        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }
    }
    /**
     * Shows UCrop's error message when there is one, and a generic message otherwise.
     */
    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Toast.makeText(NoCropActivity.this, cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(NoCropActivity.this, R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    private void startCropActivity(@NonNull Uri uri) {
        // The name changes before cropping to "image" plus the current epoch milliseconds plus
        // ".png", so the cropped copy gets a new file and the earlier one stays on disk.
        mImagename = "image" + Calendar.getInstance().getTimeInMillis() + ".png";
        String destinationFileName = SAMPLE_CROPPED_IMAGE_NAME;

        destinationFileName += ".png";
        UCrop uCrop = UCrop.of(uri, Uri.fromFile(new File(getCacheDir(), destinationFileName)));

        uCrop.start(NoCropActivity.this);



    }


    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            saveCroppedImage(resultUri);
        } else {
            Toast.makeText(NoCropActivity.this, R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Only a file: Uri is accepted, because copyFileToSavedImages opens the Uri's path as a plain
     * File; any other scheme shows the generic error toast.
     */
    private void saveCroppedImage(Uri resultUri) {

        if (resultUri != null && resultUri.getScheme().equals("file")) {
            try {
                copyFileToSavedImages(resultUri);
            } catch (Exception e) {
                Toast.makeText(NoCropActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(NoCropActivity.this, getString(R.string.toast_unexpected_error), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Copies the UCrop output to SAVED_IMG_PATH under the current mImagename, replacing any file
     * of that name, then asks for media scans and reloads the photo. The try-with-resources closes
     * both streams and, with them, their channels.
     */
    private void copyFileToSavedImages(Uri croppedUri) throws Exception {

        File savedFile = new File(Constant.SAVED_IMG_PATH,
                mImagename);
        if (savedFile.exists()) {
            savedFile.delete();
        }
        try (FileInputStream in = new FileInputStream(new File(croppedUri.getPath()));
             FileOutputStream out = new FileOutputStream(savedFile)) {
            FileChannel inChannel = in.getChannel();
            FileChannel outChannel = out.getChannel();
            inChannel.transferTo(0, inChannel.size(), outChannel);
        }

        // On KitKat and later, a scan of the whole storage root is requested through
        // ACTION_MEDIA_SCANNER_SCAN_FILE; earlier versions get an ACTION_MEDIA_MOUNTED broadcast
        // instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            intent.setData(Uri.parse("file://" + Environment.getExternalStorageDirectory()));
            sendBroadcast(intent);
        } else {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
        }

        // A separate scan request for the copied file itself, on every version.
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(new File(savedFile.getAbsolutePath()))));

        // Shows the new picture and clears stickers that were placed on the old one.
        initImage();



    }

    @Override
    public void onResume() {
        super.onResume();
        Footers.setVisibility(View.VISIBLE);
        footermenus.setVisibility(View.VISIBLE);
        img_loadviews.setVisibility(View.GONE);
        mlist.clear();
    }

    /**
     * Drives the next step: spinner, capture, then EffectActivity.
     */
    public class DownloadImageTask extends AsyncTask<String, Integer, Bitmap> {
        /**
         * Set in onPreExecute and read in onPostExecute, both on the UI thread.
         */
        File saved;

        @Override
        protected void onPreExecute() {
            img_save_loader.show();
            // The layout is drawn here, on the UI thread, before the footer is hidden. saved is
            // null when the write failed.
            saved = captureImage();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {


            // The Bitmap result is always null; the only output is the file that onPreExecute
            // writes with captureImage.


            return null;
        }



        @Override
        protected void onPostExecute(Bitmap result) {

            img_save_loader.hide();

            // A failed write opens no screen.
            if (saved == null) {
                Toast.makeText(NoCropActivity.this, getString(R.string.toast_save_failed), Toast.LENGTH_SHORT).show();
                return;
            }

            Intent effectIntent = new Intent(NoCropActivity.this, EffectActivity.class);
            effectIntent.putExtra("img", Constant.SAVED_IMG_PATH + mImagename);
            startActivityForResult(effectIntent, 2);
        }
    }

    /**
     * Works like DownloadImageTask but opens DoodleActivity. Its menu item neither hides the
     * footer nor tries an ad.
     */
    public class DownloadDoodleImageTask extends AsyncTask<String, Integer, Bitmap> {
        File saved;

        @Override
        protected void onPreExecute() {
            img_save_loader.show();
            // Returns null when the PNG write fails, which onPostExecute checks.
            saved = captureImage();
        }

        @Override
        protected Bitmap doInBackground(String... urls) {


            return null;
        }

        @Override
        protected void onPostExecute(Bitmap result) {

            img_save_loader.hide();
            if (saved == null) {
                Toast.makeText(NoCropActivity.this, getString(R.string.toast_save_failed), Toast.LENGTH_SHORT).show();
                return;
            }

            // Passes the path of the same captured PNG, under the same "img" key the effect screen
            // uses.
            Intent doodleIntent = new Intent(NoCropActivity.this, DoodleActivity.class);
            doodleIntent.putExtra("img", Constant.SAVED_IMG_PATH + mImagename);
            startActivityForResult(doodleIntent, 2);
        }
    }

    /**
     * nextInt(2) yields 0 or 1, so an interstitial is tried on about half the calls. The
     * load-or-create handling matches onCallClick.
     */
    void LoadAdsInstitlRandom() {
        Random rand = new Random();

        int  n = rand.nextInt(2);



        if (n==1){
            InterstitialAd mInterstitialAd = AdManager.getAd();
            try {
                if (mInterstitialAd != null) {
                    if (mInterstitialAd.isLoaded()) {
                        mInterstitialAd.show();
                    } else {
                        AdManager.createAd(NoCropActivity.this);
                    }
                } else {
                    AdManager.createAd(NoCropActivity.this);
                }
            } catch (Exception e) {
            }
        }
    }

}
