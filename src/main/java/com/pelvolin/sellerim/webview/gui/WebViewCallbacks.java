/*
 * Callback contract through which the web view layer reports redirect and refresh URLs, load
 * progress, errors, titles and file-chooser requests to its host; WebViewFragment implements it.
 */
package com.pelvolin.sellerim.webview.gui;

import android.app.Activity;
import android.net.Uri;
import android.webkit.ValueCallback;

public class WebViewCallbacks {

    public interface WebViewListener {

        void setRedirectUrl(String url);

        void setRefreshUrl(String url);

        Activity getHostActivity();

        void onRefreshComplete();

        void onReceivedError();

        void onProgressChanged(int newProgress);

        void setTitleForUrl(String url);

        void onReceivedTitle(String url, String title);

        boolean openFileChooser(ValueCallback<Uri[]> filePathCallback);

    }

}
