/*
 * An ImageView drawn with rounded corners. draw renders the normal image into an offscreen ARGB
 * bitmap, erases each of the four corners with a DST_OUT paint, and copies the result onto the
 * real canvas. Corner sizes come from the roundAngleWidth attribute when attributes are given, or
 * from a default of 5 scaled by screen density when created in code.
 */
package com.base.ib.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelvolin.lib.R;

public class RoundAngleImageView extends ImageView {

	private Paint bitmapPaint; 
	protected Paint cornerPaint; 
	/**
	 * Corner radii in pixels along x and y. With attributes but no value set, 5 is used unscaled.
	 */
	private int roundWidth = 5; 
	private int roundHeight = 5; 
   
	public RoundAngleImageView(Context context) {
		super(context);
		initAttrs(context, null);
	}

	public RoundAngleImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initAttrs(context, attrs);
	}
	
	public RoundAngleImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initAttrs(context, attrs);
	}

	/**
	 * 初始化属性
	 * @param context
	 * @param attrs
	 */
	private void initAttrs(Context context, AttributeSet attrs) {
		if (attrs!=null) {
			TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.RoundAngleImageView);
			roundWidth = array.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundAngleWidth, roundWidth);
			roundHeight = array.getDimensionPixelSize(R.styleable.RoundAngleImageView_roundAngleWidth, roundHeight);
			array.recycle();
		}else {
			// Example: at density 3.0 the radii become 15px; the compound multiply truncates back
			// to int.
			final float density = context.getResources().getDisplayMetrics().density;
			roundWidth *= density;
			roundHeight *= density;
		}
		
        cornerPaint = new Paint();  
        cornerPaint.setColor(Color.WHITE);
        cornerPaint.setAntiAlias(true);  
        // DST_OUT removes destination pixels wherever the path is filled, so only the paint's
        // alpha matters, not its colour.
        cornerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_OUT));  
  
        bitmapPaint = new Paint();  
        bitmapPaint.setXfermode(null);  
	}
	
	@Override
	public void draw(Canvas canvas) {  
        // A new bitmap is allocated on every draw. Width and height must be positive here, because
        // Bitmap.createBitmap rejects zero sizes.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(),  
                Bitmap.Config.ARGB_8888); 
        Canvas bitmapCanvas = new Canvas(bitmap);  
        // Drawing offscreen first lets DST_OUT erase only the image's own pixels, not whatever
        // lies under the view.
        super.draw(bitmapCanvas);  
        drawTopLeftCorner(bitmapCanvas);  
        drawTopRightCorner(bitmapCanvas);  
        drawBottomLeftCorner(bitmapCanvas);  
        drawBottomRightCorner(bitmapCanvas);  
        canvas.drawBitmap(bitmap, 0, 0, bitmapPaint);  
    }  
  
	/**
	 * 绘制左上角的圆弧
	 * @param canvas
	 */
    private void drawTopLeftCorner(Canvas canvas) {  
        // Each corner path runs edge point, corner, other edge point, then a quarter of the
        // ellipse in a 2*roundWidth by 2*roundHeight box; closing it leaves the area outside the
        // arc. Example with radii 15: (0,15) to (0,0) to (15,0), then from -90° sweeping -90° back
        // to (0,15).
        final Path path = new Path();  
        path.moveTo(0, roundHeight);  
        path.lineTo(0, 0);  
        path.lineTo(roundWidth, 0);  
        path.arcTo(new RectF(0, 0, roundWidth * 2, roundHeight * 2), -90,  
                -90);  
        path.close();  
        canvas.drawPath(path, cornerPaint);  
    }  
  
    /**
     * 绘制左下角的圆弧
     * @param canvas
     */
    private void drawBottomLeftCorner(Canvas canvas) {  
        final Path path = new Path();  
        // The arc starts at 90°, the point (roundWidth, height), and sweeps to 180°, ending at (0,
        // height - roundHeight).
        path.moveTo(0, getHeight() - roundHeight);  
        path.lineTo(0, getHeight());  
        path.lineTo(roundWidth, getHeight());  
        path.arcTo(  
                new RectF(0, getHeight() - roundHeight * 2, 0 + roundWidth * 2,  
                        getHeight()), 90, 90);  
        path.close(); 
        canvas.drawPath(path, cornerPaint);  
    }  
  
    /**
     * 绘制右下角的圆弧
     * @param canvas
     */
    private void drawBottomRightCorner(Canvas canvas) {  
        final Path path = new Path();  
        path.moveTo(getWidth() - roundWidth, getHeight());  
        path.lineTo(getWidth(), getHeight());  
        path.lineTo(getWidth(), getHeight() - roundHeight);  
        // The arc starts at 0°, which matches the current point (width, height - roundHeight), and
        // ends at (width - roundWidth, height).
        path.arcTo(new RectF(getWidth() - roundWidth * 2, getHeight()  
                - roundHeight * 2, getWidth(), getHeight()), 0, 90);  
        path.close();
        canvas.drawPath(path, cornerPaint);  
    }  
  
    /**
     * 绘制右上角的圆弧
     * @param canvas
     */
    private void drawTopRightCorner(final Canvas canvas) {  
        final Path path = new Path();  
        path.moveTo(getWidth(), roundHeight);  
        path.lineTo(getWidth(), 0);  
        path.lineTo(getWidth() - roundWidth, 0);
        // The arc runs from the top point (width - roundWidth, 0) at -90° to (width, roundHeight)
        // at 0°.
        path.arcTo(  
                new RectF(getWidth() - roundWidth * 2, 0 + 0, 0  
                        + getWidth(), roundHeight * 2 + 0), -90, 90); 
        path.close();
        canvas.drawPath(path, cornerPaint);  
    }
    
}
