/*
 * A horizontal row of page indicator dots, each an ImageView whose enabled state marks the current
 * page. setDots rebuilds the row for a page count. setCurrentDot moves the enabled mark, reducing
 * the index modulo the dot count so that a looping pager's large positions map onto the dots. The
 * static factory returns an instance laid out at the bottom centre of a RelativeLayout parent.
 */
package com.base.ib.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelvolin.base.R;

public class DotsView extends LinearLayout {

    public DotsView(Context context) {
        super(context);
        init();
    }

    public DotsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        // Dot size is 6 dp converted to pixels, and this value also serves as the default gap
        // between dots.
        mSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        dotMargin = mSize;
        dotsEnabled = true;
        currentIndex = 0;
    }

    private ImageView[] dots;
    private int currentIndex;
    private int mSize;
    private int dotMargin;

    public void setDotMargin(int dotMargin) {
        this.dotMargin = dotMargin;
    }

    public void setDots(int size) {
        super.removeAllViews();
        currentIndex = 0;

        // With zero or one page, no dots are shown and the array is cleared, which makes
        // setCurrentDot a no-op.
        if (size <= 1 || !dotsEnabled) {
            dots = null;
            return;
        } else {
            dots = new ImageView[size];
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mSize, mSize);
        ImageView imageV;
        for (int i = 0; i < size; i++) {
            imageV = new ImageView(getContext());
            params = new LinearLayout.LayoutParams(mSize, mSize);
            // Only dots before the last get a right margin, so the row ends without a trailing
            // gap.
            if (i != (size - 1)) {
                params.setMargins(0, 0, dotMargin, 0);
            }

            imageV.setImageResource(R.drawable.jp_dots);
            // Every dot starts disabled; after the loop the first one is enabled, matching the
            // reset currentIndex of 0.
            imageV.setEnabled(false);
            addView(imageV, params);
            dots[i] = imageV;
        }
        dots[currentIndex].setEnabled(true);
    }

    private boolean dotsEnabled;

    public void setCurrentDot(int index) {
        if (!dotsEnabled || null == dots || dots.length <= 1) {
            return;
        }
        dots[currentIndex].setEnabled(false);
        // Example: index 7 with 3 dots selects dot 1, so a looping pager position can be passed in
        // directly.
        currentIndex = index % dots.length;
        dots[currentIndex].setEnabled(true);
    }

    public static DotsView createBottomAligned(Context context, int bottomPadding) {
        DotsView dotsView = new DotsView(context);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        dotsView.setLayoutParams(params);
        dotsView.setPadding(0, 0, 0, bottomPadding);

        return dotsView;
    }
}
