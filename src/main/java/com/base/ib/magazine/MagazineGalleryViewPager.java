/*
 * Shows a horizontally paged image gallery in which the page nearest the centre grows to full size
 * while its neighbours stay shrunk, with an optional row of dots. The outer RelativeLayout builds
 * an inner InterceptViewPager and registers itself as that pager's page listener. onPageScrolled
 * rescales the page closest to the centre, and onPageSelected moves the dot and shrinks the two
 * neighbours. Page views are looked up by position through MagazineImageAdapter.getViewAt, so
 * scaling touches only pages the adapter currently holds. The inner pager also negotiates touch
 * ownership with its parent and tracks swipe direction through PagerScrollListener.
 */
package com.base.ib.magazine;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

import com.base.ib.banner.DotsView;
import com.base.ib.utils.CommonUtils;
import com.base.ib.view.HackyViewPager;
import com.pelvolin.lib.res.R;
import com.nineoldandroids.view.ViewHelper;

public class MagazineGalleryViewPager extends RelativeLayout implements ViewPager.OnPageChangeListener {
	private MagazineImageAdapter adapter;
	private DotsView dotsView;
	private boolean dotsEnabled = false;
	/**
	 * Resting scales for pages that are not centred: applyScrollScale interpolates from these up
	 * to 1.0 as a page approaches the centre.
	 */
	private float centerScale = 0.9f, sideScale = 0.9f, alpha = .7f;
	
	private InterceptViewPager viewPager;
	public InterceptViewPager getViewPager(){
		return viewPager;
	}

	/**
	 * ViewPager that decides when its parent may take over a gesture, and exposes the
	 * drag-direction state that PagerScrollListener reads and writes.
	 */
	public static class InterceptViewPager extends HackyViewPager {
		/**
		 * Callbacks relayed by PagerScrollListener, which adds a derived swipe direction to the
		 * normal pager events.
		 */
		public interface PageChangeListener {
			public void onPageSelected(int position);

			public void onPageScrolledWithDirection(int position, float positionOffset, int positionOffsetPixels, int direction);

			public void onSwipeEnded(int direction);

			public void onPageScrollStateChanged(int state);
		}

		ViewPager.OnPageChangeListener mOnPageChangeListener;
		PageChangeListener pageChangeListener;

		/**
		 * Drag-tracking state owned by PagerScrollListener: lastValue is the first offset of the
		 * current drag, firstValue is the previous offset, and -1 means no drag has been recorded
		 * since the last reset.
		 */
		float lastValue = -1;
		float firstValue = -1;
		boolean scrolling = false;
		boolean dragPrevious = false;
		boolean dragNext = false;

		public InterceptViewPager(Context context) {
			super(context);
			init();
		}

		public InterceptViewPager(Context context, AttributeSet attrs) {
			super(context, attrs);
			init();
		}

		/**
		 * Installs the direction-tracking listener before any client listener and turns off the
		 * overscroll effect.
		 */
		private void init() {
			mOnPageChangeListener = new PagerScrollListener(this);
			ViewCompat.setOverScrollMode(this, ViewCompat.OVER_SCROLL_NEVER);
			addOnPageChangeListener(mOnPageChangeListener);
		}

		public void setPageChangeListener(PageChangeListener pageChangeListener) {
			this.pageChangeListener = pageChangeListener;
		}

		/**
		 * System distance a finger must travel before movement counts as a drag.
		 */
		private int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
		private int lastTouchY;
		private int lastTouchX;

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			// With a single child, touches go straight to the superclass and the parent is left
			// alone.
			if (getChildCount() > 1) {
				int curTouchY = (int) ev.getY();
				int curTouchX = (int) ev.getX();

				switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					lastTouchY = curTouchY;
					lastTouchX = curTouchX;
					// On touch-down the parent is blocked from intercepting, so a horizontal drag
					// can reach the pager.
					getParent().requestDisallowInterceptTouchEvent(true);
					break;
				case MotionEvent.ACTION_UP:
					lastTouchY = 0;
					lastTouchX = 0;
					getParent().requestDisallowInterceptTouchEvent(false);
					break;
				case MotionEvent.ACTION_MOVE:
					// Deltas are measured from the previous event rather than from the down point,
					// because lastTouchX and lastTouchY are updated on every move.
					int deltaY = Math.abs(lastTouchY - curTouchY);
					int deltaX = Math.abs(lastTouchX - curTouchX);

					// A mostly vertical move past the slop lets the parent intercept again, so it
					// can scroll vertically.
					if (deltaY > deltaX && deltaY > touchSlop) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}

