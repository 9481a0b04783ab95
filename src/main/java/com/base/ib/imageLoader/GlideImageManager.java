/*
 * Loads remote images into views and Bitmap targets through Glide, using one shared instance from
 * getInstance. Each view-loading method first checks the URL suffix with isGif. GIF URLs go to
 * GifLoader. Other URLs go through a Glide request that ImageOptions fills in with placeholder,
 * error image and scaling, after which this class sets disk caching and animation. Every public
 * method catches and logs exceptions rather than throwing, so a load error never reaches the
 * caller.
 */
package com.base.ib.imageLoader;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.base.common.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.target.SimpleTarget;

import java.io.File;

public class GlideImageManager {
    private static final String TAG = "GlideImageManager";
    /**
     * Cross-fade length in milliseconds, passed to Glide's crossFade by the loaders that animate.
     */
    private int crossFadeDuration = 200;


    //单例模式
    private static GlideImageManager instance;

    //单例模式
    public static GlideImageManager getInstance() {
        if (instance == null) {
            instance = new GlideImageManager();
        }
        return instance;
    }

    /**
     * typeKey picks a preset in ImageOptions.applyOptions. For example, 1 gives the banner error
     * image with pic_default as placeholder. The same key goes to ImageSizes on the GIF path.
     * RESULT caches only the decoded, transformed image on disk, not the source download.
     */
    public void loadImage(Context context, String url, int typeKey, ImageView imageView) {
        try {
            if (isGif(url)) {
                GifLoader.getInstance().loadGif(imageView, url, ImageSizes.widthOf(typeKey), ImageSizes.heightOf(typeKey));
            } else {
                ImageOptions.applyOptions(typeKey, Glide.with(context).load(url))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade(crossFadeDuration)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "error = e" + e);
        }
    }

    /**
     * Same as loadImage except for dontAnimate, which turns off the animation on this request, so
     * the image appears without a cross-fade.
     */
    public void loadImageWithOptions(Context context, String url, int option, ImageView imageView) {
        try {
            if (isGif(url)) {
                GifLoader.getInstance().loadGif(imageView, url, ImageSizes.widthOf(option), ImageSizes.heightOf(option));
            } else {
                ImageOptions.applyOptions(option, Glide.with(context).load(url))
                        .diskCacheStrategy(DiskCacheStrategy.RESULT).dontAnimate().into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "error = e" + e);
        }
    }

    /**
     * placeholder and error are drawable resource ids used directly instead of a preset key. On
     * the GIF path the same two values are handed to GifLoader.loadGif.
     */
    public void loadImageWithPlaceholder(Context context, String url, int placeholder, int error, ImageView imageView) {
        try {
            if (isGif(url)) {
                GifLoader.getInstance().loadGif(imageView, url, placeholder, error);
            } else {
                ImageOptions.applyPlaceholder(Glide.with(context).load(url), placeholder, error)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade(crossFadeDuration)
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "error = e" + e);
        }
    }

    /**
     * Binding the request to the Fragment ties it to that fragment's lifecycle rather than to a
     * Context. Scaling is fixed to centerCrop and no placeholder is set.
     */
    public void loadImageForFragment(Fragment fragment, String url, ImageView imageView) {
        try {
            if (isGif(url)) {
                GifLoader.getInstance().loadGif(imageView, url, -1, -1);
            } else {
                Glide.with(fragment).load(url)
                        .diskCacheStrategy(DiskCacheStrategy.RESULT)
                        .crossFade(crossFadeDuration)
                        .centerCrop()
                        .into(imageView);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "error = e" + e);
        }
    }

    /**
     * asBitmap makes the request deliver a decoded Bitmap to target instead of a drawable to a
     * view. There is no GIF branch here, so a GIF URL comes back as a single still bitmap.
     */
    public void loadBitmap(Context context, String url, SimpleTarget<Bitmap> target) {
        try {
            Glide.with(context).load(url).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(target);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "error = e" + e);
        }
    }

    /**
     * Same request as loadBitmap, but bound to the Activity so Glide ties it to that activity's
     * lifecycle.
     */
    public void loadBitmapForActivity(Activity context, String url, SimpleTarget<Bitmap> target) {
        try {
            Glide.with(context).load(url).asBitmap()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(target);

        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "error = e" + e);
        }
    }

    /**
     * 使用自定义类型的图片，或对加载的图片进行滤镜处理
     */
    public void loadImageTransformed(Context context, String url, int placeholder, int error, BitmapTransformation transform, ImageView imageView) {
        // There is no isGif check, so every URL goes through the transform. ALL caches both the
        // original download and the transformed result on disk.
        try {
            ImageOptions.applyPlaceholder(Glide.with(context).load(url), placeholder, error)
                    .transform(transform)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .crossFade(crossFadeDuration)
                    .into(imageView);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "error = e" + e);
        }
    }

    /**
     * 异步方式获取图片文件
     */
    public FutureTarget<File> downloadImageFile(Context context, String url) {
        // Stays null when building the request throws, so callers must null-check the result
        // before calling get.
        FutureTarget<File> future = null;
        try {
            // Integer.MIN_VALUE for both sizes is Glide's original-size value, so the file is
            // fetched without resizing. FutureTarget.get blocks, so callers must not wait on it
            // from the main thread.
            future = Glide.with(context)
                    .load(url)
                    .downloadOnly(Integer.MIN_VALUE, Integer.MIN_VALUE);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.logError(TAG, "error = e" + e);
        }
        return future;
    }

    private boolean isGif(String url) {
        // A case-sensitive suffix test on the whole string. For example, "a.gif" is true, while
        // "a.GIF", "a.gif?w=100", null and empty URLs are all false.
        if (!TextUtils.isEmpty(url) && url.endsWith(".gif")) {
            return true;
        }
        return false;
    }
}
