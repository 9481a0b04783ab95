/*
 * Routes the result of a history query: newest messages go into the session, older pages go to the
 * view.
 */
package com.pelvolin.sellerim.chat.manager;

import android.text.TextUtils;

import com.base.common.MapBean;
import com.base.ib.callback.BaseCallback;
import com.pelvolin.sellerim.chat.bean.Message;

import java.util.List;

/**
 * 加载聊天历史记录
 */
class HistoryLoadCallback extends BaseCallback {

    final ChatManager manager;
    final String cmid;

    HistoryLoadCallback(ChatManager manager, String cmid) {
        this.manager = manager;
        this.cmid = cmid;
    }

    @SuppressWarnings("unchecked")
    @Override public void handleCode(String code, MapBean data) {
        // Only code "1000" reads messageList; any other code passes null to showHistory and shows
        // the error message.
        if ("1000".equals(code)) {
            List<Message> msgs = (List<Message>) data.get("messageList");

            // cmid is empty for the first load, which UserInfoCallback requests.
            if (TextUtils.isEmpty(cmid)) { // 添加新消息
                manager.session.addMessages(msgs);
            } else { // 添加历史消息
                manager.view.showHistory(msgs);
            }
        } else {
            manager.view.showHistory(null);
            showErrorMessage();
        }
    }
}
