/*
 * Stand-in for the sticker library's DrawableSticker (not served here): a drawable placed on a
 * StickerView, its bounds being its place there. One made while ColorBoolean is set keeps the
 * colorseffects colour ("#AARRGGBB") as a tint over its drawable.
 */
package com.xiaopo.flying.sticker;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;

public class DrawableSticker {
    public static boolean ColorBoolean;
    public static String colorseffects = "#00000000";
    final Drawable drawable;

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable.mutate();
        this.drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        if (ColorBoolean) {
            this.drawable.setColorFilter(Color.parseColor(colorseffects), PorterDuff.Mode.SRC_ATOP);
        }
    }
}
