/*
 * Passes page load progress, page titles together with the current URL, and file chooser requests
 * from the WebView on to WebFragment.
 */
package com.base.ib.webview.gui;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * 把进度、标题与选择文件交给 WebFragment
 */
class PageChromeClient extends WebChromeClient {

    final WebFragment fragment;

    PageChromeClient(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        fragment.onWebViewProgressChanged(newProgress);
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        fragment.onReceivedTitle(view.getUrl(), title);
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
        // openFileChooser's result goes back to the WebView: true promises that filePathCallback
        // will be called later, while false leaves the request to the WebView's default handling.
        return fragment.openFileChooser(filePathCallback);
    }
}
