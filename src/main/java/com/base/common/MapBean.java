/*
 * HashMap holding request results and route parameters, with typed accessors over the fixed keys
 * code, info, http_code and a JSON payload.
 */
package com.base.common;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * 请求结果：code、info、httpCode 与 data 的 json，以及任意键值
 */
public class MapBean extends HashMap<String, Object> {

    private static final String KEY_CODE = "code";
    private static final String KEY_MSG = "info";
    private static final String KEY_HTTP_CODE = "http_code";
    private static final String KEY_JSON = "json";

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String def) {
        Object v = get(key);
        // Any non-null value comes back as text, e.g. putLong("t", 5) then getString("t") gives
        // "5".
        return v == null ? def : String.valueOf(v);
    }

    public void putString(String key, String value) {
        put(key, value);
    }

    public void putLong(String key, long value) {
        put(key, value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getOfType(String key) {
        // Unchecked cast: a wrong type surfaces as ClassCastException where the caller assigns the
        // result.
        return (T) get(key);
    }

    public void putJson(JSONObject json) {
        put(KEY_JSON, json);
    }

    public JSONObject popJson() {
        // Removes the payload while returning it, so a second call returns null.
        return (JSONObject) remove(KEY_JSON);
    }

    public void setCode(String code) {
        put(KEY_CODE, code);
    }

    public String getCode() {
        return getString(KEY_CODE);
    }

    public void setMsg(String msg) {
        put(KEY_MSG, msg);
    }

    public String getMsg() {
        return getString(KEY_MSG);
    }

    public void setHttpCode(int httpCode) {
        put(KEY_HTTP_CODE, httpCode);
    }

    public int getHttpCode() {
        Object v = get(KEY_HTTP_CODE);
        // Returns 0 when the code is unset or is stored as a non-Integer.
        return v instanceof Integer ? (Integer) v : 0;
    }

    public boolean isCodeSuccess() {
        // Only the exact string "1000" counts as success; a missing code is failure.
        return "1000".equals(getCode());
    }
}
