/*
 * Moves one child of a ViewGroup vertically by touch. processTouchEvent picks the child on the
 * first move and shifts it by the finger's travel divided by sensitivity. Each change is reported
 * to the Callback, which is also told when the finger lifts. settleCapturedViewAt and
 * smoothSlideViewTo only start a Scroller, so the owner must call continueSettling on each frame
 * until it returns false. The captured view and pointer state are shared by all these paths.
 */
package com.base.ib.view;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * 竖直方向的拖动帮助类：拖动时按 sensitivity 衰减位移，松手后由 Callback 决定停靠位置并平滑移动过去
 */
public class DragHelper {

    public abstract static class Callback {
        public abstract boolean tryCaptureView(View child, int pointerId);

        /**
         * By default the proposed top is accepted unchanged; override it to bound the drag.
         */
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
        }

        public void onViewReleased(View releasedChild, float xvel, float yvel) {
        }
    }

    private final ViewGroup parent;
    private final float sensitivity;
    private final Callback callback;
    private final Scroller scroller;
    private final int touchSlop;
    private View capturedView;
    private int activePointerId = -1;
    private float lastY;
    /**
     * The fraction of a pixel not yet applied, carried from one move to the next so slow drags are
     * not lost to int rounding.
     */
    private float remainder;
    private boolean dragging;

    private DragHelper(ViewGroup parent, float sensitivity, Callback callback) {
        this.parent = parent;
        this.sensitivity = sensitivity;
        this.callback = callback;
        scroller = new Scroller(parent.getContext());
        touchSlop = ViewConfiguration.get(parent.getContext()).getScaledTouchSlop();
    }

    public static DragHelper create(ViewGroup parent, float sensitivity, Callback callback) {
        return new DragHelper(parent, sensitivity, callback);
    }

    public int getTouchSlop() {
        return touchSlop;
    }

    public int getActivePointerId() {
        return activePointerId;
    }

    public void setActivePointerId(int pointerId) {
        activePointerId = pointerId;
    }

    /** 按下时记下位置；返回是否正在拖动 **/
    public boolean shouldInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastY = ev.getY();
            activePointerId = ev.getPointerId(0);
        }
        // dragging is set only by processTouchEvent, so this returns true only once moves have
        // been processed there.
        return dragging;
    }

    public void processTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getY();
                activePointerId = ev.getPointerId(0);
                break;
            case MotionEvent.ACTION_MOVE:
                if (capturedView == null && !capture()) {
                    break;
                }
                dragging = true;
                // With sensitivity 2, a 5px finger move adds 2.5, so the view moves 2px and 0.5 is
                // kept; the next 5px move adds 3.0 and moves it 3px.
                remainder += (ev.getY() - lastY) / sensitivity;
                lastY = ev.getY();
                int dy = (int) remainder;
                remainder -= dy;
                moveTo(callback.clampViewPositionVertical(capturedView, capturedView.getTop() + dy, dy));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging && capturedView != null) {
                    // Velocity is always given as zero, so the Callback chooses the rest position
                    // from the position alone.
                    callback.onViewReleased(capturedView, 0, 0);
                }
                cancel();
                break;
        }
    }

    private boolean capture() {
        // Children are tried from last to first, so the child drawn on top wins.
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (callback.tryCaptureView(child, activePointerId)) {
                capturedView = child;
                return true;
            }
        }
        return false;
    }

    private void moveTo(int top) {
        int dy = top - capturedView.getTop();
        if (dy != 0) {
            capturedView.offsetTopAndBottom(dy);
            callback.onViewPositionChanged(capturedView, capturedView.getLeft(), top, 0, dy);
        }
    }

    /**
     * capturedView is kept, so a later settle or drag goes on with the same child.
     */
    public void cancel() {
        dragging = false;
        activePointerId = -1;
        remainder = 0;
    }

    /** 把拖动中的视图平滑移到 top **/
    public boolean settleCapturedViewAt(int left, int top) {
        if (capturedView == null && !capture()) {
            return false;
        }
        scroller.abortAnimation();
        int startTop = capturedView.getTop();
        // Runs 250ms from the current top to the target; the return value says whether there is
        // any distance to cover.
        scroller.startScroll(0, startTop, 0, top - startTop, 250);
        return top != startTop;
    }

    public boolean smoothSlideViewTo(View child, int left, int top) {
        capturedView = child;
        return settleCapturedViewAt(left, top);
    }

    public boolean continueSettling(boolean deferCallbacks) {
        if (capturedView == null || !scroller.computeScrollOffset()) {
            return false;
        }
        moveTo(scroller.getCurrY());
        return !scroller.isFinished();
    }

    /** 刷新完成，收起到顶部 **/
    public void onRefreshComplete() {
        settleCapturedViewAt(0, 0);
        parent.invalidate();
    }
}
