/*
 * On a long press of a UserTextItem's text, shows the copy popup with the trimmed text. The
 * popup's placement mode depends on how far the text's on-screen top sits below the holder's
 * topOffset.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.graphics.Rect;
import android.view.View;

import com.base.ib.utils.CommonUtils;

class TextLongClickListener implements View.OnLongClickListener {

    final UserTextItem holder;

    TextLongClickListener(UserTextItem holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View v) {
        Rect rect = new Rect();
        holder.contentText.getGlobalVisibleRect(rect);
        // Mode 0 is used when the gap is more than 35dp, otherwise mode 1. For example, with top
        // 300px, offset 200px and 35dp equal to 105px at 3x density, the gap is 100, so mode 1 is
        // used.
        if (rect.top - holder.topOffset > CommonUtils.dpToPx(35.0F)) {
            holder.copyPopView.showAtLocation(holder.contentText, rect, 0, holder.contentText.getText().toString().trim());
        } else {
            holder.copyPopView.showAtLocation(holder.contentText, rect, 1, holder.contentText.getText().toString().trim());
        }
        // Returning false leaves the long press unconsumed.
        return false;
    }
}
