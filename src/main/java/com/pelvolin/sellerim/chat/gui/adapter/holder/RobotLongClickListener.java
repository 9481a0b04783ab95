/*
 * On a long press of the robot text, shows the holder's CopyPopView for the trimmed text. It
 * passes 0 when the text's on-screen top is more than 35 dp below anchorOffset, and 1 otherwise.
 * It returns false, so the long click is not consumed.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.graphics.Rect;
import android.view.View;

import com.base.ib.utils.CommonUtils;

class RobotLongClickListener implements View.OnLongClickListener {
    final RobotMessageHolder holder;

    RobotLongClickListener(RobotMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public boolean onLongClick(View view) {
        this.holder.message.getUid();

        Rect rect = new Rect();
        holder.contentText.getGlobalVisibleRect(rect);
        if (rect.top - holder.anchorOffset > CommonUtils.dpToPx(35.0F)) {
            holder.copyPopView.showAtLocationClient(holder.contentText, rect, 0, holder.contentText.getText().toString().trim());
        } else {
            holder.copyPopView.showAtLocationClient(holder.contentText, rect, 1, holder.contentText.getText().toString().trim());
        }
        return false;
    }

}
