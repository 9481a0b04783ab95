/*
 * A GridView that measures its full content height, so it can sit inside a scrolling parent.
 */
package com.base.ib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class JPGridView extends GridView {

    public JPGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public JPGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The top two bits of a MeasureSpec hold the mode, so the size is shifted down to fit.
        int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
