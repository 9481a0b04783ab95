package com.base.ib.webview.gui;

import rx.functions.Action1;

class RefreshErrorLogger implements Action1 {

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
