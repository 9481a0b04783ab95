package com.base.ib.webview.gui;

import rx.functions.Action1;

class LoadSubscriber implements Action1 {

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
