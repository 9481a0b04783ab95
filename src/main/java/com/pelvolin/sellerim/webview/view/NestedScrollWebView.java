/*
 * WebView that acts as a nested scrolling child, so a parent can take part of a vertical drag
 * before and after the page itself scrolls. Every dispatched event starts a vertical nested scroll
 * through NestedScrollingChildHelper. Single-finger moves offer the drag to the parent first, and
 * a downward drag that hits the page top passes the remainder on. lastTouchY and nestedOffsetY
 * carry state between events and are reset on down, up and cancel.
 */
package com.pelvolin.sellerim.webview.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.pelvolin.sellerim.webview.gui.JPWebView;

public class NestedScrollWebView extends JPWebView {
    private String TAG = "NestedScrollWebView";
    private NestedScrollingChildHelper mChildHelper;
    private int nestedOffsetY;
    /**
     * Scratch arrays reused on every move; index 1 holds the vertical value the parent fills in.
     */
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    private int lastTouchY;

    public NestedScrollWebView(Context context) {
        super(context);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NestedScrollWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        mChildHelper=new NestedScrollingChildHelper(this);
        mChildHelper.setNestedScrollingEnabled(true);
    }

    @Override
    public void setNestedScrollingEnabled(boolean enabled) {
        super.setNestedScrollingEnabled(enabled);
        mChildHelper.setNestedScrollingEnabled(enabled);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // This runs on every event so the parent link exists before any move; the helper returns
        // early if a nested scroll is already active.
        mChildHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        boolean value = false;
        int action = MotionEventCompat.getActionMasked(e);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                try {

                    int y = (int) e.getY();
                    value = super.onTouchEvent(e);
                    nestedOffsetY = 0;
                    lastTouchY=y;

                } catch (Exception e1) {
                    // Even after an exception the event still reaches the WebView, so the touch is
                    // not lost.
                    e1.printStackTrace();
                    value = super.onTouchEvent(e);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                try {
                    // Multi-touch moves skip nested scrolling and go straight to the WebView.
                    if(e.getPointerCount() < 2){
                        int y = (int) e.getY();
                        // deltaY is positive when the finger moves up, which scrolls the content
                        // down.
                        int deltaY = lastTouchY - y;
                        int oldY = getScrollY();


                        int scrollYDelta = 0;
                        int scrollYUnconsumed = deltaY;
                        mChildHelper.startNestedScroll(ViewCompat
                                .SCROLL_AXIS_VERTICAL);
                        if (mChildHelper.dispatchNestedPreScroll(0, deltaY, mScrollConsumed,
                                mScrollOffset)) {
                            deltaY -= mScrollConsumed[1];
                            // The event is shifted by the parent's own movement, so the WebView
                            // does not scroll by that distance twice.
                            e.offsetLocation(0, -mScrollOffset[1]);
                            nestedOffsetY += mScrollOffset[1];
                        }
                        value = super.onTouchEvent(e);
                        // Stored relative to the view after the parent moved it, so the next delta
                        // is not inflated by that shift.
                        lastTouchY = y - mScrollOffset[1];
                        if (deltaY < 0) {
                            // Only a downward drag reports back: the page can scroll up only to 0,
                            // and the rest goes to the parent. For example, with oldY 30 and
                            // deltaY -50, scrollYDelta = max(0, -20) - 30 = -30 and unconsumed =
                            // -20.
                            scrollYDelta = Math.max(0, oldY + deltaY) - oldY;
                            scrollYUnconsumed = deltaY - scrollYDelta;
                            mChildHelper.dispatchNestedScroll(0, scrollYDelta, 0,
                                    scrollYUnconsumed, mScrollOffset);
                        }
                    } else {
                        value = super.onTouchEvent(e);
                    }

                } catch (Exception e1) {
                    e1.printStackTrace();
                    value = super.onTouchEvent(e);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                try {
                    value = super.onTouchEvent(e);
                    lastTouchY = 0;
                    nestedOffsetY = 0;
                    // Ends the nested scroll started in dispatchTouchEvent.
                    mChildHelper.stopNestedScroll();
                } catch (Exception e1) {
                    e1.printStackTrace();
                    value = super.onTouchEvent(e);
                }
                break;
            default:
                value = super.onTouchEvent(e);
                break;
        }
        return value;
    }

}
