/*
 * A ListView that acts as its own scroll listener. onScroll forwards events to the registered
 * ScrollObserverCallbacks and, when loading is enabled, calls OnLoadListener.onLoad once each time
 * the visible rows come within preLoadCount of the end. onTouchEvent runs a small pull-to-refresh
 * state machine on the integer field state, starting a refresh on release once the second child
 * has been pulled far enough down. A non-selectable footer is added at construction, and its text
 * is set through setTextData.
 */
package com.base.ib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.SpannableStringBuilder;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

import com.base.common.Logger;
import com.base.ib.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class RefreshListView extends ListView implements AbsListView.OnScrollListener,
		ScrollObserver {

	private RefreshListViewFooter footer;
	private OnRefreshListener refreshListener;
	private OnLoadListener loadListener;

	// ListView is currently at its bottom.
	private boolean atBottom;
	// ListView is currently loading more items.
	private boolean loadingMore;
	/**
	 * Cleared when a refresh starts. checkLoadMore does not fire while it is true, and
	 * setBottomContent picks the footer state from it.
	 */
	private boolean bottomLoading = false;

	private int firstVisibleItem;
	/**
	 * 3 is idle, 1 is pulling but not far enough, 0 is far enough to refresh on release, and 2 is
	 * a running refresh. Both 2 and 4 block pull handling.
	 */
	private int state;
	private int pullThreshold;
	private int footerOffset;

	/**
	 * True while a touch that began with the first item visible is tracked as a pull; downY is the
	 * y where tracking began.
	 */
	private boolean pullTracking;

	private float lastY = 0;
	private float lastX = 0;

	// 滑动的临时具体标记
	private int downY;
	/**
	 * How many rows before the end the load check fires; 1 means the last row must be visible.
	 */
	private int preLoadCount = 1;
	private boolean refreshEnabled = false;
	private boolean loadEnabled = false;
	private List<ScrollObserverCallback> mListeners;

	public RefreshListView(final Context context, final AttributeSet attrs,
			final int defStyle) {

		super(context, attrs, defStyle);

		mListeners = new ArrayList<ScrollObserverCallback>();

		initScrollState(context);
		initFooter(context);
	}

	public RefreshListView(final Context context, final AttributeSet attrs) {

		this(context, attrs, android.R.attr.listViewStyle);
	}

	/**
	 * 刷新监听事件
	 */
	public interface OnRefreshListener {

		public void onRefresh();
	}

	/**
	 * 加载监听事件
	 */
	public interface OnLoadListener {

		public void onLoad();
	}

	/**
	 * 设置刷新
	 * 
	 * @param onRefreshListener
	 */
	public void setOnRefreshListener(final OnRefreshListener onRefreshListener) {

		refreshListener = onRefreshListener;
		// Setting a listener turns refresh on; setIsOnRefresh can turn it off again.
		refreshEnabled = true;
	}

	public void setIsOnRefresh(final boolean refreshable) {

		this.refreshEnabled = refreshable;
	}

	public void setIsOnLoad(final boolean loadable) {

		this.loadEnabled = loadable;
	}

	/**
	 * 设置加载
	 * 
	 * @param onLoadListener
	 */
	public void setOnLoadListener(final OnLoadListener onLoadListener) {

		loadListener = onLoadListener;
		loadEnabled = true;
	}

	/**
	 * 设置是否加载
	 * 
	 * @param pullLoadEnabled
	 */
	public void setOnLoadEnable(final boolean pullLoadEnabled) {

		// Only disabling has an effect: it turns loading off and removes the footer. Passing true
		// changes nothing.
		if (footer != null && !pullLoadEnabled) {
			this.loadEnabled = pullLoadEnabled;
			removeFooterView(footer);
		}
	}

	public void setTextData(final int tipsText) {

		footer.setTextData(tipsText);
	}

	public void setTextData(final SpannableStringBuilder footerText) {

		footer.setTextData(footerText);
	}

	private void initScrollState(final Context context) {

		setOnScrollListener(this);
		// Starts idle with refresh off until a listener is set.
		state = 3;
		refreshEnabled = false;
	}

	private void initFooter(final Context context) {

		footer = new RefreshListViewFooter(context);
		addFooterView(footer, null, false);
	}

	private void onRefresh() {

		if (refreshListener != null) {
			bottomLoading = false;
			refreshListener.onRefresh();
		}
	}

	public void setPreLoad(final int preLoadCount) {

		this.preLoadCount = preLoadCount;
	}

	@Override
	@SuppressLint("NewApi")
	public void onScroll(final AbsListView view, final int firstVisibleItem,
			final int visibleItemCount, final int totalItemCount) {

		this.firstVisibleItem = firstVisibleItem;

		if (firstVisibleItem == 0) {
			CommonUtils.setOverScrollIfContentScrolls(view);
		}

		if (mListeners != null && mListeners.size() > 0) {
			for (ScrollObserverCallback mListener : mListeners) {
				mListener.onScroll(this, firstVisibleItem, visibleItemCount,
						totalItemCount);
			}
		}

		if (totalItemCount > 0 && loadEnabled) {
			// Example with 50 items and preLoadCount 3: rows 40 to 47 visible give 40 + 8 - 1 = 47
			// >= 50 - 1 - 2 = 47, so the list counts as at the bottom.
			atBottom = firstVisibleItem + visibleItemCount - 1 >= totalItemCount
					- 1 - (preLoadCount - 1);
			// 检查加载更多
			checkLoadMore();
		}
	}

	/**
	 * 检查是否能加载更多
	 */
	private void checkLoadMore() {

		// loadingMore clears only after the list leaves the bottom zone, so each arrival there
		// calls onLoad at most once. No load starts while a refresh (state 2) runs.
		if (!atBottom && loadingMore) {
			loadingMore = false;
		}
		if (atBottom && !loadingMore && state != 2 && !bottomLoading
				&& loadListener != null) {
			loadingMore = true;
			loadListener.onLoad();
		}
	}

	@Override
	public void onScrollStateChanged(final AbsListView view,
			final int scrollState) {

		if (mListeners != null && mListeners.size() > 0) {
			for (ScrollObserverCallback mListener : mListeners) {

				// Idle is reported as 0 and fling as 1; touch scrolling is not forwarded.
				if (scrollState == SCROLL_STATE_IDLE)
					// 滚动停止
					mListener.onScrollStateChanged(this, 0);
				else if (scrollState == SCROLL_STATE_FLING)
					// 滚动中
					mListener.onScrollStateChanged(this, 1);
			}
		}
	}

	/**
	 * 设置底部内容的状态
	 * 
	 * @param animated
	 */
	private void setBottomContent(final boolean animated) {

		if (bottomLoading) {
			footer.setState(RefreshListViewFooter.READY, animated);
		} else {
			footer.setState(RefreshListViewFooter.LOADING_ITEMS, animated);
		}
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onTouchEvent(final MotionEvent ev) {

		/**
		 * 触摸点的y
		 */
		int y = (int) ev.getY();
		/**
		 * 触摸点的x
		 */
		int x = (int) ev.getX();
		if (refreshEnabled) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (firstVisibleItem == 0 && !pullTracking) {
					pullTracking = true;
					downY = (int) ev.getY();
				}
				lastX = x;
				lastY = y;
				return super.onTouchEvent(ev);
			case MotionEvent.ACTION_MOVE:
				int tmpY = (int) ev.getY();
				if (!pullTracking && firstVisibleItem == 0) {
					pullTracking = true;
					downY = tmpY;
				}

				// Skipped during a refresh (2), in state 4, and when y has not changed, which also
				// keeps the divisor below nonzero.
				if (state != 2 && pullTracking && state != 4 && lastY != y) {
					// 滑动方向与竖直方向的夹角在70度以内时才处理下拉
					if (Math.abs(lastX - x) / Math.abs(lastY - y) < Math
							.tan(Math.toRadians(70))) {

						/**
						 * 刷新触发点
						 */
						int secondChildTop = 0;
						// getChildAt(1) gives null with fewer than two children; the exception is
						// swallowed and the top stays 0.
						try {
							secondChildTop = getChildAt(1).getTop();
						} catch (Exception e) {
						}

						// With pullThreshold and footerOffset both at 0, the line is 20px. State 1
						// becomes 0 once the second child's top reaches it, and 0 falls back to 1
						// below it. Both drop to 3 when the finger is at or above downY, and 3
						// becomes 1 once it moves below downY.
						if (state == 0) {
							setSelection(0);
							if (secondChildTop < pullThreshold - footerOffset + 20) {
								state = 1;
								onStateChanged();
							} else if (y - downY <= 0) {
								state = 3;
								onStateChanged();
							}
						}
						if (state == 1) {
							setSelection(0);
							if (secondChildTop >= pullThreshold - footerOffset + 20) {
								state = 0;
								onStateChanged();
							} else if (y - downY <= 0) {
								state = 3;
								onStateChanged();
							}
						}
						if (state == 3) {
							if (y - downY > 0) {// 这里做了下判断,当下拉刷的时候可以再次上滑，对其控制
								state = 1;
								onStateChanged();
							}
						}
					}
				}
				lastX = x;
				lastY = y;
				return super.onTouchEvent(ev);
			case MotionEvent.ACTION_UP:
				break;
			case MotionEvent.ACTION_CANCEL:
				Logger.logDebug("", ">>>>>>>>>>>>>>>");
				break;
			default:
				return super.onTouchEvent(ev);
			}
			// On up or cancel, releasing in 0 enters 2 and calls the refresh listener, releasing
			// in 1 returns to idle, and releasing in 2 or 4 calls resetState.
			if (state != 2 && state != 4) {
				if (state == 3) {
				} else if (state == 1) {
					state = 3;
					onStateChanged();
				} else if (state == 0) {
					state = 2;
					onStateChanged();
					onRefresh();
				}
			} else {
				resetState();
			}
			// Tracking ends with each up or cancel, so the next gesture records a new downY.
			pullTracking = false;
		}
		return super.onTouchEvent(ev);
	}

	public RefreshListViewFooter getmFooterView() {

		return footer;
	}

	private void onStateChanged() {
	}

	/**
	 * Returns to idle state 3, which re-enables both pull handling and load-more.
	 */
	public void resetState() {

		state = 3;
		onStateChanged();
	}

	public GoodsListAdapter getGoodsListAdapter() {

		return getAdapter() instanceof GoodsListAdapter
				? (GoodsListAdapter) getAdapter()
				: null;
	}
}
