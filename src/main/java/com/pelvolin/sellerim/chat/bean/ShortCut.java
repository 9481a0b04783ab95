package com.pelvolin.sellerim.chat.bean;

import com.base.ib.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShortCut implements Serializable {
    public List<ShortCutItem> common = new ArrayList<>();
    public List<ShortCutItem> personal = new ArrayList<>();

    public ShortCut(JSONObject object) {
        JSONArray commonArray = object.optJSONArray("common");
        common.clear();
        if (!CommonUtils.isJsonArrayEmpty(commonArray)) {
            for (int i = 0; i < commonArray.length(); i++) {
                common.add(new ShortCutItem(commonArray.optJSONObject(i)));
            }
        }

        JSONArray personalArray = object.optJSONArray("personal");
        personal.clear();
        if (!CommonUtils.isJsonArrayEmpty(personalArray)) {
            for (int i = 0; i < personalArray.length(); i++) {
                personal.add(new ShortCutItem(personalArray.optJSONObject(i)));
            }
        }
    }


    public static class ShortCutItem implements Serializable {
        public String id;
        public String title;
        public List<Nodes> nodes = new ArrayList<>();
        public ShortCutItem(JSONObject object) {
            id = object.optString("object");
            title = object.optString("title");

            JSONArray nodeArray = object.optJSONArray("nodes");
            nodes.clear();
            if (!CommonUtils.isJsonArrayEmpty(nodeArray)) {
                for (int i = 0; i < nodeArray.length(); i++) {
                    nodes.add(new Nodes(nodeArray.optJSONObject(i)));
                }
            }
        }
    }

    public static class Nodes implements Serializable {
        public String title;
        public String detail;
        public String id;

        public Nodes(JSONObject object) {
            id = object.optString("id");
            title = "Q：" + object.optString("title") + "？";
            detail = "A：" + object.optString("detail");
        }
    }
}
