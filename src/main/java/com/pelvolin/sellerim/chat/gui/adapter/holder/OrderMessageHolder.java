/*
 * Shows a chat message whose goods bean is drawn by an OrderGoodsView, along with the sender
 * avatar and the send-state indicators. The leftAligned flag is fixed at construction and picks
 * one of two layouts and whether the client name is visible. initView must run before bindItem,
 * which uses every view it finds; initListener adds nothing. bindMessage refreshes the state, name
 * and avatar, then applies 4 dp padding and an image margin before handing the bean and context to
 * OrderGoodsView.bindData.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.base.ib.imageLoader.GlideImageManager;
import com.base.ib.imageLoader.ImageTransform;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.gui.adapter.MessageHolder;
import com.pelvolin.sellerim.chat.util.TimeUtils;
import com.pelvolin.sellerim.chat.view.OrderGoodsView;

public class OrderMessageHolder implements MessageHolder<Message> {

    private ImageView iconView;
    private ImageView goodsImage;
    private TextView networkTipText;
    private TextView timeText;
    private ProgressBar progressBar;
    private OrderGoodsView goodsView;
    private RelativeLayout mainLayout;

    private Context mContext;

    private Message message;
    private boolean leftAligned;
    private TextView nameText;

    /**
     * true selects the left layout and shows the name. false selects the other layout and hides
     * the name.
     */
    public OrderMessageHolder(Context mContext, boolean leftAligned) {
        this.mContext=mContext;
        this.leftAligned=leftAligned;
    }

    @Override
    public int getLayoutId() {
        return leftAligned?R.layout.order_message_item_left:R.layout.order_message_item;
    }

    @Override
    public void initView(View root) {
        goodsView = (OrderGoodsView) root.findViewById(R.id.order_item);
        networkTipText = (TextView) root.findViewById(R.id.chat_network_tip);
        timeText = (TextView) root.findViewById(R.id.chat_time);
        iconView = (ImageView) root.findViewById(R.id.chat_icon);
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        mainLayout = (RelativeLayout) root.findViewById(R.id.order_item_mainlayout);
        goodsImage = (ImageView) root.findViewById(R.id.order_list_goods_img);
        nameText = (TextView) root.findViewById(R.id.tv_name);
        // Visibility is decided once, at view creation, because the flag never changes for this
        // holder.
        if(leftAligned) {
            nameText.setVisibility(View.VISIBLE);
        }else{
            nameText.setVisibility(View.GONE);
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void bindItem(Message message, int position) {
        bindMessage(message, position);
    }

    public void bindMessage(Message message, int position) {
        this.message=message;
        updateState();

        // The name is set even when it is hidden, so both layouts need a tv_name view: nameText is
        // used here without a null check.
        nameText.setText(message.getClientName());
        GlideImageManager.getInstance().loadImageTransformed(mContext, message.getIconUrl(),
                R.drawable.chat_icon, R.drawable.chat_icon, new ImageTransform(mContext), iconView);

        // The 4 dp padding is converted to pixels and applied again on every bind. The main layout
        // gets no right padding, and the goods image gets the same amount as its right margin.
        int padding = CommonUtils.dpToPx(4.0F);
        goodsView.setPadding(padding, padding, padding, padding);
        mainLayout.setPadding(padding, padding, 0, padding);
        // The margin is written into the existing params object. The cast requires the goods
        // image's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) goodsImage.getLayoutParams();
        layoutParams.rightMargin = padding;
        goodsView.bindData(message.getSellGoodsBean(), mContext, true);
    }

    /**
     * The progress bar shows only in the DEFAULT state and the network tip only in FAILURE; other
     * states hide both. The time shows only when the message has one and asks for it, and a
     * non-numeric time string makes Long.parseLong throw.
     */
    private void updateState() {
        if (Message.State.DEFAULT == message.getMessageState()) {
            progressBar.setVisibility(View.VISIBLE);
        } else {
            progressBar.setVisibility(View.GONE);
        }
        if (Message.State.FAILURE == message.getMessageState()) {
            networkTipText.setVisibility(View.VISIBLE);
        } else {
            networkTipText.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(message.getTime()) && message.isShowTime()) {
            timeText.setVisibility(View.VISIBLE);
            timeText.setText(TimeUtils.formatTime(Long.parseLong(message.getTime())));
        } else {
            timeText.setVisibility(View.GONE);
        }
    }
}
