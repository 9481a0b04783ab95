/*
 * Handles the user info reply requested by ChatManager. It starts the first history load, caches
 * the user's nickname and avatar, creates the ChatSession, and sets the status icon and
 * conversation state. It then publishes the session to SocketManager and hooks ChatManager up as
 * its listener before showing the messages.
 */
package com.pelvolin.sellerim.chat.manager;

import com.base.common.Preferences;
import com.pelvolin.sellerim.R;
import com.pelvolin.sellerim.chat.bean.ChatState;
import com.pelvolin.sellerim.chat.bean.Message;

/**
 * 获取到用户个人信息回调
 */
class UserInfoCallback implements MessageCallback {

    final ChatManager manager;

    UserInfoCallback(ChatManager manager) {
        this.manager = manager;
    }

    @Override
    public void onMessage(Message message) {
        manager.loadMoreMessages("");
        Message.UserData userData = message.getUserData();
        if (userData != null) {
            // Keys are the uid with a suffix, so uid "42" is stored under "42name" and "42avatar".
            Preferences.putString(userData.getUid() + "name", userData.getNickname());
            Preferences.putString(userData.getUid() + "avatar", userData.getAvatar());
            manager.session = new ChatSession(userData.getUid(),
                    message.getConversationId());
            // State 1 shows the online icon; any other value shows offline.
            if (userData.getState() == 1)
                manager.view.updateUserStatus(userData.getNickname(),
                        R.drawable.online);
            else
                manager.view.updateUserStatus(userData.getNickname(),
                        R.drawable.offline);
        }

        if (message.getConversationState() == 1)
            manager.session.setState(ChatState.Talking);
        else
            manager.session.setState(ChatState.Leave);

        SocketManager.getInstance().setChatSession(manager.session);
        manager.session.setListener(manager);

        manager.view.showMessages(manager.session.getMsg());
    }
}
