/*
 * An ImageView that paints one line of text centered over its image. The text comes from
 * android:text in a layout, or from setText and setTextWithColor. The paint is built once per
 * instance, and onDraw draws the text after the image whenever the text is non-empty.
 */
package com.base.ib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.base.ib.utils.CommonUtils;
import com.pelvolin.lib.base.R;

public class ImageViewWithText extends ImageView {

    Paint textPaint;
    Rect mRect;
    Context context;
    String text = "";

    public ImageViewWithText(Context context) {
        super(context);
        initPaint(context);
    }

    public ImageViewWithText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
        initText(context, attrs);
    }

    public ImageViewWithText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(context);
        initText(context, attrs);
    }

    private void initPaint(Context context) {
        this.context = context;
        textPaint = new TextPaint(TextPaint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(CommonUtils.dpToPx(14.0F));
        mRect = new Rect();
        // Bounds of a one-character sample at 14dp, measured once; onDraw reuses them to center
        // any later text vertically.
        textPaint.getTextBounds("我", 0, 1, mRect);
    }

    /** the word a layout gives the view (android:text), drawn over its image */
    private void initText(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, new int[]{android.R.attr.text});
        CharSequence word = a.getText(0);
        a.recycle();
        if (word != null) {
            setText(word.toString());
        }
    }

    public void setText(String text) {
        setTextWithColor(text, -1);
    }

    public void setTextWithColor(String text, int color) {
        this.text = text;
        // -1 selects the common_grey_33 resource color, so any color whose int value is -1 also
        // falls back to it.
        if (color != -1) {
            textPaint.setColor(color);
        } else {
            textPaint.setColor(getResources().getColor(R.color.common_grey_33));
        }
        invalidate();
    }

    public void clearText() {
        text = "";
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(text)) {
            // For a 200px-wide view and text measuring 60px, x = 100 - 30 = 70.
            float x = getWidth() / 2 - textPaint.measureText(text) / 2;
            // Bounds are relative to the baseline, so centerY is negative: with height 100 and
            // bounds top -14, bottom 2, centerY is -6 and the baseline lands at 56.
            float y = getHeight() / 2 - mRect.centerY();
            canvas.drawText(text, x, y, textPaint);
        }
    }
}
