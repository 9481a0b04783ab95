/*
 * Opens DetailsImgActivity for the holder's photoPath when the bound view is clicked. photoPath is
 * read at click time, so the activity shows whatever path the ImageMessageHolder holds at that
 * moment.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.view.View;

import com.pelvolin.sellerim.chat.gui.DetailsImgActivity;

/**
 * 点击事件监听器
 */
class ImageClickListener implements View.OnClickListener {

    final ImageMessageHolder holder;

    ImageClickListener(ImageMessageHolder holder) {
        this.holder = holder;
    }


    @Override
    public void onClick(View v) {
        DetailsImgActivity.start(holder.mContext, holder.photoPath);
    }

}
