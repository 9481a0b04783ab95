/*
 * Wraps an activity's content as its first child and lets a drag that starts near the left edge
 * slide that child right. onInterceptTouchEvent decides on the down event whether a drag may start
 * and takes over on the first rightward move. After that, onTouchEvent moves the child, then on
 * release either finishes the activity or slides the child back.
 */
package com.base.ib.swipebacklayout;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 侧滑返回容器：从左边缘向右拖过宽度的三分之一即关闭页面，否则复位
 */
public class SwipeBackLayout extends FrameLayout {

    private final Activity activity;
    private final int edgeSize;
    private boolean gestureEnabled = true;
    private boolean dragging;
    private float downX;

    public SwipeBackLayout(Activity activity) {
        super(activity);
        this.activity = activity;
        // 20dp in pixels; at density 3.0 the edge zone is 60px wide.
        edgeSize = (int) (20 * activity.getResources().getDisplayMetrics().density);
    }

    public void setGestureEnabled(boolean enabled) {
        gestureEnabled = enabled;
    }

    private View content() {
        return getChildCount() > 0 ? getChildAt(0) : null;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            dragging = gestureEnabled && downX <= edgeSize;
        }
        // Only a move to the right of the down point is taken over, so taps and leftward moves
        // still reach the children.
        return dragging && ev.getActionMasked() == MotionEvent.ACTION_MOVE && ev.getX() - downX > 0;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        View content = content();
        if (!dragging || content == null) {
            return super.onTouchEvent(ev);
        }
        float dx = Math.max(0, ev.getX() - downX);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content.setTranslationX(dx);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Only a lifted finger can finish the activity; with a width of 1080px the drag
                // must pass 360px, and a cancel always resets.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dx > getWidth() / 3f) {
                    activity.finish();
                } else {
                    content.setTranslationX(0);
                }
                break;
        }
        return true;
    }
}
