/*
 * onScroll receives the first visible index and the visible and total item counts, as AbsListView
 * reports them.
 */
package com.base.ib.view;

import android.widget.AbsListView;

/**
 * 列表滚动的回调
 */
public interface ScrollObserverCallback {
    void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount);

    /** @param state 0 停止，1 滚动中 **/
    void onScrollStateChanged(AbsListView view, int state);
}
