/*
 * Status badge for the seller that shows an icon, label and colour for the current status code. A
 * tap opens a ChatStatusPopup, and the chosen code is passed to SocketManager before the badge
 * updates itself. While attached to a window it also listens on EventBus for "change_status" posts
 * and redraws from the posted code. The display starts as status 1 until a selection or an event
 * changes it.
 */
package com.pelvolin.sellerim.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.manager.SocketManager;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 卖家状态修改model
 */

public class SellerStatusView extends RelativeLayout implements View.OnClickListener, ChatStatusPopup.OnStatusSelectedListener{

    private ImageView statusIcon;
    private TextView statusText;
    private Context mContext;

    public SellerStatusView(Context context) {
        super(context);
        init();
    }

    public SellerStatusView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    private void init() {
        // Inflating with this view as root attaches the layout to it and returns it, so the click
        // listener below covers the whole badge.
        View rootView = View.inflate(getContext(), R.layout.view_seller_statusview, this);
        statusIcon = (ImageView) rootView.findViewById(R.id.iv_status);
        statusText = (TextView) rootView.findViewById(R.id.tv_status);
        rootView.setOnClickListener(this);
        
        updateStatus(1);
    }

    @Override
    public void onClick(View v) {
        // A new popup is built on each tap; its listener is set right after show so that this view
        // receives the selected code.
        ChatStatusPopup statusPopup = new ChatStatusPopup(getContext());
        statusPopup.show(this);
        statusPopup.setOnStatusSelectedListener(this);
    }

    @Override
    public void onStatusSelected(int status) {
        // The choice is passed to SocketManager.sendQueryBySn and shown at once, without waiting
        // for any reply; a later change_status event can overwrite it.
        SocketManager.getInstance().sendQueryBySn(status);
        updateStatus(status);
    }

    private void updateStatus(int status){
        // 1 is online, 2 busy, 3 away and -1 offline. Codes 3 and -1 share the offline icon and
        // grey colour and differ only in text. Any other code leaves the current display
        // unchanged.
        switch (status){
            case 1:
                statusIcon.setImageResource(R.drawable.online);
                statusText.setText("在线");
                statusText.setTextColor(getResources().getColor(R.color.c_00AA22));
                break;
            case 2:
                statusIcon.setImageResource(R.drawable.invisiable);
                statusText.setText("忙碌");
                statusText.setTextColor(getResources().getColor(R.color.common_app));
                break;
            case -1:
                statusIcon.setImageResource(R.drawable.offline);
                statusText.setText("离线");
                statusText.setTextColor(getResources().getColor(R.color.common_grey));
                break;
            case 3:
                statusIcon.setImageResource(R.drawable.offline);
                statusText.setText("离开");
                statusText.setTextColor(getResources().getColor(R.color.common_grey));
                break;
        }
    }

    @Subscriber(tag = "change_status")
    public void receivedMsg(int status){
        updateStatus(status);
    }
}
