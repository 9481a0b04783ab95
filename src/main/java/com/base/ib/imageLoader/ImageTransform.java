/*
 * RoundedTransformation preset with a 10000 radius; callers only supply the Context.
 */
package com.base.ib.imageLoader;

import android.content.Context;

/**
 * 聊天头像：裁成圆形
 */
public class ImageTransform extends RoundedTransformation {

    public ImageTransform(Context context) {
        // 圆角半径超过边长一半时按一半绘制，即为圆形
        super(context, 10000f);
    }
}
