/*
 * Chrome client for NewWebView that logs console messages and forwards progress, titles and file
 * chooser requests to the WebViewListener. JavaScript dialogs are handled only while a host
 * activity is alive. Each forward first checks that the view has a WebViewHelper; without one the
 * events are dropped and the dialog callbacks return false.
 */
package com.pelvolin.sellerim.webview.view;

import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.base.common.Logger;

class ViewChromeClient extends WebChromeClient {
    final NewWebView webView;

    ViewChromeClient(NewWebView webView) {
        super();
        this.webView = webView;
    }

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        // Every console message is logged at error level, whatever its own level.
        Logger.logError(webView.TAG, consoleMessage.message());
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsAlert(WebView webView, String url, String message, JsResult result) {
        boolean hijack = false;
        // The alert result is confirmed at once, so the script continues without waiting; the
        // returned value is whatever super returns.
        if ((this.webView.webViewHelper != null)
                && (this.webView.webViewHelper.getCallback().getHostActivity() != null)
                && !this.webView.webViewHelper.getCallback().getHostActivity().isFinishing()) {
            result.confirm();
            hijack = super.onJsAlert(webView, url, message, result);
        }
        return hijack;
    }

    @Override
    public boolean onJsConfirm(WebView webView, String url, String message, JsResult result) {
        boolean hijack = false;
        // Same live-activity check as onJsAlert, but the result is left to super.
        if ((this.webView.webViewHelper != null)
                && (this.webView.webViewHelper.getCallback().getHostActivity() != null)
                && !this.webView.webViewHelper.getCallback().getHostActivity().isFinishing()) {
            hijack = super.onJsConfirm(webView, url, message, result);
        }
        return hijack;
    }

    @Override
    public boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult result) {
        boolean superResult = false;
        if ((this.webView.webViewHelper != null)
                && (this.webView.webViewHelper.getCallback().getHostActivity() != null)
                && !this.webView.webViewHelper.getCallback().getHostActivity().isFinishing()) {
            superResult = super.onJsPrompt(webView, url, message, defaultValue, result);
        }
        return superResult;
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if(this.webView.webViewHelper != null ){
            // newProgress runs from 0 to 100.
            webView.webViewHelper.getCallback().onProgressChanged(newProgress);
        }
    }

    @Override
    public void onReceivedTitle(WebView webView, String title) {
        super.onReceivedTitle(webView, title);
        if(this.webView.webViewHelper != null ){
            // Passes the page URL along with the title so the listener can match them.
            this.webView.webViewHelper.getCallback().onReceivedTitle(webView.getUrl() ,title);
        }

    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returns true only when the listener accepts filePathCallback; false tells the WebView no
        // chooser will answer.
        return (this.webView.webViewHelper != null ) && this.webView.webViewHelper.getCallback().openFileChooser(filePathCallback);
    }
}
