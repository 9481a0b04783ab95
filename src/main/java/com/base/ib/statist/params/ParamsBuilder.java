/*
 * Collects the common fields each statistics record carries, from session, user, build, device and
 * channel sources, and converts such a map to JSON.
 */
package com.base.ib.statist.params;

import com.base.common.AppEngine;
import com.base.ib.build.BuildCons;
import com.base.ib.statist.SessionManager;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.DeviceInfo;
import com.base.ib.utils.UserPrefs;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * 每条统计记录的默认参数
 */
public class ParamsBuilder {

    public static Map<String, String> getAllParams() {
        // A new map on each call, so callers may add or override entries without affecting others.
        Map<String, String> params = new HashMap<>();
        params.put("session_id", SessionManager.getInstance().getSessionId());
        params.put("jpid", SessionManager.getInstance().getJpid());
        params.put("uid", UserPrefs.getInstance(AppEngine.getApplication()).getUid());
        params.put("app_version", BuildCons.VERSION_NAME);
        params.put("os", "Android");
        params.put("os_version", DeviceInfo.getInstance().getOsVersion());
        params.put("device", DeviceInfo.getInstance().getDeviceModel());
        params.put("utm", CommonUtils.getChannelId());
        params.put("network", DeviceInfo.getInstance().getNetworkType());
        return params;
    }

    public static JSONObject toJson(Map<String, String> params) throws JSONException {
        JSONObject json = new JSONObject();
        for (Map.Entry<String, String> e : params.entrySet()) {
            // org.json drops a key whose value is null, so e.g. a null uid leaves no uid field; a
            // JSONException from put reaches the caller.
            json.put(e.getKey(), e.getValue());
        }
        return json;
    }
}
