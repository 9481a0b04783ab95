/*
 * Page operations WebFragment exposes: reloading, setting a pending URL and returning its host
 * activity.
 */
package com.base.ib.webview.gui;

import android.app.Activity;

public interface WebPageView {

    /** 重新加载页面，有待打开的链接时改为打开该链接 */
    void reload();

    void setPendingUrl(String url);

    /** 获取宿主Activity */
    Activity getHostActivity();
}
