/*
 * Measures text length with characters of code 1 to 126 counted as half and every other character
 * counted as one.
 */
package boy.example.abner.stickerdemo.utils;

public class CommonUtils {
    private static final int KEY_PREVENT_TS = -20000;
    private static String TAG = "CommonUtils";
    private static int lastClickViewId;
    private static long lastClickTime;

    public static long calculateLength(CharSequence c) {
        double len = 0;
        for (int i = 0; i < c.length(); i++) {
            int code = c.charAt(i);
            if (code > 0 && code < 127) {
                len += 0.5;
            } else {
                len++;
            }
        }
        // Rounds half up, so "a" gives 0.5 and returns 1, and "ab" plus one CJK character gives 2.
        return Math.round(len);
    }
}
