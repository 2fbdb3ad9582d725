/*
 * Stand-in for the sticker library's StickerView (not served here): draws its stickers, a new one
 * centred and made current; a touch picks the sticker under the finger and dragging moves it. The
 * current sticker gets a border while showBorder is set and corner handles while showIcons is set.
 * A touch that hits no sticker is left to the views below.
 */
package com.xiaopo.flying.sticker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class StickerView extends View {
    public static boolean showBorder;
    public static boolean showIcons;
    private final List<DrawableSticker> stickers = new ArrayList<>();
    private final Paint borderPaint = new Paint();
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float iconRadius;
    private DrawableSticker currentSticker;
    private float lastX, lastY;

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.DKGRAY);
        iconPaint.setColor(Color.BLUE);
        iconRadius = 6 * density;
    }

    public void addSticker(DrawableSticker sticker) {
        Rect bounds = sticker.drawable.getBounds();
        bounds.offsetTo((getWidth() - bounds.width()) / 2, (getHeight() - bounds.height()) / 2);
        sticker.drawable.setBounds(bounds);
        stickers.add(sticker);
        currentSticker = sticker;
        invalidate();
    }

    public void removeAllStickers() {
        stickers.clear();
        currentSticker = null;
        invalidate();
    }

    public DrawableSticker getCurrentSticker() {
        return currentSticker;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        for (DrawableSticker sticker : stickers) {
            sticker.drawable.draw(canvas);
        }
        if (currentSticker == null) {
            return;
        }
        Rect bounds = currentSticker.drawable.getBounds();
        if (showBorder) {
            canvas.drawRect(bounds, borderPaint);
        }
        if (showIcons) {
            canvas.drawCircle(bounds.left, bounds.top, iconRadius, iconPaint);
            canvas.drawCircle(bounds.right, bounds.top, iconRadius, iconPaint);
            canvas.drawCircle(bounds.left, bounds.bottom, iconRadius, iconPaint);
            canvas.drawCircle(bounds.right, bounds.bottom, iconRadius, iconPaint);
        }
    }

    /**
     * Only one-finger drags are handled in this stub; the library's StickerView also scales and
     * rotates the current sticker with two fingers.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            DrawableSticker hit = null;
            for (DrawableSticker sticker : stickers) {
                if (sticker.drawable.getBounds().contains((int) x, (int) y)) {
                    hit = sticker;
                }
            }
            if (hit == null) {
                return false;
            }
            currentSticker = hit;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && currentSticker != null) {
            Rect bounds = currentSticker.drawable.copyBounds();
            bounds.offset(Math.round(x - lastX), Math.round(y - lastY));
            currentSticker.drawable.setBounds(bounds);
        }
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }
}
