/*
 * Card that shows one browsed goods item inside a conversation. It inflates a fixed layout into
 * itself and caches its child views once. setData then fills the text views and loads the image
 * from an IMGoodsBean. Both constructors run init, so setData can be called any time after
 * construction.
 */
package com.pelvolin.sellerim.chat.view;

import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ib.imageLoader.GlideImageManager;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.IMGoodsBean;

/**
 * des： 会话界面中  用户浏览记录视图
 */

public class ChatBrowsRecordView extends FrameLayout{

    private Context mContext;
    private ImageView icon;
    private TextView titleView;
    private TextView originalPriceView;
    private TextView currentPriceView;
    private RelativeLayout itemLayout;

    public ChatBrowsRecordView(Context context) {
        super(context);
        mContext = context;
        init();
    }
    public ChatBrowsRecordView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    /**
     * Inflates chat_browsrecord_item and adds it as the only child; the findViewById lookups below
     * work only because the layout is attached first.
     */
    private void init(){
        View recordView = View.inflate(mContext, R.layout.chat_browsrecord_item, null);
        addView(recordView);

        itemLayout = (RelativeLayout) findViewById(R.id.brower_record_rl);
        icon = (ImageView) findViewById(R.id.brower_record_icon);
        titleView = (TextView) findViewById(R.id.brower_record_title);
        currentPriceView = (TextView) findViewById(R.id.brower_record_cprice);
        originalPriceView = (TextView) findViewById(R.id.brower_record_oprice);
    }

    public void setData(IMGoodsBean browsRecordBean) {
        titleView.setText(browsRecordBean.getPicUrl());
        originalPriceView.setText("¥" + browsRecordBean.getSpecValue());
        currentPriceView.setText("¥" + browsRecordBean.getSpecName());

        originalPriceView.getPaint().setAntiAlias(true);//抗锯齿
        // The original price is drawn with strike-through so it reads as the crossed-out old price
        // next to the current one.
        originalPriceView.getPaint().setFlags(Paint. STRIKE_THRU_TEXT_FLAG ); //中划线

        GlideImageManager.getInstance().loadImage(mContext, browsRecordBean.getSkuName(), 0, icon);
    }
}
