/*
 * Interfaces between the chat screen and its presenter. ChatView covers the session, paging to
 * older messages, sending images and the speaker toggle. MessageView shows new and historical
 * messages and user status, and exposes the screen's LayerManager.
 */
package com.pelvolin.sellerim.chat.manager;

import com.base.common.LayerManager;
import com.pelvolin.sellerim.chat.bean.Message;

import java.util.List;

/**
 * 聊天页与其 Presenter 的约定
 */
public class ChatContracts {

    /** Presenter **/
    public interface ChatView {
        ChatSession getChatSession();

        void loadMoreMessages(String mid);

        void sendImages(List<String> paths);

        /** 切换扬声器与听筒，返回切换后是否为扬声器 **/
        boolean isSpeakerOn();
    }

    /** 聊天页 **/
    public interface MessageView {
        void showMessages(List<Message> messages);

        /** 历史消息，加载失败时为 null **/
        void showHistory(List<Message> messages);

        void updateUserStatus(String nickname, int statusDrawable);

        /**
         * The LayerManager is the object whose setViewLayer switches the screen between its
         * layers.
         */
        LayerManager getHandler();
    }
}
