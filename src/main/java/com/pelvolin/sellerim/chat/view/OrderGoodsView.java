/*
 * Row showing one ordered goods item, used either as a history entry with its time or as a
 * pickable item with a submit button. init inflates order_goods_item and caches its child views.
 * bindData fills them from a SellGoodsBean and chooses between the time label and the submit
 * button. A tap on submit sends the bean through SocketManager and closes the host Activity. A tap
 * on the main layout opens the bean's link through Controller.
 */
package com.pelvolin.sellerim.chat.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.widget.Space;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.common.Controller;
import com.base.ib.imageLoader.GlideImageManager;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.SellGoodsBean;
import com.pelvolin.sellerim.chat.manager.SocketManager;

/**
 * IM Order View - 订单视图
 */

public class OrderGoodsView extends FrameLayout implements View.OnClickListener {

	private Context mContext;

	private RelativeLayout mainLayout;
	private ImageView goodsImage;
	private TextView goodsTitle;
	private TextView goodsPrice;
	private TextView labelsView;
	private TextView goodsNum;
	private TextView timeView;
	private TextView globalFlag;
	private TextView sevenFlag;
	private Space spaceView;
	private TextView submitButton;
	private SellGoodsBean sellGoodsBean;

	/**
	 * Both shorter constructors delegate down to the three-argument one, which is the only one
	 * that runs init; the mContext assignments after delegation repeat what it already stored.
	 */
	public OrderGoodsView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = context;
	}

	public OrderGoodsView(Context context) {
		this(context, null);
		mContext = context;
	}

	public OrderGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		mContext = context;
		init();
	}

	/**
	 * Only submit gets its click listener here; the main layout is wired in bindData, so taps on
	 * it do nothing before the first bind.
	 */
	public void init() {
		View rootView = View.inflate(getContext(), R.layout.order_goods_item, null);
		addView(rootView);
		this.mainLayout = (RelativeLayout) findViewById(R.id.order_item_mainlayout);
		this.sevenFlag = (TextView) findViewById(R.id.sevenFlagTextView);
		this.globalFlag = (TextView) findViewById(R.id.globalFlagView);
		this.goodsImage = (ImageView) findViewById(R.id.order_list_goods_img);
		this.goodsTitle = (TextView) findViewById(R.id.order_list_goods_title);
		this.goodsPrice = (TextView) findViewById(R.id.goods_price);
		this.labelsView = (TextView) findViewById(R.id.jp_shoppingbag_lables);
		this.goodsNum = (TextView) findViewById(R.id.goods_num);
		this.timeView = (TextView) findViewById(R.id.time_TextView);
		this.spaceView = (Space) findViewById(R.id.order_space);
		this.submitButton = (TextView) findViewById(R.id.submit);

		this.submitButton.setOnClickListener(this);

	}

	/**
	 * Stores the bean for later clicks. The bean and its sku must not be null, since both are read
	 * directly. The context argument is used only for image loading.
	 */
	public void bindData(SellGoodsBean sellGoodsBean, Context context, boolean showTime) {
		this.mainLayout.setOnClickListener(this);
		this.sellGoodsBean = sellGoodsBean;

		this.goodsTitle.setText(this.sellGoodsBean.getGoods_title());
		this.goodsPrice.setText("¥"+this.sellGoodsBean.getSku().getCprice());
		this.goodsNum.setText("×"+this.sellGoodsBean.getNum());
		this.labelsView.setText(joinLabels(this.sellGoodsBean.getAv_zvalue(),this.sellGoodsBean.getAv_fvalue()));

		GlideImageManager.getInstance().loadImage(context, this.sellGoodsBean.getImages(),0,this.goodsImage);

		// The spacer is hidden whatever the value of showTime.
		this.spaceView.setVisibility(View.GONE);

		// When showTime is true the time is shown and submit is hidden; when false the reverse
		// happens, so exactly one of the two is visible.
		if (showTime) {
			this.timeView.setVisibility(View.VISIBLE);
			this.timeView.setText(sellGoodsBean.getTime());
			this.submitButton.setVisibility(View.GONE);
		} else {
			this.timeView.setVisibility(View.GONE);
			this.submitButton.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Either value may be empty: ("red", "XL") gives "red  XL", ("", "XL") gives "XL", and ("red",
	 * "") gives "red  " with both trailing spaces kept.
	 */
	private String joinLabels(String firstLabel,String secondLabel){
		StringBuffer sb = new StringBuffer();
		if(!TextUtils.isEmpty(firstLabel)){
			sb.append(firstLabel);
			sb.append("  ");
		}
		if(!TextUtils.isEmpty(secondLabel)){
			sb.append(secondLabel);
		}
		return sb.toString();
	}


	@Override
	public void onClick(View view) {
		if (view.getId() == R.id.submit) {
			// After the goods are sent, the screen is closed when the view is hosted by an
			// Activity; with any other context the view just stays.
			SocketManager.getInstance().sendGoods(sellGoodsBean);
			if(getContext() instanceof Activity){
				((Activity)getContext()).finish();
			}
		} else if (view.getId() == R.id.order_item_mainlayout) {
			// Opens the link only when a bean is bound and its link is non-empty.
			if (sellGoodsBean != null && !TextUtils.isEmpty(sellGoodsBean.getLinkqimi())) {
				Controller.startActivityByUrl(sellGoodsBean.getLinkqimi());
			}
 		}
	}
}
