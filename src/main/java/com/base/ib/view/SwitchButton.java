/*
 * A checkbox drawn entirely from bitmaps: a track and a thumb that is dragged or tapped between
 * two end positions. mChecked replaces the checkbox's own state, position and thumbTranslation
 * hold the thumb's place, and onDraw picks its images from how far the thumb sits along range. A
 * tap or a release starts a frame animation driven by a private Handler that reposts itself every
 * 16 ms, and the final state is applied through setChecked shortly after, which notifies the two
 * listeners. Image setters reload every bitmap and recompute all sizes through initView.
 */
package com.base.ib.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewParent;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.pelvolin.base.R;

public class SwitchButton extends CheckBox {
    private final int MAX_ALPHA = 255;
    /**
     * Layer alpha for onDraw: 255 when enabled, 255 / 2 = 127 when disabled.
     */
    private int mAlpha = MAX_ALPHA;
    private int fadeAlpha = MAX_ALPHA;
    private RectF rect;

    public Matrix matrix;
    private PorterDuffXfermode xfermode;
    /**
     * Paint used for drawing in onDraw.
     */
    private Paint mPaint;

    /**
     * isChecked and toggle read this flag instead of the CheckBox state.
     */
    private boolean mChecked = false;

    private float position;
    private float animPosition;
    private float animationSpeed;
    private float animStep;

    /**
     * Distance between checked and unchecked state.
     */
    private float range;

    private float uncheckedPosition;
    private float checkedPosition;

    private int centerX, centerY;

    private float maskWidth, maskHeight;


    /**
     * Converted to pixels in initView: thumb speed in dp per second, and the margin above and
     * below the images.
     */
    private final float animationSpeedDp = 350;
    private final float offsetDp = 5;
    private float offsetPx;
    private int bottomImg = R.drawable.mask_blue;
    private int btnPressed = R.drawable.btn_pressed;
    private int btnNormal = R.drawable.btn_unpressed;
    private int broadImg = R.drawable.mask_white_brod;
    private int maskImg = R.drawable.mask_white_brod;

    /**
     * Each image setter decodes all bitmaps again and recomputes every size and position from
     * them.
     */
    public void setBottomImg(int bottomImg) {
        this.bottomImg = bottomImg;
        initView(getContext());
    }

    public void setBtnPressed(int btnPressed) {
        this.btnPressed = btnPressed;
        initView(getContext());
    }

    public void setBtnNormal(int btnNormal) {
        this.btnNormal = btnNormal;
        initView(getContext());
    }

    public void setBroadImg(int broadImg) {
        this.broadImg = broadImg;
        initView(getContext());
    }

    public void setMaskImg(int maskImg) {
        this.maskImg = maskImg;
        initView(getContext());
    }

    /**
     * Instance variables for drawing and animation.
     */
    private Bitmap broadBitmap;
    private Bitmap bottomBitmap;
    private Bitmap pressedBitmap;
    private Bitmap unpressedBitmap;
    private Bitmap currentBitmap;
    private Bitmap maskBitmap;
    private float thumbWidth, thumbTranslation;

    /**
     * Created in the constructor before initView; it runs the frame runnables sent by postFrame.
     */
    private final Handler mHandler;
    private final int frameMessage = 1000;

    // Touch feedback and animation handling
    private float downX, downY;
    private int pressedDuration;
    private boolean willBeChecked;
    private int mTouchSlop;

    private float downPosition;

    private ClickRunnable clickRunnable;
    private CompoundButton.OnCheckedChangeListener listener;
    private CompoundButton.OnCheckedChangeListener widgetListener;

    private View.OnClickListener mOnClickListener;

    /**
     * Set while the check listeners are being notified, to avoid re-entrant notification.
     */
    private boolean notifying;
    private ViewParent parent;
    /**
     * The duration in milliseconds of a frame in the toggle animation.
     */
    public final int frameDelay = 16;

