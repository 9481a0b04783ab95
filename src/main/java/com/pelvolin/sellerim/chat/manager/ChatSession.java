/*
 * Holds the message list and state of one conversation and notifies a single ChangeListener after
 * each change. Incoming batches go through addMessages with no duplicate check. Locally sent
 * messages go through addSentMessage, which drops a message whose cmid, or failing that whose mid,
 * is already present. markSuccess or markFailure later update a message found by its cmid.
 */
package com.pelvolin.sellerim.chat.manager;

import android.text.TextUtils;

import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.chat.bean.ChatState;
import com.pelvolin.sellerim.chat.bean.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天Session封装类
 * <p/>
 * Function 提供与聊天数据的互动方法
 */
public class ChatSession {

    private String uid;
    private String conversationId;
    /**
     * Returned as is by getMsg, so the view and callers work on the same live list.
     */
    private List<Message> msg;
    private ChatState state;
    private ChangeListener listener;

    public ChatSession(String uid, String conversationId) {
        msg = new ArrayList<>();
        this.uid = uid;
        this.conversationId = conversationId;
    }

    public void setListener(ChangeListener listener) {
        this.listener = listener;
    }

    public String getUid() {
        return uid;
    }

    public String getConversationId() {
        return conversationId;
    }

    public void setConversationId(String conversationId) {
        this.conversationId = conversationId;
    }

    public List<Message> getMsg() {
        return msg;
    }

    public ChatState getState() {
        return state;
    }

    public void setState(ChatState state) {
        this.state = state;
    }

    public void addMessages(List<Message> msgs) {
        // A null or empty batch is ignored and the listener is not told.
        if (!CommonUtils.isListEmpty(msgs)) {
            if (CommonUtils.isListEmpty(msg))
                msg = new ArrayList<>();
            msg.addAll(msgs);
            if (listener != null)
                listener.done();
        }
    }

    public void addSentMessage(Message m) {
        if (CommonUtils.isListEmpty(msg))
            msg = new ArrayList<>();
        if (!isDuplicate(m)) {
            msg.add(m);
            if (listener != null)
                listener.done();
        }
    }

    public void markSuccess(String cmid) {
        // The listener is told once per matching message, so two messages sharing a cmid produce
        // two calls.
        for (Message m : msg)
            if (m.sameCmid(cmid)) {
                m.setMessageState(Message.State.SUCCESS);
                if (listener != null)
                    listener.done();
            }
    }

    public void markFailure(String cmid) {
        for (Message m : msg)
            if (m.sameCmid(cmid)) {
                m.setMessageState(Message.State.FAILURE);
                if (listener != null)
                    listener.done();
            }
    }

    private boolean isDuplicate(Message message) {
        boolean isDuplicate = false;

        // The cmid decides when it is present; mid is only compared when cmid is empty, and a
        // message with neither is never a duplicate. Example: a message with cmid "a" is rejected
        // if any stored message has cmid "a", whatever their mids.
        if (!TextUtils.isEmpty(message.getCmid())) {
            for (int i = 0; i < msg.size(); i++) {
                if (message.getCmid().equals(msg.get(i).getCmid())) {
                    isDuplicate = true;
                    return isDuplicate;
                }
            }
        } else if (!TextUtils.isEmpty(message.getMid())) {
            for (int i = 0; i < msg.size(); i++) {
                if (message.getMid().equals(msg.get(i).getMid())) {
                    isDuplicate = true;
                    return isDuplicate;
                }
            }
        }

        return isDuplicate;
    }

    public interface ChangeListener {

        /**
         * 消息数据变化事件
         */
        void done();
    }
}
