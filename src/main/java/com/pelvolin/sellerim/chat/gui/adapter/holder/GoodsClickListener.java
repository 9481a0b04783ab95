/*
 * Opens the link stored on a GoodsMessageHolder when its item view is tapped. It reads the
 * holder's linkqimi at click time, so each rebind changes the target, and it ignores the tap when
 * the link is empty.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.text.TextUtils;
import android.view.View;

import com.base.common.Controller;

class GoodsClickListener implements View.OnClickListener {
    final GoodsMessageHolder holder;

    GoodsClickListener(GoodsMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        if (!TextUtils.isEmpty(holder.linkqimi)) {
            Controller.startActivityByUrl(holder.linkqimi);
        }
    }
}
