/*
 * WebViewClient for NewWebView that logs page events, passes them to the view's WebViewHelper and
 * its listener, and takes over every navigation. URLs the helper does not claim are resolved
 * through NetEngine.resolveTemplateUrl and loaded again with the current page as the Referer
 * header. Each page start also starts a background cookie sync.
 */
package com.pelvolin.sellerim.webview.view;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.base.common.Logger;
import com.base.ib.network.NetEngine;

import java.util.HashMap;

class ViewWebClient extends WebViewClient{
    final NewWebView webView;
    ViewWebClient(NewWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        Logger.logInfo(webView.TAG, "onPageStarted url="+url);
        // Helper statistics run before the listener's title update; both are skipped when no
        // helper is set.
        if(webView.webViewHelper != null){
            webView.webViewHelper.onPageLoadStarted(webView,url);
            webView.webViewHelper.getCallback().setTitleForUrl(url);
        }

        // Each page start gets a new thread, so the cookie work stays off the UI thread.
        if (webView.mContext != null)
            new Thread(new CookieSyncTask(this, url)).start();
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        Logger.logInfo(webView.TAG, "onPageFinished url=" + url);
        if(webView.webViewHelper !=null ){
            webView.webViewHelper.onPageLoadFinished(webView,url);
            webView.webViewHelper.getCallback().onRefreshComplete();
        }

        // Re-enables the image loading that NewWebView turns off below KITKAT.
        if (!webView.getSettings().getLoadsImagesAutomatically()) {
            webView.getSettings().setLoadsImagesAutomatically(true);
        }


    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Logger.logInfo(webView.TAG, "shouldOverrideUrlLoading url=" + url);
        boolean processedUrl = (webView.webViewHelper != null && webView.webViewHelper.shouldOverrideUrl(webView,url));
        if (!processedUrl) {
            String currUrl = view.getUrl();
            HashMap<String, String> header = new HashMap<>();
            // The Referer is the page being left.
            header.put("Referer", currUrl);
            Logger.logInfo(webView.TAG, "shouldOverrideUrlLoading currUrl=" + currUrl);
            String loadUrl = NetEngine.resolveTemplateUrl(url);
            Logger.logInfo(webView.TAG, "loadUrl=" + loadUrl);
            view.loadUrl(loadUrl, header);
        }
        // Always returns true: the WebView never loads the original URL itself, only the resolved
        // one loaded above.
        return true;
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        Logger.logInfo(webView.TAG, "onReceivedError failingUrl=" + failingUrl);
        if(webView.webViewHelper != null ){
            webView.webViewHelper.getCallback().onReceivedError();
        }

    }

    // 支持https加载
    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        Logger.logInfo(webView.TAG, "onReceivedSslError");
        if(webView.webViewHelper != null ){
            // SSL decisions are left entirely to WebViewHelper.onSslError; super is not called.
            webView.webViewHelper.onSslError(webView,handler);
        }
    }
}
