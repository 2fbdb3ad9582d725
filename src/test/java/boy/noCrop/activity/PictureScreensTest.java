/*
 * Drives the effect, mirror, share and doodle screens under Robolectric, each opened on one
 * freshly written four-colour PNG whose path goes in the "img" extra. A test opens a screen
 * through open, which waits for the picture to load off the main thread, then acts through menu
 * items, clicks or touches. It then checks which screen is started next for a result, the pixels
 * shown or saved, and what the screen finishes with once that screen's result is fed back. The
 * tests share only the picture file, which is rewritten before every test.
 */
package boy.noCrop.activity;

import static boy.nsoft.photoeditor.AppTestSupport.bitmapOf;
import static boy.nsoft.photoeditor.AppTestSupport.idleUntil;
import static boy.nsoft.photoeditor.AppTestSupport.savedImgDir;
import static boy.nsoft.photoeditor.AppTestSupport.touch;
import static boy.nsoft.photoeditor.AppTestSupport.writePicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ImageView;

import boy.nsoft.photoeditor.AppTestSupport;
import boy.nsoft.photoeditor.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** The screens after the editor: effect, mirror, share and doodle. */
@RunWith(RobolectricTestRunner.class)
public class PictureScreensTest {
    /**
     * Path of the picture every screen opens; the doodle test overwrites it with a single colour
     * so any other colour must come from the stroke.
     */
    private File picture;

