package com.pelvolin.sellerim.chat.manager;

import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.base.common.RequestCallback;
import com.pelvolin.sellerim.chat.api.ChatApi;

/**
 * 分页查询聊天记录
 */
final class PageQueryTask extends MyAsyncTask {

    final String userId;
    final int pageNo;

    PageQueryTask(RequestCallback callback, String userId, int pageNo) {
        super(callback);
        this.userId = userId;
        this.pageNo = pageNo;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return queryData((Void[]) params);
    }

    protected MapBean queryData(Void... params) {
        return ChatApi.queryPage(userId, pageNo);
    }

}
