/*
 * Forwards each download request from the page, with all its arguments, to a new
 * WebDownloadListener built on the fragment's current WebView.
 */
package com.base.ib.webview.gui;

import android.webkit.DownloadListener;

import com.pelvolin.sellerim.webview.view.WebDownloadListener;

/**
 * 页面中的下载：同 WebDownloadListener
 */
class DownloadHandler implements DownloadListener {

    final WebFragment fragment;

    DownloadHandler(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        new WebDownloadListener(fragment.webView).onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength);
    }
}
