/*
 * Load-more footer that looks up its progress bar, tip texts and arrow by id once inflation
 * finishes, then toggles them through the setters. The children are found only in onFinishInflate,
 * so the footer must come from a layout with those ids before showLoading or any setter is called.
 */
package com.base.ib.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelvolin.library.R;

/**
 * <p>Title: FooterView.java<／p>
 * <p>Description: 底部View<／p>
 */
public class FooterView extends LinearLayout {
    protected ProgressBar progressBar;
    protected TextView tipsTextView;
    protected TextView refreshTipsView;
    protected ImageView arrowIcon;
    public FooterView(Context context) {
        super(context);
    }

    public FooterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after super.onFinishInflate, when the XML children are already attached and
        // findViewById can find them.
        init();
    }

    private void init(){
        progressBar = (ProgressBar) findViewById(R.id.bottom_progressBar);
        tipsTextView = (TextView) findViewById(R.id.bottom_tipsTextView);
        refreshTipsView = (TextView) findViewById(R.id.bottom_refresh_tips);
        arrowIcon = (ImageView) findViewById(R.id.bottom_arrowIcon);
    }

    /**
     * Shows only the spinner and a fixed loading text. Nothing here restores the arrow or refresh
     * tips, so callers undo this through setArrowShow and setProgressShow.
     */
    public void showLoading(){
        arrowIcon.setVisibility(GONE);
        refreshTipsView.setVisibility(GONE);
        progressBar.setVisibility(VISIBLE);
        tipsTextView.setText("正在加载...");
    }

    public void setProgressShow(boolean show){
        if (show)
            progressBar.setVisibility(VISIBLE);
        else
            progressBar.setVisibility(GONE);
    }

    public void setArrowShow(boolean show){
        if (show)
            arrowIcon.setVisibility(VISIBLE);
        else
            arrowIcon.setVisibility(GONE);
    }
}
