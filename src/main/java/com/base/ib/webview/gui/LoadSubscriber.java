/*
 * Success action of the cookie-sync step in WebFragment.loadDataOnce; it ignores the emitted flag
 * and loads the fragment's link with headers, with shareSuccess set to false.
 */
package com.base.ib.webview.gui;

import rx.functions.Action1;

class LoadSubscriber implements Action1<Boolean> {

    final WebFragment fragment;

    LoadSubscriber(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Boolean syncSuccess) {
        onDataLoaded(syncSuccess);
    }

    public void onDataLoaded(Boolean syncSuccess) {
        fragment.loadUrl(fragment.link, true, false);
    }
}
