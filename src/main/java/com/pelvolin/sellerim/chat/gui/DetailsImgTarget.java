/*
 * Glide target that runs once the full-size bitmap has loaded, passes it through the activity's
 * scaleBitmap, and puts the scaled result into the activity's imageView.
 */
package com.pelvolin.sellerim.chat.gui;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * 大图加载完成后按屏幕缩放显示
 */
class DetailsImgTarget extends SimpleTarget<Bitmap> {

    final DetailsImgActivity activity;

    DetailsImgTarget(DetailsImgActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
        activity.imageView.setImageBitmap(activity.scaleBitmap(resource));
    }
}
