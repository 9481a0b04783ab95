/*
 * Glide target for one pager page: it passes the decoded bitmap through the owning
 * GalleryAdapter's scaleBitmap and sets the result on that page's ImageView.
 */
package com.base.ib.imagepicker.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

class PagerImageTarget extends SimpleTarget<Bitmap> {

    final GalleryAdapter adapter;
    final ImageView imageView;

    PagerImageTarget(GalleryAdapter adapter, ImageView imageView) {
        this.adapter = adapter;
        this.imageView = imageView;
    }

    @Override
    public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> glideAnimation) {
        // Called on each successful load, so scaling happens after decoding rather than in Glide's
        // request.
        imageView.setImageBitmap(adapter.scaleBitmap(bitmap));
    }
}
