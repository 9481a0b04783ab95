/*
 * Keeps touch gestures for this horizontal scroller by asking an enclosing ViewPager, or if there
 * is none a SwipeBackLayout, not to intercept its events. The parents are looked up when the view
 * is attached to a window, and the request is repeated on every dispatched event.
 */
package com.base.ib.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewParent;
import android.widget.HorizontalScrollView;

import com.base.ib.swipebacklayout.SwipeBackLayout;
import com.base.ib.utils.CommonUtils;

public class SwipeBackHorizontalScrollView extends HorizontalScrollView {
    private ViewParent viewPagerParent;
    public SwipeBackHorizontalScrollView(Context context) {
        super(context);
    }

    public SwipeBackHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SwipeBackHorizontalScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private ViewParent swipeBackParent;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // SwipeBackLayout is looked up only when no ViewPager is found; inside that branch
        // viewPagerParent is null, so the ternary always starts from getParent().
        viewPagerParent = CommonUtils.findParentOfType(getParent(), ViewPager.class);
        if (viewPagerParent == null) {
            swipeBackParent = CommonUtils.findParentOfType(viewPagerParent == null ? getParent
                    () : viewPagerParent.getParent(), SwipeBackLayout.class);
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sent on every event before super handles it, so the parent already holds the request
        // when it decides whether to intercept the rest of the gesture.
        if (swipeBackParent != null) {
            swipeBackParent.requestDisallowInterceptTouchEvent(true);
        }
        if (viewPagerParent != null) {
            viewPagerParent.requestDisallowInterceptTouchEvent(true);
        }
        return super.dispatchTouchEvent(ev);
    }
}
