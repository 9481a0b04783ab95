/*
 * Error handler for the page-event subscription in WebViewFragment; the error is only printed, and
 * by Rx rules that subscription then ends.
 */
package com.pelvolin.sellerim.webview.gui;

import rx.functions.Action1;

/*package*/ class SubscribeErrorPrinter implements Action1<Throwable> {

    final WebViewFragment fragment;

    /*package*/
    SubscribeErrorPrinter(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Throwable throwable) {
        printError(throwable);
    }

    public void printError(Throwable throwable) {
        throwable.printStackTrace();
    }

}
