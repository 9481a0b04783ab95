/*
 * Wraps the seller chat HTTP endpoints in static calls that each build a parameter map, send it
 * through NetEngine and return the same MapBean. When the response code is "1000", parsed objects
 * are added to that map under fixed keys such as "lists", "shortCuts", "url" or "messageList", and
 * callers read them from there. Any other code leaves the map as the network layer returned it. A
 * parse exception is printed and swallowed, so the map still holds whatever keys were added before
 * the failure. Conversation fetches also push the server's unread total into UnreadCounter, and
 * shortcut fetches update DataCache.
 */
package com.pelvolin.sellerim.chat.api;

import android.content.Context;

import com.base.common.AppEngine;
import com.base.common.DataCache;
import com.base.common.MapBean;
import com.base.ib.network.NetEngine;
import com.base.ib.utils.CommonUtils;
import com.pelvolin.sellerim.chat.bean.ChatListData;
import com.pelvolin.sellerim.chat.bean.Message;
import com.pelvolin.sellerim.chat.bean.ShortCut;
import com.pelvolin.sellerim.chat.manager.UnreadCounter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatApi {
    /**
     * Taken from the application once, when the class is first loaded.
     */
    static Context context = AppEngine.getApplication();

    public static MapBean getLatestConversations(String time) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("time", time);
        String url = "https://api.seller.example/Conversations/getLatest";
        MapBean resultMap = NetEngine.request(NetEngine.HttpMethod.GET, url, paramsMap);
        try {
            JSONObject jsonObject = resultMap.popJson();
            String code = resultMap.getCode();
            // Only "1000" counts as success; on any other code no keys are added and no counter is
            // touched.
            if ("1000".equals(code)) {
                // getJSONObject throws when "data" is missing, so the catch below skips both the
                // list and the unread update.
                JSONObject jsonData = jsonObject.getJSONObject("data");
                List<ChatListData> lists = new ArrayList<>();
                JSONArray jsonArray = jsonData.optJSONArray("lists");
                // The "lists" key is added only when the array has entries, so on an empty or
                // missing array callers find no "lists" key at all.
                if (!CommonUtils.isJsonArrayEmpty(jsonArray)) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.optJSONObject(i);
                        ChatListData listData = new ChatListData(object);
                        lists.add(listData);
                    }
                    resultMap.put("lists", lists);
                }
                // Runs on every successful response, even one with no conversations; a missing
                // field sets the count to 0 through optInt.
                UnreadCounter.getInstance().setCount(jsonData.optInt("unreadCounter"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    public static MapBean getShortCuts() {
        HashMap<String, String> paramsMap = new HashMap<>();
        String url = "https://api.seller.example/chat/getShortCuts";
        MapBean resultMap = NetEngine.request(NetEngine.HttpMethod.GET, url, paramsMap);
        try {
            JSONObject jsonObject = resultMap.popJson();
            String code = resultMap.getCode();
            if ("1000".equals(code)) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                if (jsonData != null) {
                    JSONArray common = jsonData.optJSONArray("common");
                    JSONArray personal = jsonData.optJSONArray("personal");
                    // The shortcut is stored only if at least one of "common" or "personal" has
                    // entries; when both are empty, neither the result nor the cache changes.
                    if (!CommonUtils.isJsonArrayEmpty(common) || !CommonUtils.isJsonArrayEmpty(personal)) {
                        ShortCut shortCut = new ShortCut(jsonData);
                        resultMap.put("shortCuts", new ShortCut(jsonData));
                        // Cached under "shortCut" so other code can read it without another
                        // request.
                        DataCache.put("shortCut", shortCut);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    public static MapBean uploadImage(String base64) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("action", "appupload");
        paramsMap.put("impic", base64);
        String url = "";
        MapBean resultMap = NetEngine.post(url, paramsMap);
        try {
            JSONObject jsonObject = resultMap.popJson();
            String code = resultMap.getCode();
            if ("1000".equals(code)) {
                JSONObject jsonData = jsonObject.getJSONObject("data");
                if (jsonData != null) {
                    // optString returns an empty string rather than null for a missing field, so
                    // all three keys exist after a successful parse.
                    resultMap.put("url", jsonData.optString("url"));
                    resultMap.put("title", jsonData.optString("title"));
                    resultMap.put("original", jsonData.optString("original"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    public static MapBean getHistoryMessages(String uid, String prevId) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        paramsMap.put("prevId", prevId);
        // Pages backwards from prevId, ten messages per request.
        paramsMap.put("count", "10");
        String url = "https://api.seller.example/Conversations/hisMsgs";
        MapBean resultMap = NetEngine.request(NetEngine.HttpMethod.GET, url, paramsMap);
        try {
            JSONObject jsonObject = resultMap.popJson();
            String code = resultMap.getCode();
            if ("1000".equals(code)) {
                List<Message> messageList = new ArrayList<>();
                // Here "data" must be an array; if it is an object or missing, getJSONArray throws
                // and no "messageList" is added.
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray != null && jsonArray.length() > 0) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        Message message = new Message(jsonArray.getJSONObject(i), 0);
                        messageList.add(message);
                    }
                }
                // Unlike "lists" above, this key is set on every success, with an empty list when
                // the server returns no messages.
                resultMap.put("messageList", messageList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    public static MapBean markConversation(String uid, int action) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        // The action is sent as its decimal text, so 1 becomes "1".
        paramsMap.put("action", String.valueOf(action));
        String url = "https://api.seller.example/Conversations/mark";
        MapBean resultMap = NetEngine.request(NetEngine.HttpMethod.POST, url, paramsMap);
        try {
            JSONObject jsonObject = resultMap.popJson();
            String code = resultMap.getCode();
            if ("1000".equals(code)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;
    }

    public static MapBean removeConversation(String uid) {
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("uid", uid);
        String url = "https://api.seller.example/Conversations/remove";
        MapBean resultMap = NetEngine.request(NetEngine.HttpMethod.POST, url, paramsMap);
        try {
            JSONObject jsonObject = resultMap.popJson();
            String code = resultMap.getCode();
            if ("1000".equals(code)) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultMap;
    }

}
