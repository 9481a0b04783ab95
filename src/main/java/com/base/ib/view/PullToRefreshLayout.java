/*
 * Adds a pull-down refresh header to the drag behaviour inherited from FlexiLayout. The header is
 * inflated once, kept as child 0 and hidden by moving it up by its measured height minus
 * headerOffset. Each drag moves the header with the offset, and updateState maps that offset to
 * one of four states, which applyState passes on to the header. Releasing past
 * refreshTriggerHeight enters the refreshing state and notifies the listener. The caller must then
 * call finishRefresh to leave that state and scroll back.
 */
package com.base.ib.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;

import com.base.ib.utils.CommonUtils;
import com.pelvolin.lib.R;
import com.nineoldandroids.view.ViewHelper;

/**
 * 下拉刷新布局
 */
public class PullToRefreshLayout extends FlexiLayout{

	/**
	 * Header states, passed unchanged to HeaderView.setHeaderState: NORMAL at rest, TRIGGER for a
	 * pull shorter than refreshTriggerHeight, VISIBLE from that height on, REFRESHING until
	 * finishRefresh.
	 */
	private final static int STATE_NORMAL = 0;
	private final static int STATE_TRIGGER = 1;
	private final static int STATE_VISIBLE = 2;
	private final static int STATE_REFRESHING = 3;

	/**
	 * lastState is the state last applied to the header. applyState compares against it so the
	 * header changes only on a transition, and updateState keeps REFRESHING sticky while lastState
	 * holds it.
	 */
	private int lastState = STATE_NORMAL;
	private int state = STATE_NORMAL;

	/**
	 * Pull needed for a release to start a refresh (62dp), and the offset the content is sent back
	 * to while refreshing (40dp).
	 */
	private int refreshTriggerHeight;
	private int loadTriggerHeight;
	/**
	 * -1 until the first layout has measured the header.
	 */
	private int headerHeight = -1;
	private boolean refreshable = true;

	private OnRefreshListener refreshListener;
	protected HeaderView headerView;
	protected int headerOffset;

	/**
	 * Upward shift that hides the header: its measured height minus headerOffset, so headerOffset
	 * pixels of it can stay in view at rest.
	 */
	private int hiddenOffset;

	/**
	 * 刷新监听事件
	 */
	public interface OnRefreshListener {

		void onRefresh();
	}

	public PullToRefreshLayout(final Context context) {

		super(context);
		init();
	}

	public PullToRefreshLayout(final Context context, final AttributeSet attrs) {

		super(context, attrs);
		init();
	}

	public PullToRefreshLayout(final Context context, final AttributeSet attrs,
			final int defStyle) {

		super(context, attrs, defStyle);
		init();
	}

	@Override
	protected void onFinishInflate() {

		super.onFinishInflate();
	}

	/**
	 * 初始化
	 */
	private void init() {

		refreshTriggerHeight = CommonUtils.dpToPx(62.0F);
		loadTriggerHeight = CommonUtils.dpToPx(40.0F);
		// Inflated without a parent; addView attaches it when the first content child arrives.
		headerView = (HeaderView) View.inflate(getContext(), R.layout.refresh_header, null);
	}

	@Override
	public void addView(final View child, final int index,
			final ViewGroup.LayoutParams params) {

		super.addView(child, index, params);
		onFinishInflate();
		// When the first content child is added, the header goes in at index 0 so it draws beneath
		// the content. The nested addView raises the count to 2, so this branch does not repeat
		// for the header itself.
		if (getChildCount() == 1) {
			removeView(headerView);
			FrameLayout.LayoutParams headerParams = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			addView(headerView, 0, headerParams);
		}
	}

	@Override
	protected void onLayout(final boolean changed, final int l, final int t, final int r,
			final int b) {

		super.onLayout(changed, l, t, r, b);

		// Example: a 60px header with headerOffset 0 gives hiddenOffset 60 and a translation of
		// -60. The value is recomputed whenever the measured height changes.
		if ((headerHeight == -1) || (headerHeight != headerView.getMeasuredHeight())) {
			headerHeight = headerView.getMeasuredHeight();
			hiddenOffset = (headerHeight - headerOffset);
			ViewHelper.setTranslationY(headerView, -hiddenOffset);
		}

		// The content is laid out shifted down by getSY(), so it follows the current pull
		// position.
		int viewHeight = targetView.getMeasuredHeight();
		int viewWidth = targetView.getMeasuredWidth();
		targetView.layout(0, getSY(), viewWidth, getSY() + viewHeight);
	}

