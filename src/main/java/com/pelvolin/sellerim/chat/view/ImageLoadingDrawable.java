/*
 * Drawable that shows a default image at once and starts a Glide bitmap load. When the bitmap
 * arrives, DrawableTarget replaces the inner drawable, resizes this wrapper and triggers a redraw.
 * Drawing is always forwarded to whichever inner drawable is current.
 */
package com.pelvolin.sellerim.chat.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.drawable.Drawable;

import com.base.ib.imageLoader.GlideImageManager;

public class ImageLoadingDrawable extends Drawable {

	Drawable drawable;

	public ImageLoadingDrawable(Context context, Drawable defaultDrawable,
			String imageUrl) {
		setDrawable(defaultDrawable);
		GlideImageManager.getInstance().loadBitmap(context, imageUrl,
				new DrawableTarget(this, context));
	}

	/**
	 * Both the inner drawable and this wrapper take the intrinsic size of the new drawable, so the
	 * wrapper's bounds follow the loaded image. The argument must not be null.
	 */
	final void setDrawable(Drawable drawable) {
		this.drawable = drawable;
		this.drawable.setBounds(0, 0, this.drawable.getIntrinsicWidth(),
				this.drawable.getIntrinsicHeight());
		this.setBounds(0, 0, this.drawable.getIntrinsicWidth(),
				this.drawable.getIntrinsicHeight());
	}

	@Override
	public void draw(Canvas canvas) {
		drawable.draw(canvas);
	}

	@Override
	public void setAlpha(int alpha) {

	}

	@Override
	public void setColorFilter(ColorFilter cf) {

	}

	@Override
	public int getOpacity() {
		return 0;
	}
}
