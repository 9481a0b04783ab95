/*
 * Rx source that, when subscribed, writes cookies for the fragment's link into its WebView cookie
 * store, then emits true and completes; WebViewFragment.loadData subscribes it on an io thread.
 */
package com.pelvolin.sellerim.webview.gui;

import com.base.ib.webview.WebViewUtil;

import rx.Observable;
import rx.Subscriber;

/*package*/ class CookieSyncOnSubscribe implements Observable.OnSubscribe<Boolean> {

    final WebViewFragment fragment;

    /*package*/
    CookieSyncOnSubscribe(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Subscriber<? super Boolean> subscriber) {
        // Sync cookies for the link before it is loaded
        WebViewUtil.getInstance().syncCookies(fragment.webView.getCookieManager(),
                fragment.link, fragment.mContext);
        // The emitted value is not checked: LinkLoadSubscriber loads the link for any value it
        // receives.
        subscriber.onNext(true);
        subscriber.onCompleted();
    }

}
