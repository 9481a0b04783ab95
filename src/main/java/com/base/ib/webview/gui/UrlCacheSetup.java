/*
 * Observable source for WebFragment's first load: it syncs cookies for the fragment's link, then
 * emits true and completes. If an exception is thrown, it reaches the subscriber's error action
 * instead.
 */
package com.base.ib.webview.gui;

import com.base.ib.webview.WebViewUtil;

import rx.Observable;
import rx.Subscriber;

class UrlCacheSetup implements Observable.OnSubscribe<Boolean> {

    final WebFragment fragment;

    UrlCacheSetup(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        WebViewUtil.getInstance().syncCookies(fragment.cookieManager, fragment.link, fragment.mContext);
        subscriber.onNext(true);
        subscriber.onCompleted();
    }
}
