package com.base.ib.webview.gui;

import com.base.common.Logger;
import com.base.ib.webview.bridge.WebSettingsHolder;

import rx.functions.Action1;

/**
 * Js回调的事件通道
 */
class JsEventCallback implements Action1 {

    final WebFragment fragment;

    JsEventCallback(WebFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void call(Object o) {
        dispatchEvent((WebSettingsHolder.PageInfo) o);
    }

    public void dispatchEvent(WebSettingsHolder.PageInfo info) {
        if (fragment.webView != null) {
            // 回调页面中的 onQiMiAction
            StringBuilder sb = new StringBuilder();
            sb.append("javascript:(function(){");
            sb.append("try{").append("    if(typeof(onQiMiAction) == 'function')");
            sb.append("{onQiMiAction('").append(escapeJs(info.getUrl())).append("','");
            sb.append(escapeJs(info.getData())).append("');");
            sb.append("     }").append("}catch(e){}");
            sb.append("})()");
            String jsString = sb.toString();
            Logger.logDebug("WebFragment", "jsString =  " + jsString);
            fragment.webView.loadUrl(jsString);
        }
    }

    // Escape a value for use inside a single-quoted js string
    private static String escapeJs(Object value) {
        String text = String.valueOf(value);
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
