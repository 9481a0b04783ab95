/*
 * A view pager that pages itself forward on a timer and shares touch gestures with its parent. A
 * Handler runs an AutoScrollTask, which advances one page every delayTime milliseconds and then
 * reposts itself. A touch down removes the task, and touch up or cancel posts it again; attaching
 * to a window restarts it and detaching removes it. Every requestLayout also posts a
 * RemeasureTask, which measures and lays the pager out at its current bounds. Touch interception
 * tells the parent whether it may take the gesture, judged by drag direction and the touch slop.
 */
package com.base.ib.banner;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import com.base.ib.view.HackyViewPager;

public class AutoScrollViewPager extends HackyViewPager {

    private boolean autoScroll = true;
    /**
     * Milliseconds between automatic page turns, 4000 by default; AutoScrollTask reads it each
     * time it reposts itself.
     */
    long delayTime = 4 * 1000;

    Handler mHandler = new Handler();

    private Runnable scrollTask = new AutoScrollTask(this);

    public void setAutoScroll(boolean autoScroll) {
        this.autoScroll = autoScroll;
    }

    public AutoScrollViewPager(Context context) {
        super(context);
        init();
    }

    public AutoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // AutoScrollTask calls requestLayout after each page turn, so every automatic step queues
        // one remeasure at the pager's current size.
        post(remeasureTask);
    }

    private final Runnable remeasureTask = new RemeasureTask(this);

    private int touchSlop;
    private int lastX;
    private int lastY;

    private void init() {
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    public void startAutoScroll() {
        if (autoScroll) {
            // Posts only when autoScroll is set; onAttachedToWindow calls stopScroll first, so a
            // single copy of the task is queued.
            mHandler.postDelayed(scrollTask, delayTime);
        }
    }

    public void stopScroll() {
        mHandler.removeCallbacks(scrollTask);
    }

    public void setDelayTime(long delayTime) {
        // Zero or negative values are ignored, keeping the previous delay.
        if (delayTime > 0) {
            this.delayTime = delayTime;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (getChildCount() > 1) {
            int y = (int) event.getY();
            int x = (int) event.getX();
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lastY = y;
                    lastX = x;
                    // On touch down the parent is told not to intercept, so the pager gets the
                    // gesture first.
                    getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // A mostly vertical move beyond the slop hands the gesture back to the parent,
                    // e.g. 30 px vertical against 5 px horizontal.
                    if (Math.abs(lastY - y) > Math.abs(lastX - x) &&
                            Math.abs(lastY - y) > touchSlop) {
                        getParent().requestDisallowInterceptTouchEvent(false);
                    }
                    if (Math.abs(lastX - x) > Math.abs(lastY - y)) {
                        // A mostly horizontal move also releases the parent when x drops by more
                        // than the slop (a leftward drag); rightward drags keep the parent locked
                        // out.
                        if ((x - lastX) < -touchSlop) {
                            getParent().requestDisallowInterceptTouchEvent(false);
                        }
                    }
                    // The last point is updated on every move, so the checks compare step-by-step
                    // deltas rather than distance from the down point.
                    lastY = y;
                    lastX = x;
                    break;
                case MotionEvent.ACTION_UP:
                    lastY = 0;
                    lastX = 0;
                    getParent().requestDisallowInterceptTouchEvent(false);
                    break;
                default:
                    break;
            }
        }
        return super.onInterceptTouchEvent(event);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Timer control applies only with more than one child: a touch down pauses scrolling, and
        // up or cancel resumes it.
        if (getChildCount() > 1) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_UP:
                    startAutoScroll();
                    break;
                case MotionEvent.ACTION_DOWN:
                    stopScroll();
                    break;
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (getChildCount() > 1) {
            stopScroll();
            startAutoScroll();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopScroll();
    }
}
