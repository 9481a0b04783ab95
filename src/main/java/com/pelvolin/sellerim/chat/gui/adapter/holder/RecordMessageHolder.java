/*
 * Shows a browse-record message: the avatar plus a ChatBrowsRecordView filled from the message's
 * IMGoodsBean, in one of two layouts chosen by viewType. With viewType 0, bindMessage refreshes
 * the send progress, failure tip and timestamp. With other values it sets the client name instead.
 * initView must run before initListener and bindItem. Taps on the content area go to
 * RecordClickListener, which reads the message field from this holder.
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
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.IMGoodsBean;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.gui.adapter.MessageHolder;
import com.pelvolin.sellerim.chat.util.TimeUtils;
import com.pelvolin.sellerim.chat.view.ChatBrowsRecordView;

/**
 *      产品上的浏览记录
 */
public class RecordMessageHolder implements MessageHolder<Message> {
    private ImageView iconView;
    private RelativeLayout contentLayout;
    private ChatBrowsRecordView browseRecordView;

    private TextView networkTipText;
    private TextView timeText;
    private TextView nameText;
    private ProgressBar progressBar;
    Message message;
    private Context mContext;
    /**
     * Fixed at construction. 0 picks the service layout and send-state display, and any other
     * value takes the client path in getLayoutId and bindMessage.
     */
    private int viewType;

    /**
     * @param mContext  上下文
     * @param viewType  0表示客服消息，1表示用户消息
     */
    public RecordMessageHolder(Context mContext, int viewType) {
        this.mContext=mContext;
        this.viewType = viewType;
    }

    @Override
    public int getLayoutId() {
        return viewType == 0 ? R.layout.record_message_item : R.layout.record_message_client_item;
    }

    @Override
    public void initView(View view) {
        timeText = (TextView) view.findViewById(R.id.chat_time);
        iconView = (ImageView) view.findViewById(R.id.chat_icon);
        contentLayout = (RelativeLayout) view.findViewById(R.id.chart_container);
        browseRecordView = (ChatBrowsRecordView) view.findViewById(R.id.browsrecord_item);
        progressBar = (ProgressBar) view.findViewById(R.id.progress);
        networkTipText = (TextView) view.findViewById(R.id.chat_network_tip);
        // nameText stays null for viewType 0 and is used only in the non-zero branch of
        // bindMessage.
        if (viewType == 1) {
            nameText = (TextView) view.findViewById(R.id.tv_name);
        }
    }

    @Override
    public void initListener() {
        // The message field is package-visible so the listener reads whichever message is bound
        // when the tap happens.
        contentLayout.setOnClickListener(new RecordClickListener(this));
    }

    @Override
    public void bindItem(Message message, int position) {
        bindMessage(message, position);
    }

    public void bindMessage(Message message, int position) {
        this.message = message;
        // Service messages show their send state. Client messages show the sender name instead,
        // and their progress, tip and time views are not touched here.
        if (viewType == 0) {
            updateState();
        } else {
            nameText.setText(message.getClientName());
        }

        GlideImageManager.getInstance().loadImageTransformed(mContext, message.getIconUrl(),
                R.drawable.chat_icon, R.drawable.chat_icon, new ImageTransform(mContext), iconView);

        // The record bean is passed to the record view unchanged.
        IMGoodsBean imGoodsBean = message.getRecordBean();
        browseRecordView.setData(imGoodsBean);
    }

    /**
     * The progress bar shows only in DEFAULT and the network tip only in FAILURE. The time shows
     * only when the message has one and isShowTime is true, and it must be a numeric string for
     * Long.parseLong.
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
