/*
 * A horizontally scrolling tab strip: adapter item views sit in a horizontal LinearLayout, with a
 * thin cursor bar stacked at the bottom of the same RelativeLayout. setAdapterAtPosition builds
 * the items, sizes the cursor and selects a start index. selectItem tells the adapter, then
 * scrollToItem computes the cursor offset, scrolls the strip around it and moves or animates the
 * cursor. With fixedItemWidth and at most five items, the items and the cursor split the width
 * equally; otherwise items keep their own widths plus margins, and the cursor is rescaled to each
 * item's width. The padding and color setters must run before an adapter is set.
 */
package com.base.ib.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.Logger;
import com.base.ib.utils.CommonUtils;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class Indicator extends ScrollStateHorizantalScrollView {

    /**
     * Extra margin outside the first and last item only; 0 unless set.
     */
    private int containerPadding;
    private int itemPadding;
    private int cursorPadding;
    private LinearLayout container;
    private ImageView cursor;
    /**
     * Item widths without padding, copied from the adapter; null until an adapter with items is
     * set.
     */
    private int[] itemWidths;
    private Indicator.IndicatorAdapter adapter;
    /**
     * Translation and scale last applied to the cursor; the next animation starts from these
     * values.
     */
    private int cursorOffset;
    private float cursorScale;
    /**
     * Unscaled cursor width; cursorScale and toScale are relative to it.
     */
    private int cursorWidth;
    int currentPosition;

    private boolean fixedItemWidth = true;
    /**
     * When true, a tap also selects the item and fires onItemSelected; when false, only the
     * listener hears of it.
     */
    boolean autoScroll = false;

    OnItemViewClickListener itemViewClickListener;

    private OnClickListener itemClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            int position = (Integer) v.getTag();
            // Read before selectItem changes currentPosition, so the listener receives the old
            // index.
            int current = currentPosition;
            if (autoScroll)
                selectItem(position, true);
            if (itemViewClickListener != null) {
                itemViewClickListener.onItemViewClick(current, position);
            }
            // Runs even when autoScroll is off, so the strip and cursor follow the tap while
            // currentPosition stays unchanged.
            scrollToItem(position, true);
        }
    };

    public Indicator(Context ctx, AttributeSet attrs) {
        super(ctx, attrs);
        init();
    }

    private void init() {
        fixedItemWidth = true;
        currentPosition = 0;
        cursorOffset = 0;
        cursorScale = 1;
        cursorPadding = CommonUtils.dpToPx(5.0F);
        itemPadding = CommonUtils.dpToPx(8.0F);
        initView();
    }

    private void initView() {
        setBackgroundColor(Color.WHITE);
        setHorizontalScrollBarEnabled(false);

        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);

        RelativeLayout.LayoutParams containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        cursor = new ImageView(getContext());
        cursor.setScaleType(ImageView.ScaleType.FIT_XY);
        cursor.setImageDrawable(new ColorDrawable(0xffff464e));
        // Height 2dp; the width is replaced in setAdapterAtPosition.
        RelativeLayout.LayoutParams cursorParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,
                CommonUtils.dpToPx(2.0F));
        cursorParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);

        RelativeLayout contentLayout = new RelativeLayout(getContext());
        FrameLayout.LayoutParams contentParams = new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

        contentLayout.addView(container, containerParams);
        contentLayout.addView(cursor, cursorParams);
        // The scroll view holds this single layout, and the cursor's translationX is measured in
        // its coordinates.
        addView(contentLayout, contentParams);
    }

    public void selectItem(final int position, boolean animate) {
        // An index past the last child, or a missing adapter, is ignored.
        if (position >= container.getChildCount() || adapter == null)
            return;
        // The previous view is fetched at the old currentPosition, so the same view is passed
        // twice when the index is unchanged.
        adapter.onItemSelected(position, container.getChildAt(position),
                container.getChildAt(currentPosition));
        currentPosition = position;
        // A left of 0 means the item may not be laid out yet, so the scroll is posted to run after
        // layout; the first item, whose left is always 0, takes this path too.
        if (container.getChildAt(position).getLeft() == 0) {
            container.post(new Runnable() {

                @Override
                public void run() {
                    scrollToItem(position, animate);
                }
            });
        } else
            scrollToItem(position, animate);
    }

    final void scrollToItem(int position, boolean animate) {
        int offset = getOffset(position);
        scrollToOffset(offset, animate);
        animateCursor(offset, animate);
    }

    @SuppressWarnings("deprecation")
    public void setChildViewAlpha(int alpha) {
        for (int i = 0; i < container.getChildCount(); i++) {
            TextView tv = (TextView) container.getChildAt(i);
            tv.setTextColor(tv.getTextColors().withAlpha(alpha));
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN)
            cursor.setImageAlpha(alpha);
    }

    public void setOnItemViewClickListener(OnItemViewClickListener listener) {
        itemViewClickListener = listener;
    }

    /**
     * Sums each width plus padding on both sides: widths 60, 80 and 100 with itemPadding 16 give
     * 240 + 96 = 336. containerPadding is not counted, and itemPadding may already have been
     * zeroed.
     */
    public int getContentWidth() {
        if (itemWidths == null)
            throw new RuntimeException("setAdapter must be invoked first");

        int width = 0;
        for (int w : itemWidths) {
            width += w + itemPadding * 2;
        }
        return width;
    }

    public void setCursorPadding(int cursorPadding) {
        if (adapter != null)
            throw new RuntimeException("setCursorPadding must be invoked before setAdapter()");
        this.cursorPadding = cursorPadding;
    }

    public void setItemPadding(int itemPadding) {
        if (adapter != null)
            throw new RuntimeException("setItemPadding must be invoked before setAdapter()");
        this.itemPadding = itemPadding;
    }

    public void setContainerPadding(int containerPadding) {
        if (adapter != null)
            throw new RuntimeException("setContainerPadding must be invoked before setAdapter()");
        this.containerPadding = containerPadding;
    }

    @SuppressWarnings("deprecation")
    public void setCursorColor(int color) {
        if (adapter != null)
            throw new RuntimeException("setCursorColor must be invoked before setAdapter()");
        cursor.setImageDrawable(new ColorDrawable(color));
    }

    public static <T> T requireNonNull(T value) {
        if (value == null)
            throw new NullPointerException("reference is null!");
        return value;
    }

    public void setAdapter(Indicator.IndicatorAdapter adapter) {
        setAdapterAtPosition(adapter, 0);
    }

    public void setAdapterAtPosition(Indicator.IndicatorAdapter adapter, int index) {
        // The adapter is stored even when it has no items; that early return leaves the old item
        // views and widths in place.
        this.adapter = requireNonNull(adapter);
        if (adapter.getCount() <= 0)
            return;

        itemWidths = new int[adapter.getCount()];
        // Equal-width mode drops item padding; a zero itemPadding also selects the equal-width
        // branch below.
        if (fixedItemWidth && adapter.getCount() <= 5) {
            itemPadding = 0;
        }

        container.removeAllViews();

        for (int i = 0; i < adapter.getCount(); i++) {
            itemWidths[i] = adapter.getItemWidth(i);

            View itemView = adapter.getItemView(i);
            // An item view that already has layout params must hold LinearLayout.LayoutParams, or
            // the cast throws.
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) itemView
                    .getLayoutParams();
            if (param == null) {
                param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            }
            if (itemPadding == 0) {
                // Equal share of CommonUtils.getWidth(): 1080 split among 4 items gives 270 each.
                param.width = CommonUtils.getWidth() / adapter.getCount();
            } else {
                // With itemPadding 16 and containerPadding 10, the first item gets a left margin
                // of 26, the inner margins are 16, and the last item gets a right margin of 26.
                if (i == 0) {
                    param.leftMargin = itemPadding + containerPadding;
                } else {
                    param.leftMargin = itemPadding;
                }
                if (i == adapter.getCount() - 1) {
                    param.rightMargin = itemPadding + containerPadding;
                } else {
                    param.rightMargin = itemPadding;
                }
            }
            itemView.setTag(i);
            itemView.setOnClickListener(itemClickListener);

            container.addView(itemView, param);
        }
        if (fixedItemWidth && adapter.getCount() <= 5) {
            cursorPadding = 0;
            cursorWidth = CommonUtils.getWidth() / adapter.getCount();
        } else {
            // Base width is item 0 plus cursorPadding on each side: 80 + 2 × 10 = 100.
            // animateCursor scales it for other items.
            cursorWidth = itemWidths[0] + cursorPadding
                    * 2;
        }
        // This cast holds because the cursor was added with RelativeLayout params in initView.
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) cursor
                .getLayoutParams();
        param.width = cursorWidth;
        cursor.setLayoutParams(param);

        selectItem(index, false);
    }

    /**
     * Returns the cursor's unscaled left edge. In equal mode, item 200, cursor 270 and left 540
     * give -35 + 540 + 35 = 540. Otherwise item 120 at left 300 with cursor 100 gives 310, which
     * centers the cursor on the item before scaling.
     */
    private int getOffset(int position) {
        int offset;
        if (fixedItemWidth && adapter.getCount() <= 5) {
            offset = (itemWidths[position] - cursorWidth) / 2
                    + container.getChildAt(position).getLeft()
                    + (cursorWidth - adapter.getItemWidth(position)) / 2;
        } else {
            offset = (itemWidths[position] - cursorWidth) / 2
                    + (container.getChildAt(position).getLeft() == 0 ? itemPadding + containerPadding
                    : container.getChildAt(position).getLeft());
        }
        return offset;
    }

    private void scrollToOffset(int offset, boolean animate) {
        // Scrolls so the cursor's left edge lands mid-width: an offset of 700 with width 1080
        // scrolls to 160. A negative result is clamped to 0.
        int scrollTo = offset - CommonUtils.getWidth() / 2;
        Logger.logDebug("indicator", "scrollToItem# offset=" + offset
                + ", scrollTo=" + scrollTo);
        if (animate) {
            smoothScrollTo(scrollTo > 0 ? scrollTo : 0, 0);
        } else {
            scrollTo(scrollTo > 0 ? scrollTo : 0, 0);
        }
    }

    private void animateCursor(int offset, boolean animate) {
        float toScale;
        if (fixedItemWidth && adapter.getCount() <= 5) {
            toScale = 1.0f;
        } else {
            // Scales around the view's default center pivot: item 120 with cursorPadding 10 over
            // base 100 gives 1.4, so the cursor spans 140px, centered on the item.
            toScale = ((float) (itemWidths[currentPosition] + cursorPadding * 2))
                    / cursorWidth;
        }
        Logger.logDebug("indicator", "scrollToItem# offset=" + offset + ","
                + "toScale=" + toScale);
        if (animate) {
            // Both animations start from the last stored translation and scale, and run together
            // for 300 ms.
            ObjectAnimator translationX =
                    ObjectAnimator.ofFloat(cursor, "translationX", cursorOffset, offset);
            ObjectAnimator scaleX =
                    ObjectAnimator.ofFloat(cursor, "scaleX", cursorScale, toScale);

            AnimatorSet set = new AnimatorSet();
            set.playTogether(scaleX, translationX);
            set.setDuration(300);
            set.start();

        } else {
            cursor.setTranslationX(offset);
            cursor.setScaleX(toScale);
        }
        // The targets are stored immediately, so a second call during the animation starts from
        // these values, not from the on-screen position.
        cursorOffset = offset;
        cursorScale = toScale;
    }

    public static interface OnItemViewClickListener {

        /**
         * currentIndex is the selection before the tap; willBeIndex is the tapped item.
         */
        void onItemViewClick(int currentIndex, int willBeIndex);
    }

    public static abstract class IndicatorAdapter {

        public abstract int getCount();

        public abstract View getItemView(int index);

        /**
         * 对应项的宽度，不包含padding
         */
        public abstract int getItemWidth(int index);

        /**
         * previouslySelectedView is null when the old currentPosition is past the new child count.
         */
        public abstract void onItemSelected(int index, View currentView,
                                            View previouslySelectedView);
    }

}
