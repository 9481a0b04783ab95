/*
 * Success handler for the cookie-sync observable: it ignores the value it gets and loads the
 * fragment's link with request headers and a false share flag.
 */
package com.pelvolin.sellerim.webview.gui;

import rx.functions.Action1;

/*package*/ class LinkLoadSubscriber implements Action1<Boolean> {

    final WebViewFragment fragment;

    /*package*/
    LinkLoadSubscriber(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Boolean syncSuccess) {
        reloadLink(syncSuccess);
    }

    public void reloadLink(Boolean success) {
        fragment.loadUrl(fragment.link, true, false);
    }

}
