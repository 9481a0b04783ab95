/*
 * Two-button action bar for one conversation. It inflates view_chat_handle_view into itself and
 * labels the pin button from the conversation's marked flag. On a tap it posts the choice through
 * EventBus, then tells its ClickCallback the action is done. Subscribers find the posts by the
 * tags "mark_conversation" and "delete_conversation"; this view does not change the conversation
 * itself.
 */
package com.pelvolin.sellerim.chat.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.ChatListData;

import org.simple.eventbus.EventBus;

/**
 * Des:聊天操作
 */

public class ChatHandleView extends LinearLayout implements View.OnClickListener {
    private Context mContext;
    private TextView markButton;
    private TextView deleteButton;
    private ChatListData conversation;
    private ClickCallback clickCallback;
    public void setClickCallback(ClickCallback clickCallback) {
        this.clickCallback = clickCallback;
    }

    /**
     * Constructor for use from code; the conversation passed here decides the pin label and is the
     * payload of the posted events.
     */
    public ChatHandleView(Context context, ChatListData conversation) {
        super(context);
        mContext = context;
        this.conversation = conversation;
        initView();
    }

    public ChatHandleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
    }


    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_chat_handle_view, this);
        markButton = (TextView) findViewById(R.id.mark);
        deleteButton = (TextView) findViewById(R.id.delete);

        markButton.setOnClickListener(this);
        deleteButton.setOnClickListener(this);

        // A marked value of 1 means pinned, so the button offers to unpin; any other value, or no
        // conversation, shows the pin label.
        if (conversation != null && conversation.getMarked() == 1){
            markButton.setText("取消置顶");
        } else {
            markButton.setText("置顶");
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.mark:
                // The mark event carries the whole conversation, while the delete event carries
                // only its uid. The callback must have been set before any tap, since it is called
                // without a null check.
                EventBus.getDefault().post(conversation, "mark_conversation");
                clickCallback.onActionDone();
                break;
            case R.id.delete:
                EventBus.getDefault().post(conversation.getUid(), "delete_conversation");
                clickCallback.onActionDone();
                break;
        }
    }

    /**
     * Lets the host close or hide this bar once either action has been posted.
     */
    public interface ClickCallback{
        void onActionDone();
    }
}
