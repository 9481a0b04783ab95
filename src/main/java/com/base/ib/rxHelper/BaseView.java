/*
 * Contract a page view implements so callers can switch layers on its content layout.
 */
package com.base.ib.rxHelper;

/**
 * 页面视图：T 为生命周期宿主，L 为分层布局
 */
public interface BaseView<T, L> {
    void showLayer(int layer);

    L getContentLayout();

    Object getLifecycleTarget();
}
