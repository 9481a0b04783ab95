/*
 * Runnable that hands one URL, together with the owning NewWebView's CookieManager and context, to
 * WebViewUtil.syncCookies; ViewWebClient starts one on a new thread at each page start.
 */
package com.pelvolin.sellerim.webview.view;

import com.base.ib.webview.WebViewUtil;

class CookieSyncTask implements Runnable{
    final String url;
    final ViewWebClient client;

    CookieSyncTask(ViewWebClient client, String url) {
        super();
        this.client = client;
        this.url = url;
    }

    @Override
    public void run() {
        WebViewUtil.getInstance().syncCookies(client.webView.cookieManager,url,client.webView.mContext);
    }
}
