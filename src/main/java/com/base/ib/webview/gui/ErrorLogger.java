package com.base.ib.webview.gui;

import rx.functions.Action1;

class ErrorLogger implements Action1 {

    final WebFragment fragment;

    ErrorLogger(WebFragment fragment) {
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