    @Before
    public void writeTheEditedPicture() throws Exception {
        // 64 x 48 with red top-left, green top-right, blue bottom-left and yellow bottom-right, so
        // a pixel's colour tells which quadrant, and after mirroring which flip, it came from.
        picture = writePicture(new File(savedImgDir(), "edited.png"), 64, 48,
                Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
    }

    /**
     * Passes the full file path as "img" and returns only once the screen's image view holds a
     * drawable, because the picture loads on another thread and pixel checks on an empty view
     * would fail.
     */
    private <T extends Activity> T open(Class<T> screen) throws Exception {
        T activity = Robolectric.buildActivity(screen, new Intent().putExtra("img", picture.getPath())).setup().get();
        // The mirror screen shows its picture in iv_mov; every other screen opened here uses
        // iv_picture.
        ImageView shown = (ImageView) activity.findViewById(screen == MirrorActivity.class ? R.id.iv_mov : R.id.iv_picture);
        idleUntil(() -> shown.getDrawable() != null);
        return activity;
    }

    private static ShadowActivity.IntentForResult awaitStarted(Activity activity, Class<?> screen) throws Exception {
        ShadowActivity.IntentForResult started = AppTestSupport.awaitStarted(activity);
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // Every forward step checked in this class is started with request code 2.
        assertEquals(2, started.requestCode);
        return started;
    }

    @Test
    public void effectScreenOpensTheMirrorAndPassesItsResultBack() throws Exception {
        EffectActivity effect = open(EffectActivity.class);
        shadowOf(effect).clickMenuItem(R.id.menu_mirror);
        ShadowActivity.IntentForResult mirror = awaitStarted(effect, MirrorActivity.class);
        assertEquals(picture.getPath(), mirror.intent.getStringExtra("img"));

        // Feeds the mirror's answer back as if it came for request code 2; the effect screen then
        // finishes with RESULT_OK and no data of its own.
        shadowOf(effect).receiveResult(mirror.intent, Activity.RESULT_OK, new Intent().putExtra("iseffect", true));
        assertTrue(effect.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(effect).getResultCode());
        assertNull("the editor finishes only on no data", shadowOf(effect).getResultIntent());
    }

    @Test
    public void eachMirrorEntryShowsItsVariant() throws Exception {
        MirrorActivity mirror = open(MirrorActivity.class);
        RecyclerView strip = (RecyclerView) mirror.findViewById(R.id.gridMirrorFrame);
        ImageView shown = (ImageView) mirror.findViewById(R.id.iv_mov);
        assertEquals(6, strip.getAdapter().getItemCount());
        // {width, height, then x, y, colour triples}: 1, 2 stacked below, 3, 4 to the right
        int[][] variants = {
                {64, 48, 5, 5, Color.RED, 60, 45, Color.YELLOW},
                {64, 96, 5, 5, Color.RED, 5, 53, Color.BLUE, 5, 95, Color.RED},
                {64, 96, 5, 5, Color.BLUE, 5, 53, Color.RED, 5, 95, Color.BLUE},
                {128, 48, 5, 5, Color.RED, 69, 5, Color.GREEN, 127, 5, Color.RED},
                {128, 48, 5, 5, Color.GREEN, 69, 5, Color.RED, 127, 5, Color.GREEN},
                {64, 96, 5, 5, Color.RED}};
        // Entries are visited in adapter order, so after the loop the image view still holds entry
        // 5, which the checks below read.
        for (int position = 0; position < 6; position++) {
            final int entry = position;
            strip.scrollToPosition(entry);
            // A scrolled-to entry has no view holder until the RecyclerView lays out on a later
            // pass of the looper.
            idleUntil(() -> strip.findViewHolderForAdapterPosition(entry) != null);
            strip.findViewHolderForAdapterPosition(entry).itemView.performClick();
            // The bitmap is read straight after the click, with no idling, so the variant must be
            // set during the click itself.
            Bitmap variant = bitmapOf(shown);
            assertEquals("width of " + entry, variants[entry][0], variant.getWidth());
            assertEquals("height of " + entry, variants[entry][1], variant.getHeight());
            // With the starting i at 2, 5 and 8, a row such as entry 3's {128, 48, 5, 5, RED, 69,
            // 5, GREEN, ...} checks (5, 5) for red and then (69, 5), which is x 5 of the mirrored
            // copy and so source x 58, for green.
            for (int i = 2; i < variants[entry].length; i += 3) {
                assertEquals("entry " + entry + " at " + i, variants[entry][i + 2],
                        variant.getPixel(variants[entry][i], variants[entry][i + 1]));
            }
        }
        // 5: a blurred reflection of the bottom under the rip overlay, fitted to 3/4 of the height
        Bitmap blurred = bitmapOf(shown);
        int reflected = blurred.getPixel(5, 50);
        // The reflected pixel must be mostly blue with some red, a blend rather than any one
        // quadrant colour.
        assertTrue(Integer.toHexString(reflected), Color.blue(reflected) > 200 && Color.red(reflected) > 40
                && Color.red(reflected) < 120);
        // Row 90 lies past 72, three quarters of the 96 rows, so nothing is drawn there.
        assertEquals(0, Color.alpha(blurred.getPixel(5, 90)));
    }

    @Test
    public void mirrorSaveWritesThePictureAndOpensTheShareScreen() throws Exception {
        MirrorActivity mirror = open(MirrorActivity.class);
        shadowOf(mirror).clickMenuItem(R.id.iv_apply);
        ShadowActivity.IntentForResult share = awaitStarted(mirror, ShareImg_Activity.class);
        assertEquals(picture.getPath(), share.intent.getStringExtra("img"));
        Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
        // The saved file is as wide as the content root view, not the 64 px source, so what is
        // saved is the laid-out content.
        assertEquals(mirror.findViewById(R.id.rl_content_root).getWidth(), saved.getWidth());

        shadowOf(mirror).receiveResult(share.intent, Activity.RESULT_OK, new Intent());
        assertTrue(mirror.isFinishing());
        // Once the share screen answers, the mirror hands iseffect true back to its caller.
        assertTrue(shadowOf(mirror).getResultIntent().getBooleanExtra("iseffect", false));
    }

    @Test
    public void aMirrorSaveThatCannotWriteOpensNoShareScreen() throws Exception {
        MirrorActivity mirror = open(MirrorActivity.class);
        // the storage is gone by the time the user saves
        File dir = picture.getParentFile();
        // File.delete removes only empty folders, so every file in it goes first; the assert below
        // makes sure the folder really is gone.
        for (File file : dir.listFiles()) {
            file.delete();
        }
        assertTrue(dir.delete());
        shadowOf(mirror).clickMenuItem(R.id.iv_apply);
        idleUntil(() -> ShadowToast.showedToast("Could not save the picture"));
        // Save failed, so no share screen may have been started.
        assertNull(shadowOf(mirror).getNextStartedActivityForResult());
    }

    @Test
    public void shareScreenSendsThePictureThroughTheProvider() throws Exception {
        ShareImg_Activity share = open(ShareImg_Activity.class);
        shadowOf(share).clickMenuItem(R.id.menu_share);
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The share target needs the read grant to open a content Uri from the app's provider.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("boy.nsoft.photoeditor.provider", stream.getAuthority());
        assertEquals(picture.getName(), stream.getLastPathSegment());

        share.finish();
        // The share screen reports RESULT_OK on finishing, with no result set by the test.
        assertEquals(Activity.RESULT_OK, shadowOf(share).getResultCode());
    }

    @Test
    public void aDoodleStrokeIsSavedAndTheEffectScreenOpens() throws Exception {
        picture = writePicture(picture, 64, 48, Color.GREEN, Color.GREEN, Color.GREEN, Color.GREEN);
        DoodleActivity doodle = open(DoodleActivity.class);
        ViewGroup root = (ViewGroup) doodle.findViewById(R.id.picture_root);
        // The stroke runs across the middle of the view, and the same y is later read from the
        // saved file, so the saved image must keep the view's coordinates.
        int y = root.getHeight() / 2;
        // Child 1 of picture_root is the layer that takes the touches; the down at x 20 and a move
        // to x 200 draw one horizontal line.
        root.getChildAt(1).dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, 20, y));
        root.getChildAt(1).dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, 200, y));
        shadowOf(doodle).clickMenuItem(R.id.menu_next);
        ShadowActivity.IntentForResult effect = awaitStarted(doodle, EffectActivity.class);
        assertEquals(picture.getPath(), effect.intent.getStringExtra("img"));
        Bitmap saved = BitmapFactory.decodeFile(picture.getPath());
        assertEquals(Color.RED, saved.getPixel(100, y));
        // Twenty pixels below the line is still green, so the stroke is under 20 px thick on each
        // side.
        assertNotEquals(Color.RED, saved.getPixel(100, y + 20));

        // A null data result from the effect screen still finishes the doodle screen with
        // RESULT_OK.
        shadowOf(doodle).receiveResult(effect.intent, Activity.RESULT_OK, null);
        assertTrue(doodle.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(doodle).getResultCode());
    }
}