	public void setRefreshable(final boolean refreshable) {

		this.refreshable = refreshable;
		// If the layout is pulled when refresh is toggled, the header is hidden again and the
		// layout scrolls back.
		if (getSY() != 0) {
			ViewHelper.setTranslationY(headerView, -hiddenOffset);
			smoothReset();
		}
		if (this.refreshable) {
			headerView.setVisibility(View.VISIBLE);
		} else {
			headerView.setVisibility(View.GONE);
		}
	}

	@Override
	public void onDragging(final int offsetY) {

		super.onDragging(offsetY);
		if (refreshable) {
			// At offset 0 the header sits at -hiddenOffset; a pull of hiddenOffset pixels brings
			// its top to 0.
			ViewHelper.setTranslationY(headerView, offsetY - hiddenOffset);
			updateState(offsetY);
			applyState();
		}
	}

	@Override
	public void onReleased(final int offsetY) {

		if (refreshable) {
			updateState(offsetY);
			switch (state) {
			case STATE_NORMAL:
				if (offsetY < 0) {
					reset();
				}
				break;
			case STATE_TRIGGER:
				reset();
				break;
			case STATE_VISIBLE:
				// The listener fires only on a release from VISIBLE. A later drag during the
				// refresh therefore stays in REFRESHING and never fires it again.
				state = STATE_REFRESHING;
				applyState();
				if (offsetY > loadTriggerHeight) {
					scrollToOffset(loadTriggerHeight);
				}
				if (refreshListener != null) {
					refreshListener.onRefresh();
				}
				break;
			case STATE_REFRESHING:
				if (offsetY > loadTriggerHeight) {
					scrollToOffset(loadTriggerHeight);
				} else if (offsetY < 0) {
					reset();
				}
				break;
			}
		} else {
			super.onReleased(offsetY);
		}
	}

	/**
	 * 完成刷新
	 */
	public void finishRefresh() {

		// Ignored unless a refresh is running. Applying NORMAL stores it in lastState, which stops
		// updateState from holding REFRESHING.
		if (state == STATE_REFRESHING) {
			state = STATE_NORMAL;
			applyState();
			smoothReset();
		}
	}

	/**
	 * 改变状态
	 * 
	 * @param offsetY
	 */
	private void updateState(final int offsetY) {

		// Example with refreshTriggerHeight 62dp: an offset of 0 or less gives NORMAL, 30dp gives
		// TRIGGER, 62dp or more gives VISIBLE. After REFRESHING has been applied, the offset is
		// ignored.
		if (lastState == STATE_REFRESHING) {
			state = STATE_REFRESHING;
		} else if (offsetY <= 0) {
			state = STATE_NORMAL;
		} else if ((offsetY > 0) && (offsetY < refreshTriggerHeight)) {
			state = STATE_TRIGGER;
		} else if (offsetY >= refreshTriggerHeight) {
			state = STATE_VISIBLE;
		}
	}

	/**
	 * 设置状态
	 */
	private void applyState() {

		if (state != lastState) {
			switch (state) {
			case STATE_NORMAL:
				headerView.setHeaderState(STATE_NORMAL);
				// Scroll content other than list views is scrolled back to its top when the header
				// returns to normal.
				if (!(scrollableView instanceof AbsListView)
						&& !(scrollableView instanceof RecyclerView)) {
					scrollableView.scrollTo(0, 0);
				}
				break;
			case STATE_TRIGGER:
				headerView.setHeaderState(STATE_TRIGGER);
				// setArrowAnim runs only when the pull crosses refreshTriggerHeight: false on the
				// way down, true on the way up.
				if (lastState == STATE_VISIBLE) {
					headerView.setArrowAnim(false);
				}
				break;
			case STATE_VISIBLE:
				headerView.setHeaderState(STATE_VISIBLE);
				if (lastState == STATE_TRIGGER) {
					headerView.setArrowAnim(true);
				}
				break;
			case STATE_REFRESHING:
				headerView.setHeaderState(STATE_REFRESHING);
				break;
			}
			lastState = state;
		}
	}

	@Override
	public void smoothReset() {

		// When the content sits exactly at loadTriggerHeight, dragHelper is told the refresh
		// finished before the inherited reset runs.
		if ((dragHelper != null) && (getSY() == loadTriggerHeight)) {
			dragHelper.onRefreshComplete();
		}
		super.smoothReset();
	}

	public void setOnRefreshListener(final OnRefreshListener listener) {

		refreshListener = listener;
	}
}