    private boolean mAnimating;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.checkboxStyle);
    }

    public SwitchButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mHandler = new MessageHandler();
        initView(context);
    }

    /**
     * Call this method to initialize the instance with Context
     *
     * @param context Context
     */
    private void initView(Context context) {
        // A new Paint and Matrix are made on every call, including each image setter call.
        mPaint = new Paint();
        mPaint.setColor(Color.WHITE);
        final Resources res = context.getResources();

        // A touch counts as a tap only when released within this sum of the pressed-state and tap
        // timeouts.
        pressedDuration = ViewConfiguration.getPressedStateDuration()
                + ViewConfiguration.getTapTimeout();

        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();

        bottomBitmap = BitmapFactory.decodeResource(res, bottomImg);

        pressedBitmap = BitmapFactory.decodeResource(res, btnPressed);
        unpressedBitmap = BitmapFactory.decodeResource(res, btnNormal);
        broadBitmap = BitmapFactory.decodeResource(res, broadImg);
        maskBitmap = BitmapFactory.decodeResource(res, maskImg);


        currentBitmap = unpressedBitmap;
        thumbWidth = pressedBitmap.getWidth();


        maskWidth = maskBitmap.getWidth();
        maskHeight = maskBitmap.getHeight();


        // The thumb's centre runs from half a thumb inside the left edge of the mask to half a
        // thumb inside its right edge, e.g. mask 100 px and thumb 40 px give 20 and 80, a range of
        // 60 and translations 0 and 60. The current checked state keeps its end, so a setter call
        // does not move the thumb.
        uncheckedPosition = thumbWidth / 2.0f;
        checkedPosition = maskWidth - thumbWidth / 2.0f;
        position = mChecked ? checkedPosition : uncheckedPosition;
        thumbTranslation = toThumbTranslation(position);
        range = Math.abs(checkedPosition - uncheckedPosition);

        final float density = getResources().getDisplayMetrics().density;
        // Rounded to whole pixels; at density 2.0, 350 dp/s becomes 700 px/s and 5 dp becomes 10
        // px.
        animationSpeed = (int) (animationSpeedDp * density + 0.5f);
        offsetPx = (int) (offsetDp * density + 0.5f);


        centerX = broadBitmap.getWidth() / 2;
        centerY = (int) (broadBitmap.getHeight() / 2 + offsetPx);

        // Covers the mask shifted down by offsetPx, where onDraw places the images.
        rect = new RectF(0, offsetPx, maskBitmap.getWidth(), maskBitmap
                .getHeight()
                + offsetPx);


        xfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_IN);

        matrix = new Matrix();


    }


    @Override
    public void setEnabled(boolean enabled) {
        // Only changes the drawing alpha; onTouchEvent returns isEnabled() to stop taking events.
        mAlpha = enabled ? MAX_ALPHA : MAX_ALPHA / 2;
        super.setEnabled(enabled);
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void toggle() {
        setChecked(!mChecked);
    }

    /**
     * The runnable is built with this view and the target state and runs 10 ms later.
     */
    private void setCheckedDelayed(final boolean checked) {
        Runnable runnable = new SwitchCheckRunnable(this, checked);
        postDelayed(runnable, 10);
    }

    @Override
    public void setChecked(boolean checked) {
        // Nothing happens when the state is unchanged, so neither listener fires twice for the
        // same value; otherwise the thumb jumps to the new state's end.
        if (mChecked != checked) {

            mChecked = checked;

            // Calculate the new position
            position = mChecked ? checkedPosition : uncheckedPosition;
            thumbTranslation = toThumbTranslation(position);
            // Redraw the view
            invalidate();

            // If needed, notify the listeners
            if (!notifying) {
                notifying = true;



                // listener is told before widgetListener.
                if (listener != null) {
                    listener.onCheckedChanged(this, mChecked);
                }

                if (widgetListener != null) {
                    widgetListener.onCheckedChanged(this, mChecked);
                }

                notifying = false;
            }
        }
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // Kept here rather than passed to CompoundButton, so only this class's setChecked calls
        // it.
        this.listener = listener;
    }

    void setOnCheckedChangeWidgetListener(OnCheckedChangeListener listener) {
        widgetListener = listener;
    }


    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // Kept instead of handed to View; a tap calls it directly in onTouchEvent before the
        // toggle.
        mOnClickListener = listener;
    }


    private final class ClickRunnable implements Runnable {
        public void run() {
            performClick();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        int action = event.getAction();

        float eventX = event.getX();
        float eventY = event.getY();
        // Distances from the last ACTION_DOWN point, used only on ACTION_UP to tell a tap from a
        // drag.
        float dx = Math.abs(eventX - downX);
        float dy = Math.abs(eventY - downY);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // Stops scrolling parents from taking over a gesture that starts on the switch.
                requestParentDisallowIntercept();
                downX = eventX;
                downY = eventY;

                currentBitmap = pressedBitmap;

                downPosition = mChecked ? checkedPosition : uncheckedPosition;


                break;

            case MotionEvent.ACTION_MOVE:
                final float time = event.getEventTime() - event.getDownTime();

                // The thumb follows the finger from where it sat at ACTION_DOWN, clamped to the
                // two ends.
                position = downPosition + event.getX() - downX;



                //limit position range
                if (position <= uncheckedPosition) {
                    position = uncheckedPosition;
                }
                if (position >= checkedPosition) {
                    position = checkedPosition;
                }

                fadeAlpha = (int) ((position - checkedPosition) / (uncheckedPosition - checkedPosition) *
                        MAX_ALPHA);

                fadeAlpha = MAX_ALPHA - fadeAlpha;

                // Past the midpoint counts as checked: ends 20 and 80 give a midpoint of 50, so a
                // release at 55 settles checked and at 45 unchecked.
                willBeChecked = position > uncheckedPosition + (checkedPosition - uncheckedPosition) / 2.0f;



                thumbTranslation = toThumbTranslation(position);
                break;

            case MotionEvent.ACTION_UP:
                currentBitmap = unpressedBitmap;


                final float pressTime = event.getEventTime() - event.getDownTime();

                // A tap needs both movements under touch slop and a press shorter than
                // pressedDuration. The click listener is called at once and the toggle is posted;
                // if post fails, performClick runs immediately instead.
                if (dy < mTouchSlop && dx < mTouchSlop && pressTime < pressedDuration) {
                    if (clickRunnable == null) {
                        clickRunnable = new ClickRunnable();
                    }
                    if (null != mOnClickListener) {
                        mOnClickListener.onClick(this);
                    }
                    if (!post(clickRunnable)) {
                        performClick();
                    }
                } else {
                    // A drag settles on the side chosen by willBeChecked.
                    animateTo(willBeChecked);
                }

                break;
        }


        invalidate();

        // Returning false while disabled means no further events of that gesture arrive, though
        // its ACTION_DOWN has still been processed above.
        return isEnabled();
    }

    @Override
    public boolean performClick() {

        // The checked state itself changes only when the animation ends.
        animateTo(!mChecked);
        return true;
    }

    private void requestParentDisallowIntercept() {
        parent = getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(true);
        }
    }

    private float toThumbTranslation(float value) {
        return value - thumbWidth / 2f;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Draws into an offscreen layer limited to rect, and mAlpha is applied when it is
        // restored, so a disabled switch shows at half opacity.
        canvas.saveLayerAlpha(rect, mAlpha, Canvas.MATRIX_SAVE_FLAG
                | Canvas.CLIP_SAVE_FLAG | Canvas.HAS_ALPHA_LAYER_SAVE_FLAG
                | Canvas.FULL_COLOR_LAYER_SAVE_FLAG
                | Canvas.CLIP_TO_LAYER_SAVE_FLAG);

        // fraction is 0 at the unchecked end and 1 at the checked end, e.g. translation 30 of
        // range 60 gives 0.5. Only at 1 or more are the board and pressed thumb drawn; below that,
        // the bottom track and normal thumb.
        float fraction = Math.abs(thumbTranslation) / range;
        fadeAlpha = (int) (MAX_ALPHA * fraction);
        canvas.drawBitmap(broadBitmap, 0, offsetPx, mPaint);
        if (fraction >= 1) {
            canvas.drawBitmap(broadBitmap, 0, offsetPx, mPaint);
            canvas
                    .drawBitmap(pressedBitmap, thumbTranslation, offsetPx, mPaint);
        }else {
            canvas.drawBitmap(bottomBitmap, 0, offsetPx, mPaint);
            canvas
                    .drawBitmap(unpressedBitmap, thumbTranslation, offsetPx, mPaint);
        }

        canvas.restore();

        int w = (int) (maskWidth * fraction);
        int h = (int) (fraction * maskHeight);



        mPaint.setAlpha(fadeAlpha);

        mPaint.setAlpha(MAX_ALPHA);



    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measure specs are ignored: a 100 x 40 mask with 10 px offset measures 100 x 60, leaving
        // equal margins above and below.
        int width = (int) maskWidth;
        int height = (int) (maskHeight + 2 * offsetPx);


        setMeasuredDimension(width, height);
    }

    private void animateTo(boolean state) {
        mAnimating = true;

        // Toward checked the step is negative speed, toward unchecked positive; the first frame
        // runs synchronously from the current position.
        animStep = state ? -animationSpeed : animationSpeed;
        animPosition = position;

        new AnimationRunnable().run();
    }

    private final class AnimationRunnable implements Runnable {
        public void run() {
            // After the last step clears mAnimating one more frame is still posted; that run sees
            // the flag cleared and ends the chain.
            if (mAnimating) {
                stepAnimation();
                postFrame(this);
            }
        }
    }

    private void stopAnimation() {
        mAnimating = false;
    }

    private void stepAnimation() {
        // Calculate the position
        animPosition += animStep * frameDelay / 1000.0f;

        // The first test that holds ends the animation: at or below checkedPosition it snaps there
        // and requests checked, otherwise at or above uncheckedPosition it snaps there and
        // requests unchecked; the state is applied 10 ms later.
        if (animPosition <= checkedPosition) {
            stopAnimation();
            animPosition = checkedPosition;
            setCheckedDelayed(true);

        } else if (animPosition >= uncheckedPosition) {
            stopAnimation();
            animPosition = uncheckedPosition;
            setCheckedDelayed(false);

        }

        setPosition(animPosition);
    }

    private void setPosition(float pos) {
        position = pos;
        thumbTranslation = toThumbTranslation(position);
        invalidate();
    }

    private class MessageHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case frameMessage:
                    // The message carries the runnable to run; messages with another what, or no
                    // object, are ignored.
                    if (msg.obj != null) {
                        Runnable r = (Runnable) msg.obj;
                        r.run();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    private void postFrame(Runnable r) {
        // Each frame is a new Message delayed by frameDelay.
        Message message = new Message();
        message.what = frameMessage;
        message.obj = r;
        mHandler.sendMessageDelayed(message, frameDelay);
    }


}
