package com.pelvolin.sellerim.webview.view;

import android.content.Intent;
import android.net.Uri;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import com.base.ib.utils.ToastUtils;

/**
 * 页面中的下载交给系统浏览器或下载应用
 */
public class WebDownloadListener implements DownloadListener {

    final WebView webView;

    public WebDownloadListener(WebView webView) {
        this.webView = webView;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            webView.getContext().startActivity(intent);
        } catch (Exception e) {
            ToastUtils.showShortToast("没有可以下载的应用");
        }
    }
}
