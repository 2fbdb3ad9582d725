package boy.nsoft.photoeditor.utils;

import android.os.Environment;

import boy.nsoft.photoeditor.R;

public class Constant {
    /** The app's picture folder; callers append a file name. */
    public static final String SAVED_IMG_PATH =
            Environment.getExternalStorageDirectory().getAbsolutePath() + "/PhotoEditor/";

    /** The stickers of each footer category, as drawable ids. */
    public static final int[] HairStyle = {R.drawable.hair_1, R.drawable.hair_2, R.drawable.hair_3};
    public static final int[] Cap = {R.drawable.cap_1, R.drawable.cap_2, R.drawable.cap_3};
    public static final int[] Mustache = {R.drawable.mustache_1, R.drawable.mustache_2, R.drawable.mustache_3};
    public static final int[] Glass = {R.drawable.glass_1, R.drawable.glass_2, R.drawable.glass_3};
    public static final int[] Tatoo = {R.drawable.tatoo_1, R.drawable.tatoo_2, R.drawable.tatoo_3};
}
