/*
 * Title bar for web pages, built on JPBaseTitle. It inflates its own layout into the left slot and
 * shows a close button, a share icon that starts hidden, and an extra image slot on the right. It
 * reports taps as numeric indexes: every tappable part uses this class as its click handler, and
 * onClick maps the view id to 1, 2 or 3 before calling the single OnTitleClickListener. The show
 * and hide methods animate the visibility change on the given parent through TransitionManager.
 */
package com.pelvolin.sellerim.webview.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.ib.utils.CommonUtils;
import com.base.ib.view.JPBaseTitle;
import com.pelvolin.sellerim.R;
import com.transitionseverywhere.TransitionManager;

/**
 * 标题栏控件
 */
public class JPWebViewTitle extends JPBaseTitle implements View.OnClickListener {

    private LinearLayout centerContainer;
    private TextView titleText;
    private TextView paixiaText;
    private OnTitleClickListener titleClickListener; // 监听器
    private ImageView rightImageView;

    public JPWebViewTitle(Context context) {
        super(context);
        initView(context);
    }

    public JPWebViewTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    private void initView(Context context) {
        // Clears whatever the base class put in the left container before jp_tbtitle is inflated
        // into it.
        customLeftContainer.removeAllViews();
        LayoutInflater.from(context).inflate(R.layout.jp_tbtitle, customLeftContainer, true);
        centerContainer = (LinearLayout) findViewById(R.id.jp_tbtitle_center);
        titleText = (TextView) findViewById(R.id.jp_tbtitle_text);
        paixiaText = (TextView) findViewById(R.id.jp_title_paixia_text);

        this.setBackBtnImg(R.drawable.top_close_blackbtn);
        this.setBackBtnClick(this);
        setCenterTextString("加载中...");
        // The share icon is wired to onClick but stays hidden until setShareBtnVisible(true) is
        // called.
        setRightIcon(R.drawable.top_share_blackbtn,this);
        setShareBtnVisible(false);
        //自定义控件
        rightImageView = new ImageView(context);
        // adjustViewBounds must be true for the max height and width below to take effect; the
        // image is capped at 48dp by 87dp and scaled to fit without cropping.
        rightImageView.setAdjustViewBounds(true);
        rightImageView.setMaxHeight(CommonUtils.dpToPx(48.0F));
        rightImageView.setMaxWidth(CommonUtils.dpToPx(87.0F));
        rightImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        customContainer.setVisibility(View.VISIBLE);
        customContainer.addView(rightImageView);
        customContainer.setOnClickListener(this);
        // The centre text gets the screen width minus three 44dp slots; for example, if dpToPx(44)
        // is 132 on a 1080px screen, the limit is 1080 - 396 = 684px.
        centerText.setMaxWidth(CommonUtils.getWidth() - CommonUtils.dpToPx(44.0F) * 3);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // A click from any other id reports index 0.
        int index = 0;
        switch (id) {
            case R.id.jp_title_back:
                index = 1;
                break;
            case R.id.iv_right:
                index = 2;
                break;
            case R.id.custom_container:
                index = 3;
                break;
        }
        // With no listener set, clicks are ignored.
        if (titleClickListener != null) {
            titleClickListener.onTitleItemClick(v, index);
        }
    }


    @Override
    public void setCenterTextString(String center) {
        centerText.setText(center);
    }

    public void setTitleClick(OnTitleClickListener listener) {
        titleClickListener = listener;
    }

    public void setShareBtnVisible(boolean visible) {
        if (visible) {
            rightIcon.setVisibility(VISIBLE);
        } else {
            rightIcon.setVisibility(GONE);
        }
    }

    /**
     * 设置右图标
     *
     * @param resId
     */
    public void setRightIcon(int resId) {
        rightIcon.setImageResource(resId);
    }

    public void setRightImg(Bitmap bitmap) {
        // A null bitmap keeps the current image.
        if (bitmap != null) {
            rightImageView.setImageBitmap(bitmap);
        }
    }

    public void setRightImgVisibility(boolean visible) {
        if (visible) {
            rightImageView.setVisibility(VISIBLE);
        } else {
            rightImageView.setVisibility(GONE);
        }
    }

    public interface OnTitleClickListener {
        /**
         * 点击回调，回调触发点击事件的位置信息
         *
         * @param index 1是返回，2是右图标，3是自定义区域，其他为0
         */
        void onTitleItemClick(View view, int index);
    }

    public void showWithTransition(ViewGroup group) {
        // beginDelayedTransition must run before the visibility change so the group animates it.
        TransitionManager.beginDelayedTransition(group);
        setVisibility(VISIBLE);
    }

    public void hideWithTransition(ViewGroup group) {
        TransitionManager.beginDelayedTransition(group);
        setVisibility(GONE);
    }

}
