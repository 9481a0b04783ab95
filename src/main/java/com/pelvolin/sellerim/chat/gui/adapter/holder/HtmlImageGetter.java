/*
 * Supplies drawables for img tags when UserTextItem renders HTML message text through
 * Html.fromHtml. Sources starting with "http" become an ImageLoadingDrawable that starts out as
 * the default picture. Any other source is read as a drawable resource id, falls back to the
 * default picture, and is sized to the holder's square imageSize.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.graphics.drawable.Drawable;
import android.text.Html;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.view.ImageLoadingDrawable;

class HtmlImageGetter implements Html.ImageGetter {

    final UserTextItem holder;

    HtmlImageGetter(UserTextItem holder) {
        this.holder = holder;
    }

    @Override
    public Drawable getDrawable(String source) {
        Drawable drawable;
        // Remote sources get no bounds here; their sizing is left to ImageLoadingDrawable.
        if (source.startsWith("http") || source.startsWith("https")) {
            Drawable emptyDrawable = holder.mContext.getResources().getDrawable(R.drawable.default_pic);
            drawable = new ImageLoadingDrawable(holder.mContext, emptyDrawable, source);
        } else {
            // A non-numeric source makes parseInt throw, and an unknown id makes getDrawable
            // throw; either case falls back to the default picture.
            try {
                drawable = holder.mContext.getResources().getDrawable(Integer.parseInt(source));
            } catch (Exception e) {
                drawable = holder.mContext.getResources().getDrawable(R.drawable.default_pic);
            }
            // Html needs bounds on the drawable, so local images are drawn as imageSize squares
            // (20dp, set in UserTextItem's constructor).
            drawable.setBounds(0, 0, holder.imageSize, holder.imageSize);
        }
        return drawable;
    }

}
