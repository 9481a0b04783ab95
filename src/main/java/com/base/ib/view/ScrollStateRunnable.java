/*
 * Polls the view's horizontal offset every 50ms. While the offset keeps changing the state is 2;
 * once two samples match, the state becomes 0 and the listener is told.
 */
package com.base.ib.view;

/**
 * 手指离开后每隔一段时间检查横向位置，不再变化即为停止
 */
class ScrollStateRunnable implements Runnable {

    final ScrollStateHorizantalScrollView view;
    private int lastScrollX = -1;

    ScrollStateRunnable(ScrollStateHorizantalScrollView view) {
        this.view = view;
    }

    @Override
    public void run() {
        if (view.getScrollX() == lastScrollX) {
            view.scrollState = 0;
            if (view.scrollStateListener != null) {
                view.scrollStateListener.onScrollStateChanged(0);
            }
        } else {
            lastScrollX = view.getScrollX();
            view.scrollState = 2;
            view.postDelayed(this, 50);
        }
    }
}
