/*
 * Shows toasts from any thread by posting to a main-looper handler and using the application
 * context. millis only picks the length: 2000 gives a short toast, 2001 a long one.
 */
package com.base.ib.view;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.base.common.AppEngine;

/**
 * 在主线程显示提示，时长不超过 2000ms 为短提示，否则为长提示
 */
public class ToastManager {

    private static final ToastManager instance = new ToastManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static ToastManager getInstance() {
        return instance;
    }

    public void showText(final CharSequence text, final int millis) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(AppEngine.getApplication(), text,
                        millis <= 2000 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
            }
        });
    }

    public void showTextRes(int resId, int millis) {
        showText(AppEngine.getApplication().getText(resId), millis);
    }
}
