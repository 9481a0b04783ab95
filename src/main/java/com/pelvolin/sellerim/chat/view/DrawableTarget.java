/*
 * Glide target that receives a loaded bitmap and swaps it into an ImageLoadingDrawable in place of
 * its placeholder.
 */
package com.pelvolin.sellerim.chat.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class DrawableTarget extends SimpleTarget<Bitmap> {
    final ImageLoadingDrawable wrapper;
    final Context context;

    DrawableTarget(ImageLoadingDrawable imageLoadingDrawable, Context context) {
        this.wrapper = imageLoadingDrawable;
        this.context = context;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        // The bitmap is wrapped with the context's resources so their display density is applied.
        // setDrawable then resizes both drawables to the new intrinsic size, and invalidateSelf
        // asks the host view to redraw.
        wrapper.drawable = new BitmapDrawable(context.getResources(), resource);
        wrapper.setDrawable(wrapper.drawable);
        wrapper.invalidateSelf();
    }
}
