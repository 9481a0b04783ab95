/*
 * Row contract for BaseMessageAdapter: the layout, view lookup and listener setup run once per
 * inflated row, and bindItem runs each time the row is reused.
 */
package com.pelvolin.sellerim.chat.gui.adapter;

import android.view.View;

/**
 * 消息列表的一种行：布局、找控件、设监听各一次，每次复用时绑定数据
 */
public interface MessageHolder<T> {
    int getLayoutId();

    void initView(View root);

    void initListener();

    void bindItem(T item, int position);
}
