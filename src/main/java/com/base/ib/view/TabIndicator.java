/*
 * A horizontal tab strip whose items come from a TabIndicatorAdapter and whose cursor image slides
 * and stretches under the selected item. Setting an adapter rebuilds the item views, sizes the
 * cursor from the first item's text width and selects the start index without animation. Later
 * selections scroll the strip to bring the item toward mid-screen and animate the cursor's
 * translationX and scaleX together over 300 ms. offset, cursorX and cursorScale carry the cursor's
 * target and current values from one selection to the next.
 */
package com.base.ib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.base.common.Logger;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.base.R;
import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;

public class TabIndicator extends ScrollStateHorizantalScrollView {

    private Context mContext;
    private TabIndicatorAdapter adapter;

    private ImageView cursor;
    private LinearLayout container;
    /**
     * -1 until an adapter is set.
     */
    private int currentPosition = -1;
    private int[] itemWidths;
    private int[] itemPaddings;
    private int[] itemTextWidths;
    private int screenWidth;
    /**
     * Set on each adapter change so the first selection is applied even when its index equals
     * currentPosition.
     */
    private boolean firstScroll;
    private int offset;
    private int cursorX;
    private float cursorScale;
    private int cursorWidth;
    private int baseWidth;
    private int cursorPadding;

    public TabIndicator(Context context) {
        super(context);
        init();
    }

    public TabIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TabIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setBackgroundResource(R.color.white);
        setHorizontalScrollBarEnabled(false);

        mContext = getContext();
        screenWidth = CommonUtils.getWidth();
        cursorPadding = CommonUtils.dpToPx(2.0f);
        // The cursor's params are later cast to RelativeLayout.LayoutParams, so the layout must
        // give it a RelativeLayout parent.
        View rootView = View.inflate(mContext, R.layout.tab_indicator, this);

        container = (LinearLayout) rootView.findViewById(R.id.tab_indicator_container);

