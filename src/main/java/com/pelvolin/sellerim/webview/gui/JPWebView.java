package com.pelvolin.sellerim.webview.gui;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * 可关闭页内后退的 WebView
 */
public class JPWebView extends WebView {

    private boolean canGoBack = true;

    public JPWebView(Context context) {
        super(context);
    }

    public JPWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JPWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setCanGoBack(boolean canGoBack) {
        this.canGoBack = canGoBack;
    }

    @Override
    public boolean canGoBack() {
        return canGoBack && super.canGoBack();
    }
}
