package com.base.ib.webview.gui;

import rx.a.b;

class LoadSubscriber implements b {

    final WebFragment fragment;

    LoadSubscriber(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        onDataLoaded((Boolean) o);
    }

    public void onDataLoaded(Boolean storeSuccess) {
        fragment.loadUrl(fragment.link, true, false);
    }
}
