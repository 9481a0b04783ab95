package com.pelvolin.sellerim.webview.view;

import com.pelvolin.sellerim.webview.cookie.WebViewCookieHelper;

class CookieSyncTask implements Runnable{
    final String url;
    final ViewWebClient outer;

    CookieSyncTask(ViewWebClient vwc, String url) {
        super();
        outer = vwc;
        this.url = url;
    }

    @Override
    public void run() {
        WebViewCookieHelper.getInstance().syncCookies(outer.webView.cookieManager,url,outer.webView.mContext);
    }
}
