/*
 * Builds the manifest's launcher screen, saves a rendering of it, and, when a picture path is
 * given, answers the gallery pick with it through a registered MediaStore row, builds the editor
 * from the intent that follows, and saves that screen once its photo has loaded.
 */
package boy.nsoft.photoeditor;

import static boy.nsoft.photoeditor.AppTestSupport.bitmapOf;
import static boy.nsoft.photoeditor.AppTestSupport.idleUntil;
import static boy.nsoft.photoeditor.AppTestSupport.render;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.ImageView;

import boy.noCrop.activity.NoCropActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The README's start command, not one of the tests: Robolectric launches the manifest's launcher
 * activity; given -Dpicture=PATH, the gallery pick is answered with that picture as the system
 * gallery would, and the editor opens on it. Each screen shown is written to target/screens/.
 */
@RunWith(RobolectricTestRunner.class)
public class StartRunner {

    @Test
    public void start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // The launcher class is looked up by name from the manifest's launch intent, so this
        // follows whatever activity the manifest names.
        Activity start = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        write(start, "start");
        String picture = System.getProperty("picture");
        if (picture == null) {
            // Without the property only the start screen is written.
            return;
        }

        start.findViewById(R.id.btn_pick).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(start).getNextStartedActivityForResult();
        Intent picked = new Intent().setData(AppTestSupport.mediaStoreRow(new File(picture).getAbsoluteFile()));
        shadowOf(start).receiveResult(pick.intent, Activity.RESULT_OK, picked);
        // Robolectric records the editor's start without running it, so the editor is built by
        // hand from that recorded intent.
        Intent opened = shadowOf(start).getNextStartedActivity();
        NoCropActivity editor = Robolectric.buildActivity(NoCropActivity.class, opened).setup().get();
        ImageView photo = (ImageView) editor.findViewById(R.id.ivimg);
        // The photo loads off the main thread; rendering before it arrives would save an empty
        // editor.
        idleUntil(() -> bitmapOf(photo) != null);
        write(editor, "editor");
    }

    private static void write(Activity screen, String name) throws Exception {
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            // Renders the whole decor view at its laid-out size, so the PNG matches what the
            // window would show.
            render(screen.getWindow().getDecorView()).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen " + name + ": " + file.getAbsolutePath());
    }
}
