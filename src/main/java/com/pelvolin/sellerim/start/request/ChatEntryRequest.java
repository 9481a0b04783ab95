package com.pelvolin.sellerim.start.request;

import com.base.common.MapBean;
import com.base.ib.network.NetEngine;
import com.base.ib.utils.ApiManager;
import com.pelvolin.sellerim.common.constant.SIUrl;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 获取会话入口：IM 连接的 host、port、token 与卖家的 IM uid(kuid)
 */
public class ChatEntryRequest {

    public static MapBean requestChatEntry() {
        MapBean result = NetEngine.request(NetEngine.HttpMethod.GET, ApiManager.getUrl(SIUrl.CHAT_ENTRY), new HashMap<String, String>());
        JSONObject json = result.popJson();
        JSONObject data = json == null ? null : json.optJSONObject("data");
        if (data != null) {
            result.putString("host", data.optString("host"));
            result.put("port", data.optInt("port"));
            result.putString("token", data.optString("token"));
            result.putString("kuid", data.optString("kuid"));
        }
        return result;
    }
}
