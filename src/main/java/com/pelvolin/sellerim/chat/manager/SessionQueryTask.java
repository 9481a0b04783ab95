package com.pelvolin.sellerim.chat.manager;

import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.base.common.RequestCallback;
import com.pelvolin.sellerim.chat.api.ChatApi;

/**
 * 查询聊天会话
 */
final class SessionQueryTask extends MyAsyncTask {

    final String userId;
    final String extraId;

    SessionQueryTask(RequestCallback callback, String userId, String extraId) {
        super(callback);
        this.userId = userId;
        this.extraId = extraId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryData((Void[]) params);
    }

    protected MapBean queryData(Void... params) {
        return ChatApi.querySession(userId, extraId);
    }

}
