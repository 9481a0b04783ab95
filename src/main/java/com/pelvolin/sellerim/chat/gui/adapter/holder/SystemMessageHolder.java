/*
 * Shows a system notice as content text. Plain text messages are set as they are. Any other type
 * is passed through FaceManager.removeHtmlTags and then Html.fromHtml, so the remaining markup is
 * rendered. initView must run before bindItem, and no listeners are set.
 */
package com.pelvolin.sellerim.chat.gui.adapter.holder;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.gui.adapter.MessageHolder;
import com.pelvolin.sellerim.chat.manager.MessageField;
import com.pelvolin.sellerim.chat.util.FaceManager;

/**
 *      系统消息 样式单一
 */
public class SystemMessageHolder implements MessageHolder<Message> {

    private TextView contentText;
    private TextView timeText;
    private Context mContext;
    private Message message;

    public SystemMessageHolder(Context mContext) {
        this.mContext = mContext;
    }

    @Override
    public int getLayoutId() {
        return R.layout.system_message_item;
    }

    @Override
    public void initView(View view) {
        contentText = (TextView) view.findViewById(R.id.chat_content);
        timeText = (TextView) view.findViewById(R.id.chat_time);
    }

    @Override
    public void initListener() {
    }

    @Override
    public void bindItem(Message message, int position) {
        bindMessage(message, position);
    }

    public void bindMessage(Message message, int position) {
        this.message = message;

        String msgType = message.getMsgType();
        // Only the text type skips HTML handling, so angle brackets in a text message appear
        // exactly as typed.
        if (MessageField.MessageContentType.text.toString().equals(msgType)) {
            contentText.setText(message.getMsgContent());
        } else {
            String result = FaceManager.getInstance().removeHtmlTags(message.getMsgContent());
            contentText.setText(Html.fromHtml(result));
        }

    }
}
