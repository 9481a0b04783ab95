/*
 * Pull-to-refresh header whose icon, arrow, spinner and tip text are looked up by id once
 * inflated. Callers drive it with setHeaderState codes 0 or 1 for pulling, 2 for release, and 3
 * for refreshing, and flip its arrow with setArrowAnim. Non-empty custom labels replace the
 * default pull and release texts. The header must be inflated from a layout with those ids before
 * any method that touches a child view.
 */
package com.base.ib.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvolin.library.R;

/**
 * <p>Title: HeaderView.java<／p>
 * <p>Description: 顶部下拉刷新的header<／p>
 */
public class HeaderView extends LinearLayout {
    private ImageView topIcon;
    private ImageView arrowImageView;
    private ProgressBar progressBar;
    private TextView tipsTextView;
    private Context mContext;

    private String pullLabel;
    private String releaseLabel;

    public HeaderView(Context context) {
        super(context);
    }

    public HeaderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRefreshPullLabel(String pullLabel) {
        this.pullLabel = pullLabel;
    }

    public void setRefreshReleaseLabel(String releaseLabel) {
        this.releaseLabel = releaseLabel;
    }

    public void setRefreshIconVisibility(int visibility) {
        topIcon.setVisibility(visibility);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mContext = getContext();
        topIcon = (ImageView) findViewById(R.id.head_top_icon);
        arrowImageView = (ImageView) findViewById(R.id.head_arrowImageView);
        progressBar = (ProgressBar) findViewById(R.id.head_progressBar);
        tipsTextView = (TextView) findViewById(R.id.head_tipsTextView);
    }

    /**
     * Codes other than 0 to 3 change nothing.
     */
    public void setHeaderState(int state) {
        switch (state) {
            case 2:// 释放刷新
                progressBar.setVisibility(View.GONE);
                arrowImageView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(releaseLabel))
                    tipsTextView.setText(releaseLabel);
                else
                    tipsTextView.setText("释放刷新");
                break;
            case 1:// 下拉刷新
            case 0:
                progressBar.setVisibility(View.GONE);
                arrowImageView.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(pullLabel))
                    tipsTextView.setText(pullLabel);
                else
                    tipsTextView.setText("下拉刷新");
                break;
            // Always uses the fixed release text, never the custom label. Clearing the arrow's
            // animation drops its kept rotation, so the arrow shows unrotated next time.
            case 3: // 更新中
                progressBar.setVisibility(View.VISIBLE);
                arrowImageView.setVisibility(View.GONE);
                tipsTextView.setText("释放刷新");
                arrowImageView.clearAnimation();
                break;
        }
    }

    /**
     * A 300 ms turn about the arrow's centre. fillAfter keeps the final angle. true turns 0 to
     * -180 and false turns -180 back to 0, so calls should alternate to avoid a visible jump.
     */
    public void setArrowAnim(boolean isUp) {
        if (isUp) {
            RotateAnimation rotateAnimation = new RotateAnimation(0, -180,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(300);
            arrowImageView.startAnimation(rotateAnimation);
        } else {
            RotateAnimation rotateAnimation = new RotateAnimation(-180, 0,
                    Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            rotateAnimation.setFillAfter(true);
            rotateAnimation.setDuration(300);
            arrowImageView.startAnimation(rotateAnimation);
        }
    }
}
