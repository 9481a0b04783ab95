/*
 * Async task whose background step fetches the chat entry through ChatEntryRequest; the resulting
 * MapBean goes to the MyAsyncTask base, built with the constructor's callback.
 */
package com.pelvolin.sellerim.start.action;

import com.base.common.Callback;
import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.pelvolin.sellerim.start.request.ChatEntryRequest;

final class MapBeanTask extends MyAsyncTask<Void, Void, MapBean> {

    MapBeanTask(Callback<MapBean> callback) {
        super(callback);
    }

    @Override
    protected MapBean doInBackground(Void... params) {
        return ChatEntryRequest.requestChatEntry();
    }

}
