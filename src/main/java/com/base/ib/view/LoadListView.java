/*
 * A ListView that asks its OnLoadListener for more data as scrolling nears the end. Each onScroll
 * call records the position, shows the footer once the adapter count reaches 6, and runs
 * checkLoadMore. That check fires at most once per total item count, and fires again if the user
 * leaves the bottom and comes back. onTouchEvent can also feed vertical drags to a
 * nested-scrolling parent, though init switches nested scrolling off.
 */
package com.base.ib.view;

import android.content.Context;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.NestedScrollingChildHelper;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.base.common.Logger;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.lib.base.R;

/**
 * @describe listView加载更多
 */
public class LoadListView extends ListView implements AbsListView.OnScrollListener {
    /**
     * Out-arrays reused for every nested pre-scroll dispatch; index 1 holds the vertical value.
     */
    private final int[] mScrollConsumed;
    private final int[] mScrollOffset;
    private NestedScrollingChildHelper mScrollingChildHelper;
    private int lastTouchY;
    /**
     * Total distance a nested parent has moved this view during the current gesture; added back to
     * each event's location.
     */
    private int touchOffsetY;
    protected FooterView footerView;
    protected boolean isNoMoreData;
    protected int totalItemCount;
    protected int firstVisibleItem;
    /**
     * How many items from the end count as the bottom; 1 means the last item itself.
     */
    private int preLoadCount = 1;
    private boolean isLoadingMore, isFirstLoad, hasPendingLoad, isAtBottom, needLoad;
    private int lastTotalCount;
    private boolean autoLoadEnabled = true;

    protected Context mContext;

    public LoadListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScrollOffset = new int[2];
        mScrollConsumed = new int[2];
        // Lets the first arrival at the bottom trigger a load without a prior scroll away.
        isFirstLoad = true;
        init();
    }

    public LoadListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mScrollOffset = new int[2];
        mScrollConsumed = new int[2];
        isFirstLoad = true;
        init();
    }

    private void init() {
        mContext = getContext();
        initFooter();
        setBottomContent(true);
        setOnScrollListener(this);
        mScrollingChildHelper = new NestedScrollingChildHelper(this);
        // Disabled here, so onTouchEvent takes the plain branch unless the helper is enabled.
        mScrollingChildHelper.setNestedScrollingEnabled(false);
    }

    protected void initFooter() {
        View view = View.inflate(mContext, R.layout.list_bottom, null);
        footerView = (FooterView) view.findViewById(R.id.mBottomLayout);
        // Added as not selectable; because it is added before setAdapter, getAdapter returns the
        // wrapping adapter, whose count includes this footer.
        addFooterView(view, null, false);
    }

    public void hideFooter() {
        footerView.setVisibility(GONE);
    }

    public void showFooter() {
        footerView.setVisibility(VISIBLE);
    }

    protected void setBottomContent(boolean am) {
        // Without the no-more-data flag, the footer shows its loading state.
        if (isNoMoreData) {
            footerView.setArrowShow(false);
            footerView.setProgressShow(false);
        } else {
            footerView.showLoading();
        }
    }

    @Override
    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        this.firstVisibleItem = firstVisibleItem;
        this.totalItemCount = totalItemCount;
        if (firstVisibleItem == 0) {
            CommonUtils.setOverScrollIfContentScrolls(absListView);
        }
        if (autoLoadEnabled) {
            updateFooterVisibility();
        }
        // An empty list never triggers a load.
        if (totalItemCount > 0)
            checkLoadMore(firstVisibleItem, visibleItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        super.setAdapter(adapter);
    }

    private void updateFooterVisibility() {
        ListAdapter adapter = getAdapter();
        if (adapter != null) {
            // The count includes the footer, so 5 data rows plus the footer give 6, and the footer
            // shows.
            if (adapter.getCount() < 6) {
                hideFooter();
            } else {
                showFooter();
            }
        }
    }

    public void setPreLoad(int preLoadCount) {
        this.preLoadCount = preLoadCount;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // -1 marks that no move has yet set a reference y for this gesture.
            lastTouchY = -1;
            touchOffsetY = 0;
        }
        return super.dispatchTouchEvent(ev);
    }

    public void setOnLoadListener(OnLoadListener l) {
        this.loadListener = l;
    }

    private void checkLoadMore(int firstVisibleItem, int visibleItemCount) {
        // The bottom is reached when the last visible index is at least total minus preLoadCount:
        // total 20 and preLoadCount 3 need index 17, e.g. first 10 with 8 visible.
        isAtBottom = (firstVisibleItem + visibleItemCount - 1 >= totalItemCount - 1 - (preLoadCount - 1));
        // A changed total means a page arrived, so loading is re-armed for the next arrival at the
        // bottom.
        if (totalItemCount != lastTotalCount) {
            lastTotalCount = totalItemCount;
            isFirstLoad = true;
            isLoadingMore = false;
        }
        if (!isFirstLoad && !isAtBottom) {
            // Leaving the bottom after a load allows another load on return, even if the count
            // never changed.
            hasPendingLoad = true;
        }
        if (!isLoadingMore && !isNoMoreData && isAtBottom && (isFirstLoad || hasPendingLoad || needLoad) && loadListener != null) {
            // The flags are cleared before the callback, so an onScroll raised during it cannot
            // fire a second load.
            isLoadingMore = true;
            isFirstLoad = false;
            hasPendingLoad = false;
            needLoad = false;
            loadListener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean result = false;
        int action = MotionEventCompat.getActionMasked(ev);
        if (action == MotionEvent.ACTION_DOWN) {
            touchOffsetY = 0;
        }
        int y = (int) ev.getY();
        // Shifts the event by the offset the parent has already applied, so the list sees
        // coordinates in its original frame.
        ev.offsetLocation(0, touchOffsetY);
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                result = super.onTouchEvent(ev);
                break;

            case MotionEvent.ACTION_MOVE:
                if (lastTouchY == -1) {
                    lastTouchY = y;
                }
                // Positive when the finger moves up.
                int dy = lastTouchY - y;
                if (mScrollingChildHelper.isNestedScrollingEnabled()) {
                    mScrollingChildHelper.startNestedScroll(ViewCompat.SCROLL_AXIS_VERTICAL);
                    if (mScrollingChildHelper.dispatchNestedPreScroll(0, dy, mScrollConsumed, mScrollOffset)) {
                        // The parent consumed part of the move; the event is shifted by the
                        // parent's movement, and lastTouchY is corrected below to match.
                        dy -= mScrollConsumed[1];
                        ev.offsetLocation(0, -mScrollOffset[1]);
                        touchOffsetY += mScrollOffset[1];
                    }
                    Logger.logDebug("LoadListView", "y= " + y + "--dy = " + dy + "---mLastY =" + lastTouchY + "mScrollOffset[1] = " + mScrollOffset[1] + "gety =" + ev.getY());
                    result = super.onTouchEvent(ev);
                    lastTouchY = y - mScrollOffset[1];
                    mScrollingChildHelper.stopNestedScroll();
                } else {
                    result = super.onTouchEvent(ev);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                result = super.onTouchEvent(ev);
                mScrollingChildHelper.stopNestedScroll();
                break;
        }
        return result;
    }

    private OnLoadListener loadListener;

    public interface OnLoadListener {
        public void onLoadMore();
    }
}
