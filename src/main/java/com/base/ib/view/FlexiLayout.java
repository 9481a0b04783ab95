/*
 * Lets the first child be dragged past the ends of its scrolling content, backed by a DragHelper
 * created on attach with a FlexiDragCallback. onInterceptTouchEvent takes a gesture only when the
 * scrollable view cannot scroll further in the drag direction, or when scrollY is already off
 * zero. onTouchEvent then feeds every event to the helper. upFlexibly and downFlexibly decide
 * whether downward and upward pulls are taken. The view checked for scrollability defaults to the
 * dragged child and can be replaced with setScroller.
 */
package com.base.ib.view;

import android.content.Context;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ScrollView;

/**
 * 带拉力的特殊布局
 */
public class FlexiLayout extends FrameLayout {


	protected View targetView;
	protected View scrollableView;
	protected DragHelper dragHelper;
	OnFlexiScrollListener onFlexiScrollListener;
	/**
	 * Not assigned in this class. A positive value keeps intercepting downward drags, and a
	 * negative value keeps intercepting upward ones.
	 */
	int scrollY;

	public FlexiLayout(Context context) {
		super(context);
	}

	public FlexiLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FlexiLayout(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Returned from onInterceptTouchEvent when the finger moves down past the top; false leaves
	 * that gesture to the child.
	 */
	private boolean upFlexibly=true;
	/**
	 * Returned when the finger moves up past the bottom.
	 */
	private boolean downFlexibly=true;

	public void setUpFlexibly(boolean upFlexibly) {
		this.upFlexibly = upFlexibly;
	}

	public void setDownFlexibly(boolean downFlexibly) {
		this.downFlexibly = downFlexibly;
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Runs only if no target was set earlier. The first child is then both the dragged view
		// and the view checked for scrollability.
		if (targetView == null) {
			targetView = getChildAt(0);
			scrollableView = targetView;
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		super.addView(child, index, params);
	}

	public void setScroller(View scroller) {
		this.scrollableView = scroller;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// A new helper is made on each attach with sensitivity 2. reset, scrollToOffset,
		// computeScroll and the touch methods use it unchecked, so they need the view attached;
		// only smoothReset checks for null.
		dragHelper = DragHelper.create(this, 2f, new FlexiDragCallback(this));
	}

	public int getSY(){
		return scrollY;
	}

	/**
	 * 拉动中
	 *
	 * @param top
	 */
	public void onDragging(int top) {

	}

	/**
	 * 拉动释放
	 *
	 * @param top
	 */
	public void onReleased(int top) {
		// The default release settles straight back to 0. Subclasses override it to keep an
		// offset, such as a refresh position.
		reset();
	}

	public void scrollToOffset(int offset) {
		// settleCapturedViewAt only starts settling. The invalidate triggers computeScroll, which
		// drives the animation frame by frame.
		dragHelper.settleCapturedViewAt(0, offset);
		invalidate();
	}

	public void smoothReset() {
		if (dragHelper != null
				&& dragHelper.smoothSlideViewTo(targetView, 0, 0)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	public void reset() {
		dragHelper.settleCapturedViewAt(0, 0);
		invalidate();
	}

	@Override
	public void computeScroll() {
		// Requests another frame for as long as the helper reports it is still settling.
		if (dragHelper.continueSettling(true)) {
			ViewCompat.postInvalidateOnAnimation(this);
		}
	}

	private float mInitialMotionY;
	boolean childCanScrollUp,childCanScrollDown;
	boolean interceptDown,interceptUp;
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		final int action = MotionEventCompat.getActionMasked(ev);
		float motionY = ev.getY();
		// The helper sees every event, including ACTION_DOWN, so its own tracking is ready if this
		// view intercepts later.
		dragHelper.shouldInterceptTouchEvent(ev);
		switch (action){
			case MotionEvent.ACTION_DOWN:
				mInitialMotionY = motionY;
				// Scrollability is sampled once at ACTION_DOWN and used for the rest of the
				// gesture.
				childCanScrollUp = canChildScrollUp();
				childCanScrollDown = canChildScrollDown();
				interceptDown =false;
				interceptUp=false;
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				dragHelper.cancel();
				break;
			case MotionEvent.ACTION_MOVE:
				// Example: with slop 8, a press at y=100 moved to y=110 gives deltaY=10. If the
				// child is at its top, the pull is intercepted downward and upFlexibly is
				// returned. If no case applies, the helper is cancelled and the child keeps the
				// gesture.
				final float deltaY = motionY - mInitialMotionY;
				final int slop = dragHelper.getTouchSlop();
				if (deltaY != 0) {
					if (!childCanScrollUp && deltaY > slop) {
						interceptDown = true;
					}else if (scrollY >0){
						interceptDown = true;
					}else if (!childCanScrollDown && deltaY < -slop) {
						interceptUp = true;
					}else if (scrollY<0){
						interceptUp = true;
					}
					if (interceptDown)
						return upFlexibly;
					if (interceptUp)
						return downFlexibly;
					dragHelper.cancel();
				}
				break;
		}
		return super.onInterceptTouchEvent(ev);
	}


	@Override
	public boolean onTouchEvent(MotionEvent event) {
		super.onTouchEvent(event);
		// After a cancel the helper has no active pointer (-1). Pointer 0 is forced so
		// processTouchEvent still accepts the moves. The method returns true to consume every
		// event it receives.
		if (dragHelper.getActivePointerId()==-1){
				dragHelper.setActivePointerId(0);
		}
		try {
			dragHelper.processTouchEvent(event);

		}catch (Exception e){
			e.printStackTrace();
		}
		return true;
	}


	/**
	 * Lists use their first visible position or the first child's top against the top padding. Any
	 * other view uses getScrollY.
	 */
	protected boolean canChildScrollUp() {
		if (scrollableView instanceof AbsListView) {
			final AbsListView absListView = (AbsListView) scrollableView;
			return absListView.getChildCount() > 0
					&& (absListView.getFirstVisiblePosition() > 0 || absListView
					.getChildAt(0).getTop() < absListView.getPaddingTop());
		} else if (scrollableView instanceof RecyclerView) {

			RecyclerView recyclerView = (RecyclerView) scrollableView;
			// The RecyclerView case assumes a LinearLayoutManager. If a GoodsListAdapter has a
			// header, position 1 still counts as the top. Example: with a header and position 1
			// first visible, 1 > 1 is false, so only the child's top offset decides.
			LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
			int count = 0;
			if (recyclerView.getAdapter() instanceof GoodsListAdapter) {
				if (((GoodsListAdapter) recyclerView.getAdapter()).hasHeader()){
					count=1;
				}
			}
			return recyclerView.getChildCount() > 0
					&& (layoutManager.findFirstVisibleItemPosition() > count
					|| recyclerView.getChildAt(0).getTop() < recyclerView
					.getPaddingTop());
		} else {
			return scrollableView.getScrollY() > 0;
		}

	}

	private boolean legacyScroll;

	public void setLegacyScroll(boolean legacyScroll) {
		this.legacyScroll=legacyScroll;
	}

	public boolean canChildScrollDown() {
		boolean flag = false;
		// The manual checks run only for legacyScroll or before Ice Cream Sandwich. Otherwise the
		// platform's canScrollVertically with direction 1 answers.
		if (legacyScroll || Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (scrollableView instanceof AbsListView) {
				final AbsListView absListView = (AbsListView) scrollableView;
				int count = absListView.getCount();
				int childCount=absListView.getChildCount();

				if (absListView.getChildCount() > 0) {
					// Example: 20 items with the last visible at position 17 means 17 < 19, so the
					// view can still scroll down.
					if (absListView.getLastVisiblePosition() < count - 1) {
						return true;
					}
					int listBottom = absListView.getMeasuredHeight() - absListView.getPaddingBottom();
					if (listBottom < absListView.getChildAt(childCount - 1).getBottom()) {
						return true;
					}
				}
			} else if (scrollableView instanceof ScrollView) {
				ScrollView scrollView = (ScrollView) scrollableView;
				return scrollView.getChildAt(0) != null &&
						(scrollView.getScrollY() + scrollView.getMeasuredHeight() - scrollView.getPaddingTop() - scrollView.getPaddingBottom()) < scrollView.getChildAt(0).getMeasuredHeight();
			} else if (scrollableView instanceof WebView) {
				WebView webView = (WebView) scrollableView;
				float contentHeight = webView.getContentHeight();
				float measuredHeight = webView.getMeasuredHeight() + webView.getScrollY();
				// getContentHeight is unscaled, so it is multiplied by getScale before being
				// compared with the visible bottom.
				return measuredHeight < webView.getScale() * contentHeight;
			} else if (scrollableView instanceof RecyclerView) {
				RecyclerView recyclerView = (RecyclerView) scrollableView;
				int count = recyclerView.getChildCount();
				LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
				if (recyclerView.getChildCount() > 0) {
					//最后一个可见item的位置小于子View数减一说明可以往下滑
					int lastItemVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
					if (lastItemVisibleItemPosition < layoutManager.getItemCount() - 1) {
						return true;
					}
					int listBottom = recyclerView.getMeasuredHeight() - recyclerView.getPaddingBottom();
					if (listBottom < recyclerView.getChildAt(count - 1).getBottom()) {
						return true;
					}
				}
			}
		} else {
			return ViewCompat.canScrollVertically(scrollableView, 1);
		}
		// Reached for types not handled above, or for lists with no children, which count as
		// unable to scroll down.
		return flag;
	}


	public interface OnFlexiScrollListener{
		void onFlexiScroll(int top);
	}

	public void setOnFlexiScrollListener(OnFlexiScrollListener onFlexiScrollListener) {
		this.onFlexiScrollListener = onFlexiScrollListener;
	}
}
