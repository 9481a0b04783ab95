/*
 * Maps an integer preset key to a set of Glide display settings on a DrawableRequestBuilder: error
 * drawable, placeholder drawable, cross-fade and scale mode. applyOptions is the entry point and
 * dispatches to one helper per key. It returns the builder those setters produce, which the caller
 * keeps configuring. applyPlaceholder takes its two drawable ids from the caller instead of a
 * fixed pair. The helpers only chain setters onto the builder they receive and keep no state of
 * their own.
 */
package com.base.ib.imageLoader;

import com.bumptech.glide.DrawableRequestBuilder;
import com.pelvolin.base.res.Drawables;

public class ImageOptions {
    /**
     * Keys 6, 7, 11 and any value outside 0–22 match no case. The builder then comes back
     * unchanged, with no placeholder, error image, cross-fade or scale mode. Each case reassigns
     * options because every helper returns the builder that its last setter returned.
     */
    public static DrawableRequestBuilder applyOptions(int option, DrawableRequestBuilder options) {
        switch (option) {
            case 0:
                options = applyLoadFailed(options);
                break;
            case 1:
                options = applyLoadFailedBanner(options);
                break;
            case 2:
                options = applyTopLogo(options);
                break;
            // Key 3 is the only preset that sets neither a placeholder nor an error image.
            case 3:
                options = applyNoPlaceholder(options);
                break;
            case 4:
                options = applyBlockFail(options);
                break;
            case 5:
                options = applyDefaultIcon(options);
                break;
            // Keys 8 and 22 are the only ones that use fitCenter, which shows the whole image
            // inside the view instead of cropping it to fill.
            case 8:
                options = applyLoadFailedBannerNoCrop(options);
                break;
            case 9:
                options = applyBrandBanner(options);
                break;
            case 10:
                options = applySkuFailed(options);
                break;
            case 12:
                options = applyLoadingBlock(options);
                break;
            case 13:
                options = applySpecialFailed(options);
                break;
            // Keys 14 and 19 give identical settings: pic_default as both placeholder and error,
            // cross-fade and centerCrop.
            case 14:
                options = applyDefaultPicSimple(options);
                break;
            case 15:
                options = applyClassify(options);
                break;
            case 16:
                options = applyDefaultPelvolin(options);
                break;
            case 17:
                options = applyDefaultLongPic(options);
                break;
            case 18:
                options = applyLogoBg(options);
                break;
            case 19:
                options = applyDefaultPic(options);
                break;
            case 20:
                options = applyLogoSmall(options);
                break;
            case 21:
                options = applyLogoBig(options);
                break;
            case 22:
                options = applyDefaultPelvolinNoCrop(options);
                break;
        }
        return options;
    }

    /**
     * Uses the same drawable for placeholder and error, so a failed load looks the same as the
     * loading state. Most presets below follow this pattern.
     */
    private static DrawableRequestBuilder applyLogoSmall(DrawableRequestBuilder options) {
        return options.error(Drawables.pelvolin_logo_small_bg)
                .placeholder(Drawables.pelvolin_logo_small_bg)
                .crossFade()
                .centerCrop();
    }

    private static DrawableRequestBuilder applyLogoBig(DrawableRequestBuilder options) {
        return options.error(Drawables.pelvolin_logo_bg_big)
                .placeholder(Drawables.pelvolin_logo_bg_big)
                .crossFade()
                .centerCrop();
    }

    private static DrawableRequestBuilder applyDefaultPic(DrawableRequestBuilder options) {
        return options.error(Drawables.pic_default)
                .placeholder(Drawables.pic_default)
                .crossFade()
                .centerCrop();
    }

    /**
     * The only preset that sets no crossFade. Callers such as loadImage can still add their own
     * animation later on the builder.
     */
    private static DrawableRequestBuilder applyLogoBg(DrawableRequestBuilder options) {
        return options.error(Drawables.pelvolin_logo_bg)
                .placeholder(Drawables.pelvolin_logo_bg)
                .centerCrop();
    }

    private static DrawableRequestBuilder applyDefaultLongPic(DrawableRequestBuilder options) {
        return options.error(Drawables.default_pic_long)
                .placeholder(Drawables.default_pic_long)
                .crossFade()
                .centerCrop();
    }

    private static DrawableRequestBuilder applyDefaultPelvolin(DrawableRequestBuilder options) {
        return options.error(Drawables.default_pelvolin)
                .placeholder(Drawables.default_pelvolin)
                .crossFade()
                .centerCrop();
    }

