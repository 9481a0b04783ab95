/*
 * An indeterminate circular spinner that animates by redrawing itself. Each onDraw paints a full
 * ring, an arc over it, and a background drawable inset by 12dp, then advances progress by 2.5 and
 * invalidates again while its visibility field is VISIBLE. When the arc completes, the colours and
 * stroke widths swap, so the next pass paints over the previous ring. Attaching or becoming
 * visible restarts the cycle from 0, and any non-visible report stops the redraw loop.
 */
package com.base.ib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.base.ib.utils.CommonUtils;
import com.pelvolin.lib.R;

/**
 * 圆形进度
 */
public class RoundProgressBar extends View {

	private int roundColor;
	private float roundStrokeWidth;
	private int roundProgressColor;
	private float progressStrokeWidth;
	private Paint paint;
	private float progress = 0;
	private boolean innerPass = true;
	/**
	 * Holds the latest visibility from the window, the view tree or attachment; onDraw keeps
	 * invalidating only while it is VISIBLE.
	 */
	private int visibility = View.VISIBLE;
	/**
	 * -1 until the first draw; the radius is then fixed from that draw's width.
	 */
	private int radius = -1;
	private RectF arcBounds;
	private Drawable backgroundDrawable;
	private int paddingX;
	private int paddingY;

	public RoundProgressBar(final Context context, final AttributeSet attrs) {

		this(context, attrs, 0);
	}

	public RoundProgressBar(final Context context, final AttributeSet attrs, final int defStyle) {

		super(context, attrs, defStyle);
		paint = new Paint();
		TypedArray mTypedArray = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar);

		// 获取自定义属性和默认值
		roundColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundColor, getResources().getColor(R.color.common_grey_cc));
		roundProgressColor = mTypedArray.getColor(R.styleable.RoundProgressBar_roundProgressColor, getResources().getColor(R.color.common_app));
		roundStrokeWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, CommonUtils.dpToPx(1.8f));
		progressStrokeWidth = mTypedArray.getDimension(R.styleable.RoundProgressBar_roundWidth, CommonUtils.dpToPx(1.5f));

		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		arcBounds = new RectF();

		backgroundDrawable = getResources().getDrawable(R.drawable.round_progressbar_bg);
		paddingX = CommonUtils.dpToPx(12.0f);
		paddingY = CommonUtils.dpToPx(12.0f);
		mTypedArray.recycle();
	}

	public RoundProgressBar(final Context context) {

		this(context, null);
	}

	@Override
	protected void onWindowVisibilityChanged(final int visibility) {

		super.onWindowVisibilityChanged(visibility);
		if (visibility == View.VISIBLE) {
			this.visibility = View.VISIBLE;
		} else {
			this.visibility = View.GONE;
		}
	}

	@Override
	protected void onAttachedToWindow() {

		super.onAttachedToWindow();
		reset();
		visibility = View.VISIBLE;
	}

	@Override
	protected void onDetachedFromWindow() {

		super.onDetachedFromWindow();
		visibility = View.GONE;
	}

	@Override
	protected void onVisibilityChanged(final View changedView, final int visibility) {

		super.onVisibilityChanged(changedView, visibility);
		this.visibility = visibility;
		if (visibility == View.VISIBLE) {
			reset();
			invalidate();
		}
	}

	private void reset() {

		progress = 0;
		innerPass = true;
	}

	@Override
	protected void onDraw(final Canvas canvas) {

		super.onDraw(canvas);

		int centerX = getWidth() / 2; // 获取圆心的x坐标
		if (radius == -1) {
			// Example: width 100 and a 4px stroke give centerX 50 and a radius of 48 minus the 3dp
			// margin in pixels.
			radius = (int) (centerX - roundStrokeWidth / 2) - CommonUtils.dpToPx(3.0f); // 圆环的半径
		}

		paint.setStrokeWidth(innerPass ? roundStrokeWidth : progressStrokeWidth);
		paint.setColor(innerPass ? roundColor : roundProgressColor);

		// Both centre coordinates use centerX, so the ring is centred in the top width-by-width
		// square of the view.
		canvas.drawCircle(centerX, centerX, radius, paint); // 画出圆环

		paint.setStrokeWidth(innerPass ? progressStrokeWidth : roundStrokeWidth);
		paint.setColor(innerPass ? roundProgressColor : roundColor);
		arcBounds.set(centerX - radius, centerX - radius, radius + centerX, centerX + radius); // 用于定义的圆弧的形状和大小的界限

		// The sweep grows clockwise from the top: progress 25 gives 90°, 100 a full circle.
		canvas.drawArc(arcBounds, 270, 360 * progress / 100, false, paint); // 根据进度画圆弧

		backgroundDrawable.setBounds(paddingX, paddingY, getWidth() - paddingX, getHeight() - paddingY);
		backgroundDrawable.draw(canvas);

		// With a 2.5 step, one pass draws 41 frames (0 to 100) before progress passes 100, resets
		// to 0 and flips the colours.
		progress += 2.5;
		if (progress > 100) {
			progress = 0;
			innerPass = !innerPass;
		}
		if (visibility == View.VISIBLE) {
			invalidate();
		}
	}
}
