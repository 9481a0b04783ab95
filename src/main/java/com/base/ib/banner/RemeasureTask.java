/*
 * Forces the pager to measure at exactly its current width and height and to lay out at its
 * current bounds, logging any exception instead of letting it propagate.
 */
package com.base.ib.banner;

import android.view.View;

class RemeasureTask implements Runnable {
    final AutoScrollViewPager pager;

    RemeasureTask(AutoScrollViewPager pager) {
        super();
        this.pager = pager;
    }

    @Override
    public void run() {
        try {
            pager.measure(View.MeasureSpec.makeMeasureSpec(
                    pager.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(pager.getHeight(), View.MeasureSpec.EXACTLY));
            pager.layout(pager.getLeft(), pager.getTop(), pager.getRight(), pager.getBottom());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
