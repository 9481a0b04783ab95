/*
 * Receives the reply frame whose cmid matches a request sent through
 * SocketManager.sendWithCallback.
 */
package com.pelvolin.sellerim.chat.manager;

import com.pelvolin.sellerim.chat.bean.Message;

/**
 * 请求的回复消息回调
 */
public interface MessageCallback {
    void onMessage(Message message);
}
