/*
 * Receives page events from the WebSettingsHolder event bus on the main thread and passes each one
 * into the page as a call to its JavaScript onQiMiAction function.
 */
package com.base.ib.webview.gui;

import com.base.common.Logger;
import com.base.ib.webview.WebViewUtil;
import com.base.ib.webview.bridge.WebSettingsHolder;

import rx.functions.Action1;

/**
 * Js回调的事件通道
 */
class JsEventCallback implements Action1<WebSettingsHolder.PageInfo> {

    final WebFragment fragment;

    JsEventCallback(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(WebSettingsHolder.PageInfo info) {
        dispatchEvent(info);
    }

    /**
     * Does nothing until the fragment's WebView exists. Type and data go through
     * WebViewUtil.escapeJs into single-quoted JS strings. With type share and data ok, the loaded
     * URL is javascript:(function(){try{ if(typeof(onQiMiAction) ==
     * 'function'){onQiMiAction('share','ok'); }}catch(e){}})(). A page without the function, or
     * one that throws, fails silently.
     */
    public void dispatchEvent(WebSettingsHolder.PageInfo info) {
        if (fragment.webView != null) {
            // 回调页面中的 onQiMiAction
            StringBuilder sb = new StringBuilder();
            sb.append("javascript:(function(){");
            sb.append("try{").append("    if(typeof(onQiMiAction) == 'function')");
            sb.append("{onQiMiAction('").append(WebViewUtil.escapeJs(info.getType())).append("','");
            sb.append(WebViewUtil.escapeJs(info.getData())).append("');");
            sb.append("     }").append("}catch(e){}");
            sb.append("})()");
            String jsString = sb.toString();
            Logger.logDebug("WebFragment", "jsString =  " + jsString);
            fragment.webView.loadUrl(jsString);
        }
    }
}
