package boy.noCrop.activity;

import static boy.nsoft.photoeditor.AppTestSupport.awaitStarted;
import static boy.nsoft.photoeditor.AppTestSupport.bitmapOf;
import static boy.nsoft.photoeditor.AppTestSupport.idleUntil;
import static boy.nsoft.photoeditor.AppTestSupport.mediaStoreRow;
import static boy.nsoft.photoeditor.AppTestSupport.render;
import static boy.nsoft.photoeditor.AppTestSupport.savedImgDir;
import static boy.nsoft.photoeditor.AppTestSupport.touch;
import static boy.nsoft.photoeditor.AppTestSupport.writePicture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import boy.Advertize.AdManager;
import boy.nsoft.photoeditor.R;
import boy.nsoft.photoeditor.activity.StartActivity;
import boy.nsoft.photoeditor.utils.Constant;

import com.google.android.gms.ads.InterstitialAd;
import com.xiaopo.flying.sticker.StickerView;
import com.yalantis.ucrop.UCrop;
import com.yalantis.ucrop.UCropActivity;

import java.io.File;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NoCropActivityTest {
    private static final int[] BUTTONS = {R.id.btn_selection_hair, R.id.btn_selection_colors,
            R.id.btn_selection_mustache, R.id.btn_selection_glass, R.id.btn_selection_eraser};
    private static final int[][] STICKERS = {Constant.HairStyle, Constant.Cap, Constant.Mustache,
            Constant.Glass, Constant.Tatoo};
    private File picture;
    private NoCropActivity activity;
    private ImageView ivimg;
    private StickerView stickerView;

    @Before
    public void openEditor() throws Exception {
        picture = writePicture(new File(savedImgDir(), "edit.png"), 80, 60,
                Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        NoCropActivity.AdLoadCounter = 0;
        AdManager.interstitialAd = null;
        activity = Robolectric.buildActivity(NoCropActivity.class,
                new Intent().putExtra("img", picture.getName())).setup().get();
        ivimg = (ImageView) activity.findViewById(R.id.ivimg);
        stickerView = (StickerView) activity.findViewById(R.id.sticker_view);
        idleUntil(() -> bitmapOf(ivimg) != null);
    }

    /** Taps a category button, then the strip entry at position. */
    private void pick(int category, int position) throws Exception {
        activity.findViewById(BUTTONS[category]).performClick();
        RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rec_grid_hair);
        idleUntil(() -> strip.findViewHolderForAdapterPosition(position) != null);
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private int centreOf(int drawableId) {
        Bitmap sticker = ((BitmapDrawable) activity.getResources().getDrawable(drawableId)).getBitmap();
        return sticker.getPixel(sticker.getWidth() / 2, sticker.getHeight() / 2);
    }

    @Test
    public void showsThePictureUnderATitleInTheAppFont() {
        Bitmap shown = bitmapOf(ivimg);
        assertEquals(80, shown.getWidth());
        assertEquals(Color.RED, shown.getPixel(5, 5));
        assertEquals(Color.YELLOW, shown.getPixel(75, 55));
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        assertEquals("Photo Editor", toolbar.getTitle().toString());
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof TextView) {
                assertNotEquals(Typeface.DEFAULT, ((TextView) toolbar.getChildAt(i)).getTypeface());
                return;
            }
        }
        throw new AssertionError("no title view");
    }

    @Test
    public void eachCategoryFillsTheStripAndAPickAddsItsSticker() throws Exception {
        FrameLayout frame = (FrameLayout) activity.findViewById(R.id.stickerview);
        for (int category = 0; category < BUTTONS.length; category++) {
            pick(category, 1);
            RecyclerView strip = (RecyclerView) activity.findViewById(R.id.rec_grid_hair);
            assertEquals(View.VISIBLE, activity.findViewById(R.id.img_loadviews).getVisibility());
            assertEquals(STICKERS[category].length, strip.getAdapter().getItemCount());
            Bitmap expected = ((BitmapDrawable) activity.getResources().getDrawable(STICKERS[category][1])).getBitmap();
            Bitmap inFrame = ((BitmapDrawable) ((ImageView) frame.getChildAt(category)).getDrawable()).getBitmap();
            assertTrue(expected.sameAs(inFrame));
            assertEquals(centreOf(STICKERS[category][1]),
                    render(stickerView).getPixel(stickerView.getWidth() / 2, stickerView.getHeight() / 2));
        }
    }

    @Test
    public void everyFourthPickAsksForAnInterstitial() throws Exception {
        for (int i = 0; i < 4; i++) {
            pick(0, 0);
        }
        assertNull(AdManager.getAd());
        pick(0, 0);
        InterstitialAd ad = AdManager.getAd();
        assertNotNull(ad);
        idleUntil(ad::isLoaded);
        for (int i = 0; i < 3; i++) {
            pick(0, 0);
        }
        assertTrue(ad.isLoaded());
        pick(0, 0);
        assertFalse("shown", ad.isLoaded());
    }

    @Test
    public void oneFingerMovesThePhotoAndTwoZoomAndRotateIt() {
        ivimg.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 10, 10));
        ivimg.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 30, 40));
        ivimg.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, 30, 40));
        assertEquals(20, ivimg.getTranslationX(), 1e-3);
        assertEquals(30, ivimg.getTranslationY(), 1e-3);

        ivimg.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 100, 100));
        ivimg.dispatchTouchEvent(touch(MotionEvent.ACTION_POINTER_DOWN | 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT,
                100, 100, 140, 100));
        ivimg.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 120, 80, 120, 160));
        assertEquals(2, ivimg.getScaleX(), 1e-3);
        assertEquals(90, ivimg.getRotation(), 1e-3);
        assertEquals(50, ivimg.getTranslationY(), 1e-3);
    }

    @Test
    public void aPlacedStickerIsDraggedWithItsBorderAndHandles() throws Exception {
        pick(0, 0);
        int x = stickerView.getWidth() / 2, y = stickerView.getHeight() / 2, colour = centreOf(Constant.HairStyle[0]);
        assertFalse("a touch beside the sticker goes to the photo",
                stickerView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 2, 2)));
        assertTrue(stickerView.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y)));
        stickerView.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x + 50, y + 20));
        Bitmap shown = render(stickerView);
        assertEquals(colour, shown.getPixel(x + 50, y + 20));
        assertEquals(0, shown.getPixel(x, y));
        int left = (stickerView.getWidth() - 64) / 2 + 50, top = (stickerView.getHeight() - 64) / 2 + 20;
        assertEquals(Color.DKGRAY, shown.getPixel(left, y + 20));
        assertEquals(Color.BLUE, shown.getPixel(left, top));

        StickerView.showBorder = false;
        StickerView.showIcons = false;
        shown = render(stickerView);
        assertEquals(0, shown.getPixel(left, y + 20));
        assertEquals(0, shown.getPixel(left, top));
    }

    @Test
    public void nextSavesPhotoAndStickersAndOpensTheEffectScreen() throws Exception {
        pick(2, 1);
        // the background work ends before the menu action has switched the sticker border off
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        View mainImage = activity.findViewById(R.id.main_image);
        shadowOf(activity).clickMenuItem(R.id.menu_next);
        ShadowActivity.IntentForResult effect = awaitStarted(activity);
        assertEquals(EffectActivity.class.getName(), effect.intent.getComponent().getClassName());
        assertEquals(picture.getPath(), effect.intent.getStringExtra("img"));
        assertEquals(2, effect.requestCode);
        Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
        assertEquals(mainImage.getWidth(), saved.getWidth());
        assertEquals(centreOf(Constant.Mustache[1]), saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
        assertNotEquals("no border", Color.DKGRAY, saved.getPixel((saved.getWidth() - 64) / 2, saved.getHeight() / 2));

        shadowOf(activity).receiveResult(effect.intent, Activity.RESULT_OK, null);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void doodleSavesThePhotoAndOpensTheDoodleScreen() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.menu_doodle);
        ShadowActivity.IntentForResult doodle = awaitStarted(activity);
        assertEquals(DoodleActivity.class.getName(), doodle.intent.getComponent().getClassName());
        assertEquals(picture.getPath(), doodle.intent.getStringExtra("img"));
        assertEquals(2, doodle.requestCode);
    }

    @Test
    public void cameraAsksForPermissionsThenCapturesThroughTheProviderIntoUCrop() throws Exception {
        shadowOf(activity).clickMenuItem(R.id.iv_camera);
        assertTrue(java.util.Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.CAMERA));
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());

        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "camera";
        camera.activityInfo.name = "Camera";
        shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(activity).clickMenuItem(R.id.iv_camera);
        ShadowActivity.IntentForResult capture = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
        Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("boy.nsoft.photoeditor.provider", output.getAuthority());
        assertTrue(output.getPath().endsWith("/temp.jpg"));

        File photo = writePicture(new File(Environment.getExternalStorageDirectory(), "temp.jpg"), 40, 40,
                Color.RED, Color.RED, Color.RED, Color.RED);
        shadowOf(activity).receiveResult(capture.intent, Activity.RESULT_OK, null);
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(UCrop.REQUEST_CROP, crop.requestCode);
        assertEquals(Uri.fromFile(photo), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));
    }

    @Test
    public void aGalleryPickIsCroppedIntoANewPictureWithoutTheOldStickers() throws Exception {
        pick(0, 0);
        File picked = writePicture(new File(savedImgDir().getParentFile(), "picked.png"), 50, 50,
                Color.CYAN, Color.CYAN, Color.CYAN, Color.CYAN);
        shadowOf(activity).clickMenuItem(R.id.iv_gallery);
        ShadowActivity.IntentForResult gallery = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(mediaStoreRow(picked)));
        ShadowActivity.IntentForResult crop = awaitStarted(activity);
        assertEquals(UCropActivity.class.getName(), crop.intent.getComponent().getClassName());
        assertEquals(Uri.fromFile(picked), crop.intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI));

        Uri output = crop.intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        Files.copy(picked.toPath(), new File(output.getPath()).toPath());
        shadowOf(activity).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra(UCrop.EXTRA_OUTPUT_URI, output));
        File saved = new File(Constant.SAVED_IMG_PATH + NoCropActivity.mImagename);
        assertNotEquals(picture, saved);
        assertArrayEquals(Files.readAllBytes(picked.toPath()), Files.readAllBytes(saved.toPath()));
        idleUntil(() -> bitmapOf(ivimg).getWidth() == 50);
        assertNull(stickerView.getCurrentSticker());
    }

    @Test
    public void aFailedCropShowsItsToast() {
        shadowOf(activity).callOnActivityResult(UCrop.REQUEST_CROP, UCrop.RESULT_ERROR,
                new Intent().putExtra(UCrop.EXTRA_ERROR, new IllegalStateException("no room")));
        assertEquals("no room", ShadowToast.getTextOfLatestToast());
        shadowOf(activity).callOnActivityResult(UCrop.REQUEST_CROP, Activity.RESULT_OK, new Intent());
        assertEquals(activity.getString(R.string.toast_cannot_retrieve_cropped_image), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backOpensTheStartScreen() {
        activity.onBackPressed();
        Intent start = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(StartActivity.class.getName(), start.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
