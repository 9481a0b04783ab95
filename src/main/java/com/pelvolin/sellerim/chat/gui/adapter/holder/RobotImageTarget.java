/*
 * Receives the robot image bitmap loaded by GlideImageManager and passes it to the holder's
 * resizeImage with the holder's imageView, which sizes the view and sets the bitmap. Null bitmaps
 * and bitmaps with no width or height are ignored.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.graphics.Bitmap;

class RobotImageTarget extends com.bumptech.glide.request.target.SimpleTarget<Bitmap> {
    final RobotMessageHolder holder;

    RobotImageTarget(RobotMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap resource, com.bumptech.glide.request.animation.GlideAnimation<? super Bitmap> animation) {
        if (resource == null) return;
        int imageWidth=resource.getWidth();
        int imageHeight=resource.getHeight();
        if (imageWidth > 0 && imageHeight > 0) {
            //这里要设置新的尺寸
            holder.resizeImage(resource, this.holder.imageView);
        }
    }
}
