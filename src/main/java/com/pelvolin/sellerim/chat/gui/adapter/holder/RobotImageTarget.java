package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.graphics.Bitmap;

class RobotImageTarget extends com.bumptech.glide.request.b.g<Bitmap> {
    final RobotMessageHolder holder;

    RobotImageTarget(RobotMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public void a(Bitmap resource, com.bumptech.glide.request.a.c<? super Bitmap> animation) {
        if (resource == null) return;
        int imageWidth=resource.getWidth();
        int imageHeight=resource.getHeight();
        if (imageWidth > 0 && imageHeight > 0) {
            //这里要设置新的尺寸
            holder.resizeImage(resource, this.holder.imageView);
        }
    }
}
