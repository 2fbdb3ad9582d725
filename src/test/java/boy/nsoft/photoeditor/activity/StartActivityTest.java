/*
 * Checks the start screen's gallery pick: the pick goes out as a chooser around ACTION_PICK for
 * images, a MediaStore answer opens the editor on a byte-for-byte copy of the chosen file, and an
 * answer naming no existing file opens nothing and shows the unexpected-error toast.
 */
package boy.nsoft.photoeditor.activity;

import static boy.nsoft.photoeditor.AppTestSupport.mediaStoreRow;
import static boy.nsoft.photoeditor.AppTestSupport.savedImgDir;
import static boy.nsoft.photoeditor.AppTestSupport.writePicture;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;

import boy.noCrop.activity.NoCropActivity;
import boy.nsoft.photoeditor.R;
import boy.nsoft.photoeditor.utils.Constant;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    @Test
    public void galleryPickOpensTheEditorOnACopy() throws Exception {
        // The picture sits one folder above the saved-image folder, so the copy the screen makes
        // is a different file from the original.
        File picture = writePicture(new File(savedImgDir().getParentFile(), "DCIM.png"), 40, 30,
                Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW);
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();

        activity.findViewById(R.id.btn_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        // The started intent is a chooser; the real pick request is the one wrapped inside it.
        Intent target = pick.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_PICK, target.getAction());
        assertEquals("image/*", target.getType());

        // The answer is a MediaStore Uri whose DATA column gives the picture's absolute path, as
        // the system gallery gives.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(mediaStoreRow(picture)));
        Intent editor = shadowOf(activity).getNextStartedActivity();
        assertEquals(NoCropActivity.class.getName(), editor.getComponent().getClassName());
        // The "img" extra is appended straight onto SAVED_IMG_PATH, so it holds a name within that
        // folder rather than a full path.
        File copy = new File(Constant.SAVED_IMG_PATH + editor.getStringExtra("img"));
        assertArrayEquals(Files.readAllBytes(picture.toPath()), Files.readAllBytes(copy.toPath()));
    }

    @Test
    public void aPickThatNamesNoFileShowsAnError() {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        activity.findViewById(R.id.btn_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();

        // A file Uri for a name that was never written, so the screen has no file to copy.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(new File(savedImgDir(), "missing.png"))));
        // the most recent start is still the picker's: the editor did not open
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        // The failure surfaces only as the unexpected-error toast.
        assertEquals(activity.getString(R.string.toast_unexpected_error), ShadowToast.getTextOfLatestToast());
    }
}
