/*
 * Calling setViewLayer before onReload means the listener starts with layer 0 already shown. With
 * needCustomOnReload set, the listener alone decides what is shown.
 */
package com.base.ib.view;

import android.view.View;

/**
 * 错误页与空页的重试按钮：先显示加载层(needCustomOnReload 时由监听自行处理)，再交给 ContentLayout 的重载监听
 */
class ReloadClickListener implements View.OnClickListener {

    final ContentLayout layout;

    ReloadClickListener(ContentLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (!layout.needCustomOnReload) {
            layout.setViewLayer(0);
        }
        if (layout.onReloadListener != null) {
            layout.onReloadListener.onReload();
        }
    }
}
