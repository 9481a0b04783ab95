/*
 * Supplies drawables for img tags when RobotMessageHolder turns robot HTML into text. A source
 * that doesn't start with http is parsed as a decimal drawable resource id. If parsing or the
 * lookup fails, default_pic is used instead, and either drawable gets square bounds of emojiSize.
 * An http source gets an ImageLoadingDrawable built from default_pic and the URL, with no bounds
 * set here.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.view.ImageLoadingDrawable;

class RobotImageGetter implements Html.ImageGetter {
    final RobotMessageHolder holder;

    RobotImageGetter(RobotMessageHolder holder) {
        this.holder = holder;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable = null;
        if (!source.startsWith("http") && !source.startsWith("https")) {
            int resId;
            try {
                resId = Integer.parseInt(source);
                drawable = holder.mContext.getResources().getDrawable(resId);
            } catch (Exception e) {
                drawable = holder.mContext.getResources().getDrawable(R.drawable.default_pic);
            }
            drawable.setBounds(0, 0, holder.emojiSize, holder.emojiSize);
        } else {
            Drawable defaultDrawable = holder.mContext.getResources().getDrawable(R.drawable.default_pic);
            drawable = new ImageLoadingDrawable(holder.mContext, defaultDrawable, source);
        }
        return drawable;
    }
}
