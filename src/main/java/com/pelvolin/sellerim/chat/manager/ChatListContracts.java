/*
 * Interfaces between the conversation list and its presenter. ChatListView displays lists and the
 * title and exposes its LayerManager. ChatListActions loads, searches, marks and deletes
 * conversations.
 */
package com.pelvolin.sellerim.chat.manager;

import com.base.common.LayerManager;
import com.pelvolin.sellerim.chat.bean.ChatListData;

import java.util.List;

/**
 * 会话列表与其 Presenter 的约定
 */
public class ChatListContracts {

    public interface ChatListView {
        /** page 为 0 时替换列表，否则追加 **/
        void showChatList(List<ChatListData> list, int page);

        void setTitle(String text);

        LayerManager getHandler();
    }

    public interface ChatListActions {
        /**
         * time is sent to the server with the request; ChatListPresenter passes "0" for a full
         * load and an empty string when refreshing after a change.
         */
        void searchConversations(String time);

        void loadConversations();

        void markConversation(ChatListData data);

        void deleteConversation(String uid);
    }
}
