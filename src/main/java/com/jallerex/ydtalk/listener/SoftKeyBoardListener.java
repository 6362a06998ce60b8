/*
 * Registers one global-layout callback on the Activity's decor view and compares each new
 * visible-frame height with the last one. Large drops and large rises go to the listener. While
 * the keyboard is up, smaller changes are reported as well.
 */
package com.jallerex.ydtalk.listener;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches the visible height of the Activity's window: a drop of more than 200 px means the soft
 * keyboard came up, a rise of more than 200 px that it went away. Each callback gets the new visible
 * window height.
 */
public class SoftKeyBoardListener {
    /**
     * The threshold is in pixels, not dp, so the same keyboard counts differently on screens of
     * different density.
     */
    private static final int KEYBOARD_MIN_HEIGHT = 200;

    private final View rootView;
    /**
     * The last visible height. It is 0 until the first layout, which only records a starting
     * value.
     */
    private int visibleHeight;
    private boolean keyboardShown;
    private OnSoftKeyBoardChangeListener listener;

    public interface OnSoftKeyBoardChangeListener {
        void keyBoardShow(int height);

        void keyBoardHide(int height);

        void keyBoardChanged(int height);
    }

    private SoftKeyBoardListener(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int height = r.height();
                // The first measurement and unchanged heights only update the stored height, so no
                // callback fires before there is a real change to compare.
                if (visibleHeight == 0 || visibleHeight == height) {
                    visibleHeight = height;
                    return;
                }
                int change = height - visibleHeight;
                // The stored height moves even when no listener is set, so later changes are
                // measured against the current height.
                visibleHeight = height;
                if (listener == null) {
                    return;
                }
                // Example: going from 1800 to 1000 px is a change of -800, below -200, so
                // keyBoardShow(1000) is called. Going from 1000 to 1100 is +100, so with the
                // keyboard shown keyBoardChanged(1100) is called.
                if (change < -KEYBOARD_MIN_HEIGHT) {
                    keyboardShown = true;
                    listener.keyBoardShow(height);
                } else if (change > KEYBOARD_MIN_HEIGHT) {
                    keyboardShown = false;
                    listener.keyBoardHide(height);
                } else if (keyboardShown) {
                    listener.keyBoardChanged(height);
                }
            }
        });
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        // The new instance is reachable only through the layout callback it registered, which
        // stays on the decor view's observer. Each call adds one more callback.
        new SoftKeyBoardListener(activity).listener = listener;
    }
}
