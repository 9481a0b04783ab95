/*
 * Holds one advertisement slide as public string fields, each copied from the JSON key of the same
 * name. Every field starts as an empty string, so a null JSON object or the no-argument
 * constructor leaves them all empty rather than null.
 */
package com.base.ib.bean;

import java.io.Serializable;

import org.json.JSONObject;

/**
 * 广告bean
 * 
 * 
 */
public class SlideBean implements Serializable {

	public String activityname = "";
	public String filter_version = "";
	/** 广告id */
	public String id = "";
	public String is_cache = "";
	/** 广告图片 */
	public String pic = "";
	public String server_jsonstr = "";
	/** 缩略图大小 */
	public String size = "";
	/** 点击广告的类型 */
	public String type = "";
	/** 广告url或商品id */
	public String url = "";
	public String user_group_id = "";
	public String x_record = "";
	public String jump_url = "";

	public SlideBean(JSONObject jsonObject) {
		// For a non-null object, missing keys also become empty strings through optString, so no
		// field is null after this constructor.
		if (jsonObject != null) {
			this.activityname = jsonObject.optString("activityname");
			this.filter_version = jsonObject.optString("filter_version");
			this.id = jsonObject.optString("id");
			this.is_cache = jsonObject.optString("is_cache");
			this.pic = jsonObject.optString("pic");
			this.server_jsonstr = jsonObject.optString("server_jsonstr");
			this.size = jsonObject.optString("size");
			this.type = jsonObject.optString("type");
			this.url = jsonObject.optString("url");
			this.user_group_id = jsonObject.optString("user_group_id");
			this.x_record = jsonObject.optString("x_record");
			this.jump_url = jsonObject.optString("jump_url");
		}
	}

	public SlideBean() {
		super();
	}

}
