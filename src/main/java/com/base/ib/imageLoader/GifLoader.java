/*
 * Singleton that loads URLs as animated GIFs into an ImageView through Glide, caching the original
 * downloaded data on disk.
 */
package com.base.ib.imageLoader;

import android.widget.ImageView;

import com.bumptech.glide.GifRequestBuilder;
import com.base.ib.view.GifLoadCallback;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 用 Glide 加载并播放 GIF；宽高不大于 0 时按原图尺寸
 */
public class GifLoader {

    private static final GifLoader instance = new GifLoader();
    private String cachePath;

    public static GifLoader getInstance() {
        return instance;
    }

    public void setCachePath(String path) {
        cachePath = path;
    }

    /** 加载完成时交给 callback **/
    public void loadGif(ImageView imageView, String url, GifLoadCallback callback) {
        // The callback is passed as Glide's request listener, so it learns when the load finishes
        // or fails.
        Glide.with(imageView.getContext()).load(url).asGif().diskCacheStrategy(DiskCacheStrategy.SOURCE)
                .listener(callback).into(imageView);
    }

    public void loadGif(ImageView imageView, String url, int placeholder, int error) {
        GifRequestBuilder<String> request = Glide.with(imageView.getContext()).load(url).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE);
        // Both resources must be positive to be applied: loadGif(v, url, R.drawable.a, 0) sets
        // neither a placeholder nor an error image.
        if (placeholder > 0 && error > 0) {
            request = request.placeholder(placeholder).error(error);
        }
        request.into(imageView);
    }
}
