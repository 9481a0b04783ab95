package com.base.ib.imageLoader;

import com.bumptech.glide.c_2;
import com.pelvolin.base.res.Drawables;

public class ImageOptions {
    public static c_2 applyOptions(int option, c_2 options) {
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
            case 3:
                options = applyNoPlaceholder(options);
                break;
            case 4:
                options = applyBlockFail(options);
                break;
            case 5:
                options = applyDefaultIcon(options);
                break;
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

    private static c_2 applyLogoSmall(c_2 options) {
        return options.aX(Drawables.pelvolin_logo_small_bg)
                .aW(Drawables.pelvolin_logo_small_bg)
                .hA()
                .hz();
    }

    private static c_2 applyLogoBig(c_2 options) {
        return options.aX(Drawables.pelvolin_logo_bg_big)
                .aW(Drawables.pelvolin_logo_bg_big)
                .hA()
                .hz();
    }

    private static c_2 applyDefaultPic(c_2 options) {
        return options.aX(Drawables.pic_default)
                .aW(Drawables.pic_default)
                .hA()
                .hz();
    }

    private static c_2 applyLogoBg(c_2 options) {
        return options.aX(Drawables.pelvolin_logo_bg)
                .aW(Drawables.pelvolin_logo_bg)
                .hz();
    }

    private static c_2 applyDefaultLongPic(c_2 options) {
        return options.aX(Drawables.default_pic_long)
                .aW(Drawables.default_pic_long)
                .hA()
                .hz();
    }

    private static c_2 applyDefaultPelvolin(c_2 options) {
        return options.aX(Drawables.default_pelvolin)
                .aW(Drawables.default_pelvolin)
                .hA()
                .hz();
    }

    private static c_2 applyDefaultPelvolinNoCrop(c_2 options) {
        return options.aX(Drawables.default_pelvolin)
                .aW(Drawables.default_pelvolin)
                .hA()
                .hy();
    }

    private static c_2 applyLoadFailed(c_2 options) {
        return options.aX(Drawables.load_failed)
                .aW(Drawables.default_pelvolin)
                .hA()
                .hz();
    }

    private static c_2 applyLoadFailedBanner(c_2 options) {
        return options.aX(Drawables.load_failed_banner)
                .aW(Drawables.pic_default)
                .hA()
                .hz();
    }

    private static c_2 applyLoadFailedBannerNoCrop(c_2 options) {
        return options.aX(Drawables.load_failed_banner)
                .aW(Drawables.pic_default)
                .hA()
                .hy();
    }

    private static c_2 applyTopLogo(c_2 options) {
        return options.aX(Drawables.top_logo_icon)
                .aW(Drawables.top_logo_icon)
                .hA()
                .hz();
    }

    private static c_2 applyNoPlaceholder(c_2 options) {
        return options.hA()
                .hz();
    }

    private static c_2 applyBlockFail(c_2 options) {
        return options.aX(Drawables.block_full_fail)
                .aW(Drawables.block_full_default)
                .hA()
                .hz();
    }

    private static c_2 applyDefaultIcon(c_2 options) {
        return options.aX(Drawables.default_icon_pic)
                .aW(Drawables.default_icon_pic)
                .hA()
                .hz();
    }

    public static c_2 applySize(c_2 options, int w, int h) {
        return options.aX(h)
                .aW(w)
                .hA()
                .hz();
    }

    public static c_2 applyBrandBanner(c_2 options) {
        return options.aX(Drawables.brand_pic_banner_failed)
                .aW(Drawables.pic_default)
                .hA()
                .hz();
    }

    private static c_2 applySkuFailed(c_2 options) {
        return options.aX(Drawables.default_pic_sku_failed)
                .aW(Drawables.default_pic_sku)
                .hA()
                .hz();
    }

    private static c_2 applyLoadingBlock(c_2 options) {
        return options.aX(Drawables.load_failed_banner)
                .aW(Drawables.loading_block)
                .hA()
                .hz();
    }

    private static c_2 applySpecialFailed(c_2 options) {
        return options.aX(Drawables.load_failed_special)
                .aW(Drawables.pic_default)
                .hA()
                .hz();
    }

    private static c_2 applyDefaultPicSimple(c_2 options) {
        return options.aX(Drawables.pic_default)
                .aW(Drawables.pic_default)
                .hA()
                .hz();
    }

    private static c_2 applyClassify(c_2 options) {
        return options.aX(Drawables.ic_classify_default)
                .aW(Drawables.ic_classify_default)
                .hA()
                .hz();
    }
}
