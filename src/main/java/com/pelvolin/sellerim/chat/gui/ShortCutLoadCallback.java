/*
 * Handles the quick-reply load result. On code "1000" with shortCut data in MemoryCache, it
 * switches the content layout to layer 1, shows the panel and builds the fragments; in every other
 * case it switches to layer 2.
 */
package com.pelvolin.sellerim.chat.gui;

import com.base.common.MapBean;
import com.base.common.MemoryCache;
import com.base.ib.callback.BaseCallback;

/**
 * 快捷回复加载完成：有数据则显示面板与两个 tab，否则提示
 */
class ShortCutLoadCallback extends BaseCallback {

    final ConvenientReplyActivity activity;

    ShortCutLoadCallback(ConvenientReplyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleCode(String code, MapBean ret) {
        if (!hasError() && "1000".equals(code) && MemoryCache.get("shortCut") != null) {
            activity.contentLayout.setViewLayer(1);
            activity.showPanel();
            activity.setupFragments();
        } else {
            activity.contentLayout.setViewLayer(2);
            // A successful response whose cache entry is missing shows layer 2 with no error
            // message; only a failed request or another code shows one.
            if (hasError() || !"1000".equals(code)) {
                showErrorMessage();
            }
        }
    }
}
