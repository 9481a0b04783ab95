/*
 * Draws a divider drawable between RecyclerView items and reserves space for it through item
 * offsets. The constructor reads the theme's listDivider drawable and checks the orientation.
 * onDraw then picks the vertical pass, which draws full-width lines under the children, or the
 * horizontal pass, which draws full-height bars to the right of them.
 */
package com.pelvolin.sellerim.chat.gui.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.base.ib.utils.CommonUtils;

/**
 * 基本divider。
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
     public final String TAG = getClass().getSimpleName();

    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider
    };

    private Drawable divider;

    private int orientation;

    /**
     * This is the bottom offset reserved under each item in vertical mode. It defaults to 1 dp and
     * setDividerHeight can change it. The drawn line's thickness comes from the drawable's
     * intrinsic height instead.
     */
    private int dividerHeight;

    public DividerItemDecoration(Context context, int orientation) {

        this.dividerHeight = CommonUtils.dpToPx(1.0F);

        // Resolves the current theme's android:listDivider attribute. The TypedArray is recycled
        // right after index 0 is read.
        final TypedArray styledAttributes = context.obtainStyledAttributes(ATTRS);
        divider = styledAttributes.getDrawable(0);
        styledAttributes.recycle();
        setOrientation(orientation);
    }

    public void setOrientation(int orientation) {
        // Only LinearLayout.HORIZONTAL or VERTICAL is accepted and anything else throws. Because
        // of this, onDraw and getItemOffsets can treat every non-vertical value as horizontal.
        if (orientation != LinearLayout.HORIZONTAL && orientation != LinearLayout.VERTICAL) {
            throw new IllegalArgumentException("invalid orientation");
        }
        this.orientation = orientation;
    }

    public void setDividerHeight(int dividerHeight) {
        this.dividerHeight = dividerHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayout.VERTICAL) {
            drawVertical(c, parent);
        } else {
            drawHorizontal(c, parent);
        }
    }

    private void drawVertical(Canvas c, RecyclerView parent) {
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            // The last visible child gets no line below it. With three children, lines are drawn
            // under indices 0 and 1 only.
            if (i == childCount - 1) {
                break;
            }
            final View child = parent.getChildAt(i);
            final RecyclerView dayView = new RecyclerView(parent.getContext());
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The line starts just below the child's bottom margin and spans the parent's width
            // inside its padding.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    private void drawHorizontal(Canvas c, RecyclerView parent) {
        final int top = parent.getPaddingTop();
        final int bottom = parent.getHeight() - parent.getPaddingBottom();
        final int childCount = parent.getChildCount();

        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child
                    .getLayoutParams();
            // The bar starts right of the child's right margin and spans the parent's padded
            // height. Every visible child gets one, including the last.
            final int left = child.getRight() + params.rightMargin;
            final int right = left + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (orientation == LinearLayout.VERTICAL) {
            // Vertical mode reserves dividerHeight below each item. Horizontal mode reserves the
            // drawable's intrinsic width to its right.
            outRect.set(0, 0, 0, dividerHeight);
        } else {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        }
    }
}
