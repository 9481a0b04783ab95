/*
 * Glide bitmap target for image content in UserTextItem: once the bitmap has loaded, it hands it
 * to showResizedImage, which sizes contentImage and shows the bitmap.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class ImageTarget extends SimpleTarget<Bitmap> {

    final UserTextItem holder;

    ImageTarget(UserTextItem holder) {
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // Null or zero-sized bitmaps are skipped, so showResizedImage always gets an image with
        // real dimensions.
        if (resource != null && resource.getWidth() > 0 && resource.getHeight() > 0) {
            holder.showResizedImage(resource, holder.contentImage);
        }
    }

}
