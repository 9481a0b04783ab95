/*
 * Shows a centered toast with a loading layout, either once for a given duration or, with -1,
 * indefinitely by showing it again every 3 seconds through the handler until hide is called.
 * mCanceled is the shared flag: show(-1) starts the loop only when it is true, and hide sets it
 * back and removes pending callbacks.
 */
package com.base.ib.imagepicker.loading;

import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.base.common.AppEngine;
import com.pelvolin.base.R;

public class LoadingToast {

    private Handler mHandler;

    private Toast toast;

    private View loadingView;

    /**
     * True while no indefinite loop is running; starting as true lets the first show(-1) begin
     * one.
     */
    private boolean mCanceled = true;

    public LoadingToast(Handler handler) {
        mHandler = handler;
        loadingView = View.inflate(AppEngine.getApplication(), R.layout.base_layout_loading, null);
        toast = createToast();
    }

    public LoadingToast() {
        this(new Handler());
    }

    public void show(int duration) {
        if (duration != -1) {
            toast.setDuration(duration);
            toast.show();
        } else {
            // -1 keeps the loading toast on screen until hide() is called
            if (mCanceled) {
                toast.setDuration(Toast.LENGTH_LONG);
                mCanceled = false;
                scheduleReshow();
            }
        }
    }

    public void hide() {
        toast.cancel();
        mHandler.removeCallbacksAndMessages(null);
        mCanceled = true;
    }

    // Re-shows the toast every 3 seconds while it has not been hidden
    final void scheduleReshow() {
        if (mCanceled) {
            return;
        } else {
            toast.show();
        }
        mHandler.postDelayed(new ToastHideTask(this), 3000);
    }

    private Toast createToast() {
        Toast toast = new Toast(AppEngine.getApplication());
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setView(loadingView);
        return toast;
    }
}
