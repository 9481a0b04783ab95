/*
 * A title bar that inflates jp_base_title and exposes its back button, center text, right icon and
 * text, and divider line. By default the back button finishes the hosting Activity. While attached
 * to a window, the view registers with the default simple EventBus, so its subscriber methods
 * receive posts tagged updateRedPointNum and updateRedDotVisible.
 */
package com.base.ib.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.Preferences;
import com.pelvolin.lib.base.R;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class JPBaseTitle extends RelativeLayout {

	public View view;
	public RelativeLayout titleLayout;
	protected LinearLayout customContainer,customLeftContainer;
	protected LinearLayout rightBtnContainer;

	public ImageView backButton;
	protected TextView centerText;
	protected TextView rightText;
	public ImageView rightIcon;
	public View lineView;

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Paired with unregister on detach, so the bus holds the view only while it is on screen.
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		EventBus.getDefault().unregister(this);
	}

	public JPBaseTitle(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public JPBaseTitle(Context context) {
		super(context);
		init();
	}

	private boolean redPointEnabled = true;
	private boolean redDotVisible=true;

	private void init() {

		// Inflated with no root, so the layout root's XML params are ignored; addView at the end
		// gives it RelativeLayout's default params.
		view = View.inflate(getContext(), R.layout.jp_base_title, null);
		titleLayout = (RelativeLayout) view
				.findViewById(R.id.jp_goodsinfo_titleLy);
		backButton = (ImageView) view
				.findViewById(R.id.jp_title_back);
		customLeftContainer = (LinearLayout) view
				.findViewById(R.id.custom_left_container);
		customContainer = (LinearLayout) view
				.findViewById(R.id.custom_container);
		rightBtnContainer = (LinearLayout) view
				.findViewById(R.id.right_btn_container);
		centerText = (TextView) view.findViewById(R.id.jp_title_text);
		rightIcon = (ImageView) view.findViewById(R.id.iv_right);
		rightText = (TextView) view.findViewById(R.id.tv_right);


		Preferences.getInt("setting_unreadnews_type", 0);
		Preferences.getInt("setting_unreadnews_msg", 0);

		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Requires the view's context to be an Activity; any other context makes this cast
				// throw.
				Activity activity = (Activity) getContext();
				activity.finish();
			}
		});
		lineView = view.findViewById(R.id.lineView);

		this.addView(view);
	}

	/**
	 * Replaces the default finish-on-click behavior.
	 */
	public void setBackBtnClick(OnClickListener listener){
		backButton.setOnClickListener(listener);
	}

	public void setBackBtnVis(boolean isVis) {
		if (isVis) {
			backButton.setVisibility(VISIBLE);
		} else {
			// GONE, unlike INVISIBLE, frees the button's space for siblings.
			backButton.setVisibility(GONE);
		}
	}

	public void setBackBtnImg(int resId) {
		backButton.setImageResource(resId);
	}

	public void setRightText(String text) {
		rightText.setText(text);
	}

	public TextView getRightText(){
		return rightText;
	}

	/**
	 * Also makes the icon visible, since showing it is part of setting it.
	 */
	public void setRightIcon(int imageRes,OnClickListener clickListener) {
		rightIcon.setVisibility(View.VISIBLE);
		rightIcon.setImageResource(imageRes);
		rightIcon.setOnClickListener(clickListener);
	}

	public ImageView getRightIcon(){
		return rightIcon;
	}

	public void setCenterTextRes(int resId) {
		setCenterTextString(getContext().getString(resId));
	}

	public void setCenterTextString(String text) {
		centerText.setText(text);
	}
	public void setCenterTextGravity(int gravity) {
		// gravity must be a RelativeLayout rule verb such as CENTER_IN_PARENT, not a Gravity
		// value; these fresh params drop every earlier rule on the text.
		LayoutParams param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		param.addRule(gravity, RelativeLayout.TRUE);
		centerText.setLayoutParams(param);
	}

	public void setCenterTextRelativeToBackBtn(int gravity) {
		LayoutParams param = new LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		// Anchors the text to the back button with a rule such as RIGHT_OF, and centers it
		// vertically.
		param.addRule(gravity, R.id.jp_title_back);
		param.addRule(RelativeLayout.CENTER_VERTICAL);
		centerText.setLayoutParams(param);
	}

	public TextView getCenterText(){
		return centerText;
	}

	public void setBaseTitleBackground(int backgroundColor){
		// Colors the inflated layout, not this wrapper.
		view.setBackgroundColor(backgroundColor);
	}

	public void setBaseTitleLineVis(boolean isVis){
		if (isVis) {
			lineView.setVisibility(VISIBLE);
		} else {
			lineView.setVisibility(GONE);
		}
	}

	@Subscriber(tag = "updateRedPointNum")
	public void showRedDotNum(int unReadNum) {
		if (redPointEnabled && redDotVisible) {
		}
	}

	@Subscriber(tag = "updateRedDotVisible")
	public void showRedDot(int visible) {
		if (redPointEnabled && redDotVisible) {
		}
	}
}
