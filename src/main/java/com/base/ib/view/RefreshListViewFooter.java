/*
 * A list footer that inflates R.layout.list_bottom into a full-width frame and switches a progress
 * bar and two text views among three states. setState(LOADING_ITEMS) shows the spinner with
 * loading text. READY shows a finished message chosen from tipsResId, footerText and the isNet
 * flag, and LOADING_MORE hides both. Values passed to setTextData take effect only at the next
 * setState(READY).
 */
package com.base.ib.view;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.base.ib.utils.CommonUtils;
import com.pelvolin.lib.R;

/**
 * 列表底部视图
 */
public class RefreshListViewFooter extends LinearLayout {

	private Context mContext;
	private ProgressBar progressBar;
	private TextView tipsTextView;
	private TextView refreshTipsView;
	private FrameLayout contentView;
	private SpannableStringBuilder footerText;
	private boolean showRefreshTips = false;
	/**
	 * 0 means no resource was chosen, so READY falls back to footerText or the built-in text.
	 */
	private int tipsResId = 0;
	private int refreshTipsResId = 0;

	public RefreshListViewFooter(Context context) {

		super(context);

		initView(context);
	}

	/**
	 * @param context
	 * @param attrs
	 */
	public RefreshListViewFooter(final Context context,
			final AttributeSet attrs) {

		super(context, attrs);

		initView(context);
	}

	public void setTextData(final int tipsText) {

		tipsResId = tipsText;
	}

	public void setTextData(final SpannableStringBuilder footerText) {

		this.footerText = footerText;
	}

	public void setViewIsShow(final boolean isShow) {

		contentView.setVisibility(isShow ? View.VISIBLE : View.GONE);
	}

	/**
	 * 初始化组件
	 * 
	 * @param context
	 */
	private void initView(final Context context) {

		mContext = context;
		contentView = (FrameLayout) LayoutInflater.from(context)
				.inflate(R.layout.list_bottom, null);
		// Params are set after adding, so they replace the defaults that addView generated.
		addView(contentView);
		contentView.setLayoutParams(
				new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

		progressBar = (ProgressBar) contentView
				.findViewById(R.id.bottom_progressBar);
		tipsTextView = (TextView) contentView
				.findViewById(R.id.bottom_tipsTextView);
		refreshTipsView = (TextView) contentView
				.findViewById(R.id.bottom_refresh_tips);

		progressBar.setVisibility(VISIBLE);
	}

	/**
	 * Values accepted by setState; any other value changes nothing.
	 */
	public static final int LOADING_ITEMS = 0;
	public static final int READY = 1;
	public static final int LOADING_MORE = 2;

	public void setState(final int state, final boolean isNet) {

		switch (state) {
		case LOADING_ITEMS:
			progressBar.setVisibility(View.VISIBLE);
			refreshTipsView.setVisibility(View.GONE);
			if (CommonUtils.isNetworkAvailable()) {
				tipsTextView.setText("正在加载...");
			} else {
				tipsTextView.setText("正在加载...");
			}
			break;
		case READY:
			progressBar.setVisibility(View.GONE);
			// In READY, a resource id wins. Otherwise a non-empty footerText hides the whole frame
			// until setViewIsShow(true), and failing that isNet chooses between the built-in
			// message and a hidden tip.
			if (tipsResId != 0) {
				tipsTextView.setText(tipsResId);
			} else if (!TextUtils.isEmpty(footerText)) {
				contentView.setVisibility(View.GONE);
			} else {
				if (isNet) {
					tipsTextView.setText("没有更多了");
					tipsTextView.setVisibility(View.VISIBLE);
				} else {
					tipsTextView.setVisibility(View.GONE);
				}
			}

			// The second tip line shows only when showRefreshTips is true, using refreshTipsResId
			// when it is nonzero.
			if (showRefreshTips) {
				refreshTipsView.setVisibility(View.VISIBLE);
				if (refreshTipsResId != 0) {
					refreshTipsView.setText(refreshTipsResId);
				} else {
					refreshTipsView.setText("每天16:00\"明日预告\"准时上新");
				}
			} else {
				refreshTipsView.setVisibility(View.GONE);
			}
			break;
		case LOADING_MORE:
			progressBar.setVisibility(View.GONE);
			tipsTextView.setVisibility(View.GONE);
			break;
		}
	}
}
