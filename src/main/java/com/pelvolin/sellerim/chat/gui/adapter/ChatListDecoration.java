/*
 * RecyclerView decoration that reserves one pixel under each row and fills it with the line
 * colour, starting 72 dp from the left edge.
 */
package com.pelvolin.sellerim.chat.gui.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;

/**
 * 会话行之间的分隔线，左侧让出头像的宽度
 */
public class ChatListDecoration extends RecyclerView.ItemDecoration {

    private final Paint paint = new Paint();
    private final int inset;

    public ChatListDecoration(Context context) {
        paint.setColor(context.getResources().getColor(R.color.line));
        // Converts 72 dp to pixels to get the left inset, so the avatar column stays free of the
        // line.
        inset = CommonUtils.dpToPx(72);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The one-pixel bottom offset makes room for the strip that onDraw paints.
        outRect.set(0, 0, 0, 1);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            // Covers only the visible children, painting from the inset to the full parent width
            // along each child's bottom edge.
            c.drawRect(inset, child.getBottom(), parent.getWidth(), child.getBottom() + 1, paint);
        }
    }
}
