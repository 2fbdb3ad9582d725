/*
 * Stand-in for the MultiTouchListener of a views library (not served here): set as a view's
 * OnTouchListener, one finger moves the view, two fingers scale and rotate it (and move it with
 * their midpoint). Points are taken in the parent's frame, which the gesture itself does not move.
 */
package com.myandroid.views;

import android.view.MotionEvent;
import android.view.View;

public class MultiTouchListener implements View.OnTouchListener {
    private final float[] last = new float[4];
    private int lastCount;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int count = Math.min(event.getPointerCount(), 2);
        float[] now = new float[4];
        for (int i = 0; i < count; i++) {
            now[2 * i] = event.getX(i);
            now[2 * i + 1] = event.getY(i);
        }
        view.getMatrix().mapPoints(now);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_MOVE && count == lastCount) {
            if (count == 2) {
                float scale = distance(now) / distance(last);
                view.setScaleX(view.getScaleX() * scale);
                view.setScaleY(view.getScaleY() * scale);
                view.setRotation(view.getRotation() + (float) Math.toDegrees(angle(now) - angle(last)));
            }
            view.setTranslationX(view.getTranslationX() + (now[0] + now[2 * count - 2] - last[0] - last[2 * count - 2]) / 2);
            view.setTranslationY(view.getTranslationY() + (now[1] + now[2 * count - 1] - last[1] - last[2 * count - 1]) / 2);
        }
        System.arraycopy(now, 0, last, 0, 4);
        // a finger that goes up ends this step; the next move starts afresh with those that stay
        boolean up = action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_UP;
        lastCount = up ? 0 : count;
        return true;
    }

    private static float distance(float[] p) {
        return (float) Math.hypot(p[2] - p[0], p[3] - p[1]);
    }

    private static double angle(float[] p) {
        return Math.atan2(p[3] - p[1], p[2] - p[0]);
    }
}
