/*
 * Receives page events from the WebSettingsHolder event bus on the main thread and passes each
 * event's type and data to the page's onQiMiAction JavaScript function, if the page defines one.
 */
package com.pelvolin.sellerim.webview.gui;

import com.base.common.Logger;
import com.base.ib.webview.WebViewUtil;
import com.base.ib.webview.bridge.WebSettingsHolder;

import rx.functions.Action1;

/*package*/ class QimiActionSubscriber implements Action1<WebSettingsHolder.PageInfo> {

    final WebViewFragment fragment;

    /*package*/
    QimiActionSubscriber(WebViewFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(WebSettingsHolder.PageInfo info) {
        onQimiAction(info);
    }

    public void onQimiAction(WebSettingsHolder.PageInfo info) {
        // Events can arrive after onCreate subscribes but before onCreateView assigns the WebView;
        // such events are dropped.
        if (fragment.webView != null) {
            // Both strings are escaped because they are spliced into single-quoted JS literals;
            // the typeof check and the empty catch keep script errors inside the page.
            String jsString = "javascript:(function(){try{    if(typeof(onQiMiAction) == 'function'){" + "onQiMiAction('" + WebViewUtil.escapeJs(info.getType()) + "','" + WebViewUtil.escapeJs(info.getData()) + "');" +
                    "    }" + "}catch(e){}})()";
            Logger.logDebug("WebViewFragment", "jsString =  " + jsString);
            fragment.webView.loadUrl(jsString);
        }
    }

}
