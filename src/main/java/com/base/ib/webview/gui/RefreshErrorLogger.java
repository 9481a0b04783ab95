/*
 * Error action for the cookie-sync-then-load chain in WebFragment.loadDataOnce; it only prints the
 * stack trace, so that first load does not happen.
 */
package com.base.ib.webview.gui;

import rx.functions.Action1;

class RefreshErrorLogger implements Action1<Throwable> {

    final WebFragment fragment;

    RefreshErrorLogger(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable e) {
        logError(e);
    }

    public void logError(Throwable e) {
        e.printStackTrace();
    }
}