					// A mostly horizontal move to the left by more than the slop also lets the
					// parent intercept; for example, x going from 300 to 280 with a slop of 16
					// gives -20 < -16.
					if (deltaX > deltaY && curTouchX - lastTouchX < -touchSlop) {
						getParent().requestDisallowInterceptTouchEvent(false);
					}
					lastTouchY = curTouchY;
					lastTouchX = curTouchX;
					break;
				}
			}
			// The superclass still makes the actual interception decision; the code above only
			// changes what the parent is allowed to do.
			return super.onInterceptTouchEvent(ev);
		}
	}

	public MagazineGalleryViewPager(Context context) {
		super(context);
		init();
	}

	public MagazineGalleryViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MagazineGalleryViewPager(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		setBackgroundResource(R.color.transparent_bg);
		// Clipping is off both here and on the pager, so the shrunken neighbour pages can be drawn
		// outside the pager's bounds and stay visible.
		setClipChildren(false);

		viewPager = new InterceptViewPager(getContext());
		viewPager.setClipChildren(false);
		// Keeps two pages alive on each side, so getViewAt finds both neighbours of the current
		// page.
		viewPager.setOffscreenPageLimit(2);
		viewPager.addOnPageChangeListener(this);
		// The pager takes 80% of the width reported by CommonUtils.getWidth() and is centred,
		// which leaves room at the edges for the neighbours to show.
		RelativeLayout.LayoutParams contentParams = new LayoutParams((int) (CommonUtils.getWidth() * 0.8f), LayoutParams.WRAP_CONTENT);
		contentParams.addRule(CENTER_IN_PARENT);
		addView(viewPager, contentParams);
	}

	@Override
	public void requestLayout() {
		super.requestLayout();
	}

	/**
	 * Has no effect until createDotsView has created the dots.
	 */
	public void setDotsViewCount(int count) {
		if (dotsView != null) {
			dotsView.setDots(count);
		}
	}

	/**
	 * 创建导航点
	 */
	private void createDotsView(int count) {
		// The dots view is created only when dotsEnabled is true; otherwise an existing dots view
		// is just updated.
		if (dotsEnabled) {
			if (dotsView == null) {
				dotsView = DotsView.createBottomAligned(getContext(), CommonUtils.dpToPx(16.0f));
				dotsView.setDotMargin(CommonUtils.dpToPx(10.0f));
				addView(dotsView);
			}
			dotsView.setDots(count);
		} else {
			if (dotsView != null) {
				dotsView.setDots(count);
			}
		}

	}

	public void setAdapter(final MagazineImageAdapter adapter) {
		// With dots disabled, createDotsView(0) clears any existing dots.
		if (dotsEnabled) {
			createDotsView(adapter.getDataSize());
		} else {
			createDotsView(0);
		}
		viewPager.setAdapter(adapter);
		viewPager.setCurrentItem(0);

		this.adapter = adapter;
	}

	public void setBannerHeight(int height) {
		// The cast holds because init added the pager with RelativeLayout params.
		RelativeLayout.LayoutParams params = (LayoutParams) viewPager.getLayoutParams();
		params.height = height;
		viewPager.setLayoutParams(params);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		applyScrollScale(position, positionOffset);
	}

	@Override
	public void onPageSelected(int position) {
		if (dotsView != null) {
			dotsView.setCurrentDot(position);
		}
		// Neighbour positions are bounds-checked against the adapter; a neighbour without an
		// attached view is skipped.
		int left = position - 1;
		int right = position + 1;

		if (left != -1 && adapter.getViewAt(left) != null) {
			applyScale(adapter.getViewAt(left), sideScale, centerScale, alpha);
		}

		if (right <= adapter.getCount() - 1 && adapter.getViewAt(right) != null) {
			applyScale(adapter.getViewAt(right), sideScale, centerScale, alpha);
		}

	}

	/**
	 * Scales whichever page is nearer the centre. With sideScale 0.9: offset 0.2 gives 0.9 +
	 * (0.3/0.5)·0.1 = 0.96 on the page at position; offset 0.8 gives 0.96 on position+1; offset 0
	 * gives 1.0.
	 */
	private void applyScrollScale(int position, float positionOffset) {
		float scaleFactorY;
		float scaleFactorX;
		View view = null;
		if (positionOffset < 0.5) {
			scaleFactorY = sideScale + ((0.5f - positionOffset) / 0.5f) * (1 - sideScale);
			scaleFactorX = centerScale + ((0.5f - positionOffset) / 0.5f) * (1 - centerScale);
			view = adapter.getViewAt(position);
		} else {
			scaleFactorY = sideScale + ((positionOffset - 0.5f) / 0.5f) * (1 - sideScale);
			scaleFactorX = centerScale + ((positionOffset - 0.5f) / 0.5f) * (1 - centerScale);
			view = adapter.getViewAt(position + 1);
		}

		applyScale(view, scaleFactorY, scaleFactorX, 0);
	}

	/**
	 * Scales through nineoldandroids' ViewHelper and ignores a null view, for example a page the
	 * adapter has not created yet.
	 */
	public void applyScale(View view, float scaleFactorY, float scaleFactorX, float alphaFactor) {
		if (view != null) {
			ViewHelper.setScaleX(view, scaleFactorX);
			ViewHelper.setScaleY(view, scaleFactorY);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