    private static DrawableRequestBuilder applyDefaultPelvolinNoCrop(DrawableRequestBuilder options) {
        return options.error(Drawables.default_pelvolin)
                .placeholder(Drawables.default_pelvolin)
                .crossFade()
                .fitCenter();
    }

    /**
     * Placeholder and error differ here. default_pelvolin shows while loading and load_failed
     * shows once the request fails, so the user can see the failure.
     */
    private static DrawableRequestBuilder applyLoadFailed(DrawableRequestBuilder options) {
        return options.error(Drawables.load_failed)
                .placeholder(Drawables.default_pelvolin)
                .crossFade()
                .centerCrop();
    }

    /**
     * Key 8 maps to a copy of this helper that differs only in using fitCenter.
     */
    private static DrawableRequestBuilder applyLoadFailedBanner(DrawableRequestBuilder options) {
        return options.error(Drawables.load_failed_banner)
                .placeholder(Drawables.pic_default)
                .crossFade()
                .centerCrop();
    }

    private static DrawableRequestBuilder applyLoadFailedBannerNoCrop(DrawableRequestBuilder options) {
        return options.error(Drawables.load_failed_banner)
                .placeholder(Drawables.pic_default)
                .crossFade()
                .fitCenter();
    }

    private static DrawableRequestBuilder applyTopLogo(DrawableRequestBuilder options) {
        return options.error(Drawables.top_logo_icon)
                .placeholder(Drawables.top_logo_icon)
                .crossFade()
                .centerCrop();
    }

    /**
     * Sets only cross-fade and centerCrop. Key 3 maps here.
     */
    private static DrawableRequestBuilder applyNoPlaceholder(DrawableRequestBuilder options) {
        return options.crossFade()
                .centerCrop();
    }

    private static DrawableRequestBuilder applyBlockFail(DrawableRequestBuilder options) {
        return options.error(Drawables.block_full_fail)
                .placeholder(Drawables.block_full_default)
                .crossFade()
                .centerCrop();
    }

    private static DrawableRequestBuilder applyDefaultIcon(DrawableRequestBuilder options) {
        return options.error(Drawables.default_icon_pic)
                .placeholder(Drawables.default_icon_pic)
                .crossFade()
                .centerCrop();
    }

    /**
     * Unlike the preset helpers, the two ids come from the caller. GlideImageManager uses this for
     * its placeholder and transformed loaders, which then add caching and their own cross-fade
     * duration.
     */
    public static DrawableRequestBuilder applyPlaceholder(DrawableRequestBuilder options, int placeholder, int error) {
        return options.error(error)
                .placeholder(placeholder)
                .crossFade()
                .centerCrop();
    }

    /**
     * Public like applyPlaceholder, although applyOptions also reaches it through key 9.
     */
    public static DrawableRequestBuilder applyBrandBanner(DrawableRequestBuilder options) {
        return options.error(Drawables.brand_pic_banner_failed)
                .placeholder(Drawables.pic_default)
                .crossFade()
                .centerCrop();
    }

    private static DrawableRequestBuilder applySkuFailed(DrawableRequestBuilder options) {
        return options.error(Drawables.default_pic_sku_failed)
                .placeholder(Drawables.default_pic_sku)
                .crossFade()
                .centerCrop();
    }

    /**
     * Shares the banner error image with keys 1 and 8 but shows loading_block while the request
     * runs.
     */
    private static DrawableRequestBuilder applyLoadingBlock(DrawableRequestBuilder options) {
        return options.error(Drawables.load_failed_banner)
                .placeholder(Drawables.loading_block)
                .crossFade()
                .centerCrop();
    }

    /**
     * Pairs the shared pic_default placeholder with its own load_failed_special error image. Key
     * 13 maps here.
     */
    private static DrawableRequestBuilder applySpecialFailed(DrawableRequestBuilder options) {
        return options.error(Drawables.load_failed_special)
                .placeholder(Drawables.pic_default)
                .crossFade()
                .centerCrop();
    }

    private static DrawableRequestBuilder applyDefaultPicSimple(DrawableRequestBuilder options) {
        return options.error(Drawables.pic_default)
                .placeholder(Drawables.pic_default)
                .crossFade()
                .centerCrop();
    }

    private static DrawableRequestBuilder applyClassify(DrawableRequestBuilder options) {
        return options.error(Drawables.ic_classify_default)
                .placeholder(Drawables.ic_classify_default)
                .crossFade()
                .centerCrop();
    }
}
