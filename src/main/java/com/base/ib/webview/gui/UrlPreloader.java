/*
 * Runnable that syncs cookies for url into the WebView CookieManager through WebViewUtil, using
 * the application context, on whichever thread runs it.
 */
package com.base.ib.webview.gui;

import android.webkit.CookieManager;

import com.base.common.AppEngine;
import com.base.ib.webview.WebViewUtil;

/**
 * 每个页面开始加载时同步 cookie
 */
class UrlPreloader implements Runnable {

    final PageClient client;
    final String url;

    UrlPreloader(PageClient client, String url) {
        this.client = client;
        this.url = url;
    }

    @Override
    public void run() {
        WebViewUtil.getInstance().syncCookies(CookieManager.getInstance(), url, AppEngine.getApplication());
    }
}
