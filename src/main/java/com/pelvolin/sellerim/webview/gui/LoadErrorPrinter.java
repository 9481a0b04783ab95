/*
 * Error handler for the cookie-sync observable in WebViewFragment.loadData; a failed sync only
 * prints its stack trace, and the link is then not loaded by that flow.
 */
package com.pelvolin.sellerim.webview.gui;

import rx.functions.Action1;

/*package*/ class LoadErrorPrinter implements Action1<Throwable> {

    final WebViewFragment fragment;

    /*package*/
    LoadErrorPrinter(WebViewFragment fragment) {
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
