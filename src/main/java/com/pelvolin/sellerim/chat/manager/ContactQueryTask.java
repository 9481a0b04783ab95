package com.pelvolin.sellerim.chat.manager;

import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.base.common.RequestCallback;
import com.pelvolin.sellerim.chat.api.ChatApi;

/**
 * 查询聊天联系人
 */
final class ContactQueryTask extends MyAsyncTask {

    final String userId;

    ContactQueryTask(RequestCallback callback, String userId) {
        super(callback);
        this.userId = userId;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryData((Void[]) params);
    }

    protected MapBean queryData(Void... params) {
        return ChatApi.queryContact(userId);
    }

}
