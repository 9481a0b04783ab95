/*
 * WebViewClient that keeps WebFragment in step with navigation. When a page starts, it records the
 * current URL and restores the cached title. When a page finishes, it ends the pull-to-refresh.
 * Load errors go to the fragment's error layer. Link clicks go to the fragment's webHandler first,
 * and any it declines are loaded in the same view with a Referer header. SSL errors are handed to
 * webHandler.
 */
package com.base.ib.webview.gui;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.common.Logger;
import com.base.ib.network.NetEngine;

import java.util.HashMap;
import java.util.Map;

class PageClient extends WebViewClient {

    final WebFragment fragment;

    PageClient(WebFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.logInfo("WebFragment", "onPageStarted url=" + url);
        // currentUrl is the URL that WebFragment.onRefresh reloads.
        fragment.currentUrl = url;
        if (fragment.webHandler != null) {
            fragment.webHandler.onPageStarted(view, url);
        }
        fragment.restoreTitle(url);
        // Each page start runs UrlPreloader for this URL on a new thread.
        new Thread(new UrlPreloader(this, url)).start();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.logInfo("WebFragment", "onPageFinished url=" + url);
        fragment.onRefreshComplete();
        // Once a page has finished, image auto-loading is switched on if it was off.
        if (!view.getSettings().getLoadsImagesAutomatically()) {
            view.getSettings().setLoadsImagesAutomatically(true);
        }
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.logInfo("WebFragment", "shouldOverrideUrlLoading url=" + url);
        if (fragment.webHandler == null || !fragment.webHandler.shouldOverrideUrlLoading(view, url)) {
            String currUrl = view.getUrl();
            Map<String, String> header = new HashMap<>();
            header.put("Referer", currUrl);
            Logger.logInfo("WebFragment", "shouldOverrideUrlLoading currUrl=" + currUrl);
            url = NetEngine.resolveTemplateUrl(url);
            Logger.logInfo("WebFragment", "loadUrl=" + url);
            view.loadUrl(url, header);
        }
        // Always returns true, so the WebView never follows a link by itself. For example,
        // clicking link B on page A loads B here, after template resolution, with Referer A.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.logInfo("WebFragment", "onReceivedError failingUrl=" + failingUrl);
        fragment.onReceivedError();
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.logInfo("WebFragment", "onReceivedSslError");
        if (fragment.webHandler != null) {
            fragment.webHandler.onReceivedSslError(view, handler);
        }
    }
}
