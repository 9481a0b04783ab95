/*
 * Copies drawable resource ids from this package's R class into public constants, so other code
 * can refer to the placeholder and failure images through one class.
 */
package com.pelvolin.base.res;

/**
 * 图片选项用到的占位图与失败图
 */
public class Drawables {
    /**
     * These are ids, not images. They must be resolved through Resources, for example as an image
     * loader's placeholder or error option, and each value is fixed when this class is
     * initialized.
     */
    public static final int block_full_default = R.drawable.block_full_default;
    public static final int block_full_fail = R.drawable.block_full_fail;
    public static final int brand_pic_banner_failed = R.drawable.brand_pic_banner_failed;
    public static final int default_icon_pic = R.drawable.default_icon_pic;
    public static final int default_pelvolin = R.drawable.default_pelvolin;
    public static final int default_pic_long = R.drawable.default_pic_long;
    public static final int default_pic_sku = R.drawable.default_pic_sku;
    public static final int default_pic_sku_failed = R.drawable.default_pic_sku_failed;
    public static final int ic_classify_default = R.drawable.ic_classify_default;
    public static final int load_failed = R.drawable.load_failed;
    public static final int load_failed_banner = R.drawable.load_failed_banner;
    public static final int load_failed_special = R.drawable.load_failed_special;
    public static final int loading_block = R.drawable.loading_block;
    public static final int pelvolin_logo_bg = R.drawable.pelvolin_logo_bg;
    public static final int pelvolin_logo_bg_big = R.drawable.pelvolin_logo_bg_big;
    public static final int pelvolin_logo_small_bg = R.drawable.pelvolin_logo_small_bg;
    public static final int pic_default = R.drawable.pic_default;
    public static final int top_logo_icon = R.drawable.top_logo_icon;
}
