/*
 * Derives drag direction from ViewPager scroll offsets and relays page events to the pager's
 * PageChangeListener, adding that direction. All state lives in fields of the InterceptViewPager
 * it wraps. The first non-zero offset of a drag fixes the direction, a large jump in offset clears
 * it, and an idle scroll state ends the swipe and resets it.
 */
package com.base.ib.magazine;

import android.support.v4.view.ViewPager;

class PagerScrollListener implements ViewPager.OnPageChangeListener {
	final MagazineGalleryViewPager.InterceptViewPager pager;

	PagerScrollListener(MagazineGalleryViewPager.InterceptViewPager pager) {
		super();
		this.pager = pager;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

		if (pager.dragNext || pager.dragPrevious) {
			// Clears the direction when the offset jumps more than 0.5 from both the first offset
			// and the previous one; for example, first 0.1, previous 0.2, now 0.8 gives
			// differences of 0.7 and 0.6.
			if (Math.abs(positionOffset - pager.lastValue) > 0.5 && Math.abs(positionOffset - pager.firstValue) > 0.5) {
				reset();
			}
			pager.firstValue = positionOffset;
		} else {

			if (positionOffset == 0) {
				reset();
				return;
			}
			// An offset above 0.5 on the first event means the pager is moving back toward
			// position, which is the page before the current one, so the drag counts as previous.
			if (pager.lastValue == -1) {
				if (positionOffset > 0.5f) {
					pager.dragPrevious = true;
					pager.dragNext = false;
				} else {
					pager.dragPrevious = false;
					pager.dragNext = true;
				}
			}
			pager.lastValue = positionOffset;
			pager.firstValue = positionOffset;
			pager.scrolling = true;
		}

		// The reported direction is 2 whenever dragNext is false, including right after a reset.
		if (pager.pageChangeListener != null) {
			// direction: 1 = next, 2 = previous
			pager.pageChangeListener.onPageScrolledWithDirection(position, positionOffset, positionOffsetPixels, pager.dragNext ? 1 : 2);
		}
	}

	/**
	 * Restores the no-drag state, so the next non-zero offset picks a new direction.
	 */
	public void reset() {
		pager.lastValue = -1;
		pager.firstValue = -1;
		pager.dragPrevious = false;
		pager.dragNext = false;
	}

	@Override
	public void onPageSelected(int position) {
		if (pager.pageChangeListener != null) {
			pager.pageChangeListener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (pager.pageChangeListener != null) {
			pager.pageChangeListener.onPageScrollStateChanged(state);
			// onSwipeEnded fires only when a listener is set, and only once per scroll, because
			// scrolling is cleared here.
			if (pager.scrolling) {
				if (state == ViewPager.SCROLL_STATE_IDLE) {
					if (pager.dragNext) {
						pager.pageChangeListener.onSwipeEnded(1);
					} else if (pager.dragPrevious) {
						pager.pageChangeListener.onSwipeEnded(2);
					}
					reset();
					pager.scrolling = false;
				}
			}
		}
	}

}
