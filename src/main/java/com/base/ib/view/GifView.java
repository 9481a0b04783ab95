/*
 * Plays an animated GIF through android.graphics.Movie, scaled to the width the parent offers and
 * centred. onMeasure derives the scale and height, onLayout computes the centring offsets, and
 * onDraw picks the frame from elapsed uptime. While playing, onDraw also schedules the next frame.
 * Changes to view visibility, window visibility and screen state all write one visible flag, which
 * gates that redraw loop.
 */
package com.base.ib.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Movie;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

/**
 * GIFView
 *
 */
@SuppressWarnings("unused")
public class GifView extends View {

	/**
	 * Movie 资源 id
	 */
	private int movieResourceId;

	/**
	 * Movie 对象
	 */
	private Movie movie;

	/**
	 * 开始播放时间
	 */
	private long movieStartTime;

	/**
	 * Movie播放时间
	 */
	private int movieTime = 0;

	/**
	 * View 宽度
	 */
	private int viewWidth;
	/**
	 * View 高度
	 */
	private int viewHeight;

	/**
	 * Available width divided by movie width. Example: a 200 px wide movie offered 600 px gives
	 * 3.0, so a 100 px tall movie is measured at 300 px.
	 */
	private float mScale;

	/**
	 * X偏移量(用水平方向居中)
	 */
	private float offsetX;
	/**
	 * Y偏移量(用垂直居中)
	 */
	private float offsetY;

	private boolean visible = true;
	/**
	 * volatile, so a pause set from another thread is seen by the next onDraw.
	 */
	private volatile boolean paused = false;

	public GifView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		initView(context, attrs, defStyle);
	}

	public GifView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	@SuppressLint("NewApi")
	private void initView(Context context, AttributeSet attrs, int defStyle) {
		// Sets a software layer on the whole view, so every frame is drawn in software.
		setLayerType(LAYER_TYPE_SOFTWARE, null);
	}

	/**
	 * 设置要显示的GIF
	 * 
	 * @param movieResId
	 *            资源Id
	 */
	public void setMovieResource(int movieResId) {
		this.movieResourceId = movieResId;
		// Decodes the whole raw resource, then requests layout so onMeasure picks up the new movie
		// size.
		InputStream in = getResources().openRawResource(movieResourceId);
		this.movie = Movie.decodeStream(in);
		try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		requestLayout();
	}

	public void setMovie(Movie movie) {
		this.movie = movie;
		requestLayout();
	}

	public Movie getMovie() {
		return movie;
	}

	public void setMovieTime(int time) {
		movieTime = time;
		invalidate();
	}

	/**
	 * 设置是否暂停Movie的显示
	 * 
	 * @param paused
	 */
	public void setPaused(boolean paused) {
		this.paused = paused;
		if (!paused) {
			// Moves the start back by the paused position so playback resumes from the same frame.
			// Example: paused at 400 ms with uptime 10000 gives a start of 9600, so the next
			// update computes 400 again.
			movieStartTime = SystemClock.uptimeMillis() - movieTime;
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (movie != null) {
			int movieWidth = movie.width();
			int movieHeight = movie.height();

			// Only the size is read, whatever the spec mode, so the width always fills what the
			// parent offers.
			int maximumWidth = MeasureSpec.getSize(widthMeasureSpec);

			float scaleFactor;
			// 按父控件宽度缩放
			scaleFactor = (float) movieWidth / maximumWidth;
			scaleFactor = 1 / scaleFactor;

			mScale = scaleFactor;

			viewWidth = maximumWidth;
			viewHeight = (int) (movieHeight * scaleFactor);
			setMeasuredDimension(viewWidth, viewHeight);
		} else {
			setMeasuredDimension(getSuggestedMinimumWidth(),
					getSuggestedMinimumHeight());
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		// Centres the scaled frame in the view. The offsets are 0 when the layout size equals the
		// measured size.
		offsetX = (getWidth() - viewWidth) / 2.0f;
		offsetY = (getHeight() - viewHeight) / 2.0f;
		visible = getVisibility() == View.VISIBLE;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (movie != null) {
			if (!paused) {
				updateMovieTime();
				drawMovieFrame(canvas);
				invalidateIfVisible();
			} else {
				// While paused, the frame at movieTime is redrawn and no further frame is
				// scheduled.
				drawMovieFrame(canvas);
			}
		}

	}

	/**
	 * 刷新视图
	 */
	@SuppressLint("NewApi")
	private void invalidateIfVisible() {
		if (visible) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
				postInvalidateOnAnimation();
			else
				invalidate();
		}
	}

	/**
	 * 刷新Movie时间
	 */
	private void updateMovieTime() {
		long now = SystemClock.uptimeMillis();

		// A zero start means playback has not begun, so the first draw anchors the clock.
		if (movieStartTime == 0L) {
			movieStartTime = now;
		}

		final int dur = movie.duration();
		int relTime = dur;
		// A movie with zero duration loops over 1000 ms, so the modulo never divides by zero.
		// Example: 2500 ms elapsed over a 1000 ms movie gives frame time 500.
		if (dur == 0) {
			relTime = 1000;
		}

		movieTime = (int) ((now - movieStartTime) % relTime);
	}

	/**
	 * 画出Movie当前帧
	 * @param canvas 画布
	 */
	private void drawMovieFrame(Canvas canvas) {
		movie.setTime(movieTime);
		canvas.save(Canvas.MATRIX_SAVE_FLAG);
		canvas.scale(mScale, mScale);
		// The canvas is already scaled, so offsets in view pixels are divided by mScale to land at
		// the same place.
		movie.draw(canvas, offsetX / mScale, offsetY / mScale);
		canvas.restore();
	}

	@Override
	@SuppressLint("NewApi")
	public void onScreenStateChanged(int screenState) {
		super.onScreenStateChanged(screenState);
		// Turning the screen off stops the redraw loop, and turning it on restarts it.
		visible = screenState == SCREEN_STATE_ON;
		invalidateIfVisible();
	}

	@Override
	@SuppressLint("NewApi")
	protected void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		// changedView may be an ancestor, so the flag follows the visibility of whichever view
		// changed.
		visible = visibility == VISIBLE;
		invalidateIfVisible();
	}

	@Override
	protected void onWindowVisibilityChanged(int visibility) {
		super.onWindowVisibilityChanged(visibility);
		visible = visibility == VISIBLE;
		invalidateIfVisible();
	}
}
