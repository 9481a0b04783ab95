package com.pelvolin.sellerim.support;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** What a seller sees and touches on the phone's screen. */
public final class Screen {

    private Screen() {
    }

    /** A finger taps the middle of a view where its laid-out window draws it. */
    public static void tap(View view) {
        // Runs pending layout and posted work first, so the location read next reflects the
        // laid-out window.
        ShadowLooper.idleMainLooper();
        int[] at = new int[2];
        view.getLocationInWindow(at);
        // Both events share this down time, so the view takes them as one gesture rather than two
        // separate touches.
        long down = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, at[0] + view.getWidth() / 2f, at[1] + view.getHeight() / 2f, 0);
            // Dispatching from the root lets parents see and intercept the touch, as a real
            // finger's would, instead of handing it straight to the view.
            view.getRootView().dispatchTouchEvent(e);
            e.recycle();
        }
        // Advances the main clock 300 ms so click work posted or delayed by the UP event has run
        // before the caller looks.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
    }

    /** The colour a view draws at its middle. */
    public static int middlePixel(View view) {
        // The view must be laid out first: a zero width or height makes createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getWidth() / 2, view.getHeight() / 2);
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Lays a view out on a 480 x 800 screen, as a window does before it draws. */
    public static View layout(View v) {
        // EXACTLY forces 480 x 800 whatever the view's own layout params ask for.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 800);
        return v;
    }
}
