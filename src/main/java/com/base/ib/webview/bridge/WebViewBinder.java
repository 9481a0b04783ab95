/*
 * Turns on JavaScript and DOM storage, sets UTF-8, and lays pages out at their viewport width,
 * zoomed out to fit.
 */
package com.base.ib.webview.bridge;

import android.webkit.WebSettings;
import android.webkit.WebView;

import com.base.ib.utils.CommonUtils;

/**
 * 网页的基本设置：JS、DOM 存储、UTF-8，UA 带上应用的统计头
 */
public class WebViewBinder {

    public void attach(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDefaultTextEncodingName("UTF-8");
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        // Extends the current string, so each attach call on the same WebView appends the header
        // again.
        settings.setUserAgentString(settings.getUserAgentString() + "/" + CommonUtils.getStatHeader());
    }
}
