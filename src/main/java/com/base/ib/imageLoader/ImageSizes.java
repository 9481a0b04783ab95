/*
 * Every type key maps to -1 for width and height alike.
 */
package com.base.ib.imageLoader;

/**
 * 各图片选项的 GIF 目标尺寸；-1 为原图尺寸
 */
public class ImageSizes {
    public static int widthOf(int typeKey) {
        return -1;
    }

    public static int heightOf(int typeKey) {
        return -1;
    }
}
