package com.base.ib.webview.gui;

import com.base.ib.webview.WebViewUtil;

import rx.a_2;
import rx.f_2;

class UrlCacheSetup implements a_2.a<Boolean> {

    final WebFragment fragment;

    UrlCacheSetup(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(f_2<? super Boolean> subscriber) {
        WebViewUtil.getInstance().syncCookies(fragment.cookieManager, fragment.link, fragment.mContext);
        subscriber.onNext(true);
        subscriber.ux();
    }
}
