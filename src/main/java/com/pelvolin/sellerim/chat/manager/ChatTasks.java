/*
 * Static helpers that each start one ChatApi request on a background MyAsyncTask, return the
 * started task, and deliver the result to the caller's BaseCallback. parseUploadResult flattens an
 * image-upload reply into a string map.
 */
package com.pelvolin.sellerim.chat.manager;

import com.base.common.MapBean;
import com.base.common.MyAsyncTask;
import com.base.ib.callback.BaseCallback;
import com.pelvolin.sellerim.chat.api.ChatApi;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 聊天的后台请求
 */
public class ChatTasks {

    /**
     * Fixes the generic types once, so each helper only has to supply doInBackground.
     */
    private abstract static class ApiTask extends MyAsyncTask<Void, Void, MapBean> {
        ApiTask(BaseCallback callback) {
            super(callback);
        }
    }

    public static MyAsyncTask queryHistory(final String uid, final String mid, BaseCallback callback) {
        return new ApiTask(callback) {
            @Override
            protected MapBean doInBackground(Void... params) {
                return ChatApi.getHistoryMessages(uid, mid);
            }
        }.start();
    }

    public static MyAsyncTask uploadPhoto(final String base64, BaseCallback callback) {
        return new ApiTask(callback) {
            @Override
            protected MapBean doInBackground(Void... params) {
                return ChatApi.uploadImage(base64);
            }
        }.start();
    }

    public static MyAsyncTask loadShortCut(BaseCallback callback) {
        return new ApiTask(callback) {
            @Override
            protected MapBean doInBackground(Void... params) {
                return ChatApi.getShortCuts();
            }
        }.start();
    }

    /** 图片上传结果 {"state":"1","本地路径":"图片地址或 -1",...} 转为 键 → 值 **/
    public static Map<String, String> parseUploadResult(JSONObject json) {
        Map<String, String> result = new HashMap<>();
        // A null reply gives an empty map, never null.
        if (json != null) {
            // Every top-level key is copied, including state. For {"state":"1","/a.jpg":"-1"} the
            // map holds both pairs, so the state entry sits among the path entries.
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                result.put(key, json.optString(key));
            }
        }
        return result;
    }
}
