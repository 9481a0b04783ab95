/*
 * A horizontal scroll view that reports scroll state to a single listener. Each touch move reports
 * state 3 and cancels any pending mScrollRunnable. Lifting the finger posts that runnable to the
 * main looper, and detaching removes it. mScrollRunnable is a ScrollStateRunnable built with this
 * view.
 */
package com.base.ib.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 支持滚动停止回调的横向滚动控件
 */
public class ScrollStateHorizantalScrollView extends SwipeBackHorizontalScrollView {

	int lastScrollX = -9999999;
	int scrollState;
	ScrollStateHorizantalScrollView.OnScrollStateChangedListener scrollStateListener;
	Handler mHandler = new Handler(Looper.getMainLooper());

	public ScrollStateHorizantalScrollView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public ScrollStateHorizantalScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ScrollStateHorizantalScrollView(Context context) {
		super(context);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if(mHandler != null) {
			mHandler.removeCallbacks(mScrollRunnable);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_UP:
			// Posted rather than run at once, so on the main thread it runs after
			// super.onTouchEvent has handled the lift.
			mHandler.post(mScrollRunnable);
			break;

		case MotionEvent.ACTION_MOVE:
			scrollState = 3;
			if (scrollStateListener != null) {
				scrollStateListener.onScrollStateChanged(scrollState);
			}
			// A new drag cancels a runnable still pending from an earlier lift.
			mHandler.removeCallbacks(mScrollRunnable);
			break;
			
		default:
			break;
		}
		return super.onTouchEvent(ev);
	}
	
	private Runnable mScrollRunnable = new ScrollStateRunnable(this);
	
	public void setOnScrollStateChangedListener(ScrollStateHorizantalScrollView.OnScrollStateChangedListener scrollStateChangedListener) {
		scrollStateListener = scrollStateChangedListener;
	}
	
	public static interface OnScrollStateChangedListener {
		/**
		 * 滚动状态改变监听
		 * @param scrollState 滚动状态
		 */
		void onScrollStateChanged(int scrollState);
	}
}
