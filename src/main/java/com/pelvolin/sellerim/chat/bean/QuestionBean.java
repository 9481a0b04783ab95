/*
 * Builds one suggested question from a JSON array, taking the id from index 0 and the description
 * from index 1.
 */
package com.pelvolin.sellerim.chat.bean;

import org.json.JSONArray;

import java.io.Serializable;

/**
 * 机器人推荐的问题：[id, 描述]
 */
public class QuestionBean implements Serializable {

    private String id;
    private String desc;

    public QuestionBean(JSONArray arr) {
        id = arr.optString(0);
        // A one-element array has no index 1, so the description falls back to index 0 and equals
        // the id.
        desc = arr.optString(arr.length() > 1 ? 1 : 0);
    }

    public String getId() {
        return id;
    }

    public String getDesc() {
        return desc;
    }
}
