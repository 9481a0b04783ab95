package com.base.ib.webview.gui;

import rx.a.b;

class RefreshErrorLogger implements b {

    final WebFragment fragment;

    RefreshErrorLogger(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        logError((Throwable) o);
    }

    public void logError(Throwable e) {
        e.printStackTrace();
    }
}
