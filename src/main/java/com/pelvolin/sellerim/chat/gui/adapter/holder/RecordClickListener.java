/*
 * Opens the URL held in the tip field of the current message's record bean. It reads the message
 * from the holder at tap time and does nothing when the message, the record bean or the tip is
 * missing or empty.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.base.common.Controller;

class RecordClickListener implements View.OnClickListener {
    final RecordMessageHolder holder;

    RecordClickListener(RecordMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (holder.message != null && holder.message.getRecordBean() != null && !TextUtils.isEmpty(holder.message.getRecordBean().getTip())) {
            Controller.startActivityByUrl(holder.message.getRecordBean().getTip());
        }
    }
}
