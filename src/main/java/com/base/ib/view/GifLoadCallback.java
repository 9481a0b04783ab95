/*
 * Glide listener for GIF tab icons that leaves both outcomes to Glide. Returning false from
 * onException and onResourceReady marks the event as unhandled, so the target goes on to show the
 * error image or the GIF.
 */
package com.base.ib.view;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * 标签的 GIF 图标的加载回调；由 Glide 放入控件
 */
public class GifLoadCallback implements RequestListener<String, GifDrawable> {

    final TabItemAdapter owner;

    GifLoadCallback(TabItemAdapter owner) {
        this.owner = owner;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target,
                                   boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