        cursor = (ImageView) rootView.findViewById(R.id.tab_indicator_cursor);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height is forced to exactly the adapter's item height, or 0 before any adapter is set.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec((adapter != null ?
                        (adapter.getItemHeight()) : 0),
                MeasureSpec.EXACTLY));
    }

    public void setIndicatorAdapter(TabIndicatorAdapter adapter) {
        setIndicatorAdapterAt(adapter, 0);
    }

    public void setIndicatorAdapterAt(TabIndicatorAdapter adapter, int index) {
        this.adapter = adapter;
        currentPosition = index;
        firstScroll = true;
        rebuildItems();
    }

    public void scrollToItem(int index) {
        Logger.logInfo("TabIndicator", "scrollToItem# isFirst=" + firstScroll + ",currPos=" +
                currentPosition + ",pos=" + index);
        // Indices past the last item are ignored; with an empty adapter every index is.
        if (index > (container.getChildCount() - 1)) {
            return;
        }
        if (!firstScroll) {
            if (index == currentPosition) {
                return;
            }
        } else {
            firstScroll = false;
        }

        currentPosition = index;

        // The adapter hears of the selection before the strip moves; smoothScrollCursorTo must run
        // before animateCursor, because it computes the offset the animation heads to.
        adapter.onItemSelected(index);

        smoothScrollCursorTo(index);
        animateCursor();
    }

    public void scrollToItemNoAnim(int index, int scrollTo) {
        Logger.logInfo("TabIndicator", "scrollToItemNotSmoothNoAnim# isFirst=" + firstScroll + ","
                + "currPos=" + currentPosition + ",pos=" + index);
        if (index > (container.getChildCount() - 1)) {
            return;
        }
        if (!firstScroll) {
            if (index == currentPosition) {
                return;
            }
        } else {
            firstScroll = false;
        }

        currentPosition = index;

        adapter.onItemSelected(index);

        // A positive scrollTo is used as the scroll position as given; zero or less centres on the
        // item the same way smoothScrollCursorTo does.
        scrollCursorTo(index, scrollTo);
        updateCursorNoAnim();
    }

    public void setPaddingRight(int val) {
        container.setPadding(container.getPaddingLeft(), container.getPaddingTop(), val,
                container.getPaddingBottom());
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCursorVisible(boolean visible) {
        cursor.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void rebuildItems() {
        container.removeAllViews();

        int count = adapter.getCount();
        itemWidths = new int[count];
        itemPaddings = new int[count];
        itemTextWidths = new int[count];

        for (int i = 0; i < count; i++) {
            itemWidths[i] = adapter.getItemWidth(i);
            itemPaddings[i] = adapter.getItemPadding(i);
            itemTextWidths[i] = adapter.getItemTextWidth(i);
            container.addView(adapter.getItemView(i), createItemParams(adapter.getItemHeight()));
        }

        updateCursorWidth();
        // With firstScroll set, the same-index check is skipped, so the start index is applied.
        scrollToItemNoAnim(currentPosition, 0);
    }

    private void updateCursorWidth() {
        cursorPadding = CommonUtils.dpToPx(2.0f);
        // The unscaled cursor is the first item's text width plus 2 dp on each side and becomes
        // baseWidth for every later scale, e.g. 60 px of text and 4 px padding give 68 px.
        cursorWidth = (itemTextWidths.length > 0 ? itemTextWidths[0] : 0) + 2 * cursorPadding;
        baseWidth = cursorWidth;
        RelativeLayout.LayoutParams cursorParams = (RelativeLayout.LayoutParams) cursor
                .getLayoutParams();
        cursorParams.width = cursorWidth;
        cursorScale = 1.0f;
        cursor.setLayoutParams(cursorParams);
    }

    private void smoothScrollCursorTo(int index) {
        // Centres the unscaled cursor in the item: left 600, width 120, cursor 68 give 600 + 26 =
        // 626, and the scroll puts that point half a screen in, 626 - 720 / 2 = 266, clamped at 0.
        offset = (measureItemWidth(index) - cursorWidth) / 2;
        offset += getItemLeft(index);
        int scrollTo = offset - screenWidth / 2;

        Logger.logInfo("TabIndicator", "scrollToItem# offset=" + offset + ", scrollTo=" +
                scrollTo);
        smoothScrollTo(scrollTo <= 0 ? 0 : scrollTo, 0);
    }

    private void scrollCursorTo(int index, int offX) {
        offset = (measureItemWidth(index) - cursorWidth) / 2;
        offset += getItemLeft(index);
        if (offX > 0) {
            scrollTo(offX, 0);
        } else {
            int scrollTo = offset - screenWidth / 2;
            Logger.logInfo("TabIndicator", "scrollToItem# offset=" + offset + ", scrollTo=" +
                    scrollTo);
            scrollTo(scrollTo <= 0 ? 0 : scrollTo, 0);
        }
    }

    private int getItemLeft(int index) {
        int left = container.getChildAt(index).getLeft();

        // Not laid out yet: sum up the widths of the preceding items
        if (left <= 0) {
            // Runs to currentPosition, which both callers set to index before getting here.
            for (int i = 0; i < currentPosition; i++) {
                left += measureItemWidth(i);
            }
        }

        return left;
    }

    private int measureItemWidth(int index) {
        // Uses the laid-out width when there is one, otherwise the adapter's width cached by
        // rebuildItems.
        return container.getChildAt(index).getWidth() > 0 ? container.getChildAt(index).getWidth
                () : itemWidths[index];
    }

    private LinearLayout.LayoutParams createItemParams(int itemHeight) {
        return new LinearLayout.LayoutParams(ViewGroup
                .LayoutParams.WRAP_CONTENT, itemHeight);
    }

    private void updateCursorNoAnim() {
        cursorX = offset;
        // Scale is relative to baseWidth: 94 px of text plus 8 px padding gives 102 / 68 = 1.5.
        // setScaleX scales around the view's pivot, by default its centre.
        float toScale = (float) (itemTextWidths[currentPosition] + 2 * cursorPadding) /
                baseWidth;
        Logger.logInfo("TabIndicator", "scrollToItem# offset=" + offset + ",toScale=" + toScale);
        cursorScale = toScale;
        cursor.setTranslationX(cursorX);
        cursor.setScaleX(cursorScale);
    }

    private void animateCursor() {
        // Starts from the stored cursorX and cursorScale; storing the targets right away makes the
        // next animation start from them.
        ObjectAnimator transX = ObjectAnimator.ofFloat(cursor, "translationX", cursorX, offset);
        cursorX = offset;

        float toScale = (float) (itemTextWidths[currentPosition] + 2 * cursorPadding) / baseWidth;
        Logger.logInfo("TabIndicator", "scrollToItem# offset=" + offset + ",toScale=" + toScale);

        ObjectAnimator scaleX = ObjectAnimator.ofFloat(cursor, "scaleX", cursorScale, toScale);
        cursorScale = toScale;

        AnimatorSet set = new AnimatorSet();
        set.playTogether(scaleX, transX);
        set.setDuration(300);
        set.setTarget(cursor);
        set.start();
    }

    /**
     * Widths and text widths are read once per rebuild, item height sets each item's height and
     * the strip's, and onItemSelected is called on every accepted selection, the first included.
     */
    public static abstract class TabIndicatorAdapter {
        public abstract int getItemWidth(int pos);

        public abstract int getItemPadding(int pos);

        public abstract int getItemTextWidth(int pos);

        public abstract int getItemHeight();

        public abstract int getCount();

        public abstract View getItemView(int pos);

        public abstract void onItemSelected(int pos);
    }

    public int getRightFromRightEdgeItem() {
        // Right edge of the last item in container coordinates, or CommonUtils.getWidth() when
        // there are no items.
        return container.getChildCount() > 0 ? container.getChildAt(container.getChildCount() - 1)
                .getRight() : CommonUtils.getWidth();
    }
}
