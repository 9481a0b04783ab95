/*
 * Moves the pager forward one page with animation, then reposts itself on the pager's handler
 * after its delay, so paging repeats until removed.
 */
package com.base.ib.banner;

class AutoScrollTask implements Runnable {
    final AutoScrollViewPager pager;

    AutoScrollTask(AutoScrollViewPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public void run() {
        int item = pager.getCurrentItem();
        item++;
        pager.setCurrentItem(item, true);
        pager.requestLayout();
        pager.mHandler.postDelayed(this, pager.delayTime);
    }
}
