package com.pelvolin.sellerim.webview.share;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

/**
 * 页面 JS 中的 webviewClickListener：在主线程交给网页所在的页面
 */
public class ShareListenerHolder {

    public interface ShareListener {
        /** 页内后退，没有可后退的页面时返回 false **/
        boolean handleBack();

        void onRefresh();
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private ShareListener listener;

    public void setListener(ShareListener listener) {
        this.listener = listener;
    }

    @JavascriptInterface
    public void goBack() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.handleBack();
                }
            }
        });
    }

    @JavascriptInterface
    public void refresh() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRefresh();
                }
            }
        });
    }
}
