/*
 * A Glide target that puts a loaded bitmap straight into its ImageView once loading finishes.
 * TabItemAdapter creates one for each static icon it requests, so every image view gets its own
 * callback.
 */
package com.base.ib.view;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class BitmapTarget extends SimpleTarget<Bitmap> {

    final TabItemAdapter owner;
    final ImageView      imageView;

    BitmapTarget(TabItemAdapter owner, ImageView imageView) {
        this.owner = owner;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        imageView.setImageBitmap(bitmap);
    }

}
