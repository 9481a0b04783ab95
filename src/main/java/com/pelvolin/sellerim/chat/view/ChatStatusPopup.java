/*
 * Popup menu offering three chat statuses. The constructor inflates the layout and measures it
 * with unspecified specs so the window takes its natural size. It also makes the window focusable
 * and lets it take touches from outside its bounds. show places it at the left edge, 66dp from the
 * top. A tap on an option reports a status code to the registered listener and closes the popup.
 */
package com.pelvolin.sellerim.chat.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;

public class ChatStatusPopup extends PopupWindow implements View.OnClickListener{

	private Context mContext = null;

	private View rootView;
	
	private OnStatusSelectedListener listener;

	public void setOnStatusSelectedListener(OnStatusSelectedListener listener) {
		this.listener = listener;
	}

	public ChatStatusPopup(Context context) {
		super(context);
		mContext = context;
		initView();
	}

	private void initView() {
		rootView = LayoutInflater.from(mContext).inflate(R.layout.chat_status_pop, null);
		rootView.findViewById(R.id.online).setOnClickListener(this);
		rootView.findViewById(R.id.offline).setOnClickListener(this);
		rootView.findViewById(R.id.invisiable).setOnClickListener(this);

		// A size of 0 with UNSPECIFIED lets the layout report its wrap size, which becomes the
		// window width and height below.
		int w = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED);
		rootView.measure(w, h);

		setContentView(rootView);
		this.setWidth(rootView.getMeasuredWidth());    //设置弹出框宽度
		this.setHeight(rootView.getMeasuredHeight());  //设置弹出框高度
		this.setFocusable(true);   //设置弹出框可获取焦点
		// Setting a background drawable, even one without a bitmap, is what lets a PopupWindow
		// react to outside touches and the back key.
		this.setBackgroundDrawable(new BitmapDrawable());
		this.setTouchable(true); // 设置popupwindow可点击
		this.setOutsideTouchable(true); // 设置popupwindow外部可点击
	}

	public void show(View view) {
		setAnimationStyle(R.style.jp_shortcutanimation);
		// The offsets are in pixels relative to the view's window: x is 0, and y is 66dp converted
		// to pixels.
		showAtLocation(view, Gravity.LEFT|Gravity.TOP, 0, CommonUtils.dpToPx(66.0F));
	}

	@Override
	public void onClick(View v) {
		// Codes: online 1, offline 2, invisiable 3. With no listener set, a tap does nothing and
		// the popup stays open.
		switch (v.getId()) {
			case R.id.online:
				if (listener != null) {
					listener.onStatusSelected(1);
					dismiss();
				}
				break;
			case R.id.offline:
				if (listener != null) {
					listener.onStatusSelected(2);
					dismiss();
				}
				break;
			case R.id.invisiable:
				if (listener != null) {
					listener.onStatusSelected(3);
					dismiss();
				}
				break;
		}
	}

	/**
	 * Receives the selected status code: 1, 2 or 3.
	 */
	public interface OnStatusSelectedListener {

		void onStatusSelected(int status);
	}
}
