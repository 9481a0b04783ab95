/*
 * A ScrollView that reports every vertical scroll position and signals when scrolling stops. Each
 * scroll change restarts a 100 ms check, which reposts itself until getScrollY stays unchanged
 * between runs.
 */
package com.base.ib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class MyScrollView extends ScrollView {
    int lastScrollY;
    int scrollStopDelay = 100;

    private boolean isScrollingUp, isScrollingDown;

    public MyScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public MyScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    Runnable scrollStopRunnable = new Runnable() {
        @Override
        public void run() {
            // Stopped only if the position matches the value recorded on an earlier run; otherwise
            // that value is updated and the check repeats.
            if (MyScrollView.this.getScrollY() == lastScrollY) {
                if (stopListener != null)
                    stopListener.onScrollStopped();
            } else {
                lastScrollY = MyScrollView.this.getScrollY();
                postDelayed(scrollStopRunnable, scrollStopDelay);
            }
        }
    };

    OnScrollStoppedListener stopListener;
    private OnScrollListener scrollListener;

    public interface OnScrollStoppedListener {
        void onScrollStopped();
    }

    public interface OnScrollListener {
        void onScrollChanged(int scrollY);
    }

    public void setOnScrollStoppedListener(OnScrollStoppedListener stopListener) {
        this.stopListener = stopListener;
    }

    public void setOnScrollListener(OnScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public int computeVerticalScrollRange() {
        return super.computeVerticalScrollRange();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);

        // At the top, both direction flags are cleared.
        if (t == 0) {
            isScrollingUp = false;
            isScrollingDown = false;
        }
        // A change of more than 20px flips the direction: old 120 and new 150 marks scrolling
        // down, while smaller steps leave the flags unchanged.
        if (t - oldt > 20) {
            isScrollingDown = true;
            isScrollingUp = false;
        } else if (t - oldt < -20) {
            isScrollingDown = false;
            isScrollingUp = true;
        }

        if (scrollListener != null) {
            scrollListener.onScrollChanged(t);
        }
        // Removing the pending check first means only one is ever queued, timed from the latest
        // scroll change.
        removeCallbacks(scrollStopRunnable);
        postDelayed(scrollStopRunnable, scrollStopDelay);
    }
}
