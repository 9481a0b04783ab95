/*
 * Lets DragHelper drag only the layout's targetView and records each new top as the layout's
 * scrollY. The new top is also passed to the layout and to an optional scroll listener. On
 * release, the layout gets the last recorded position.
 */
package com.base.ib.view;

import android.view.View;

/**
 * FlexiLayout 的拖动回调：只拖内容视图，位置记为 scrollY，拖动中与松手时通知布局
 */
class FlexiDragCallback extends DragHelper.Callback {

    final FlexiLayout layout;

    FlexiDragCallback(FlexiLayout layout) {
        this.layout = layout;
    }

    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        return child == layout.targetView;
    }

    @Override
    public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        layout.scrollY = top;
        layout.onDragging(top);
        if (layout.onFlexiScrollListener != null) {
            layout.onFlexiScrollListener.onFlexiScroll(top);
        }
    }

    @Override
    public void onViewReleased(View releasedChild, float xvel, float yvel) {
        layout.onReleased(layout.scrollY);
    }
}
