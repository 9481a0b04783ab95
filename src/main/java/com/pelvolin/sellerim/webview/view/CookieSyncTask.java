package com.pelvolin.sellerim.webview.view;

import com.base.ib.webview.WebViewUtil;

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
        WebViewUtil.getInstance().syncCookies(outer.webView.cookieManager,url,outer.webView.mContext);
    }
}
