/*
 * Parses a named, timed group of images from JSON, turning each element of "image_list" into a
 * nested ImageBean. Both constructors replace a null JSON object with an empty one. Missing data
 * therefore gives empty-string fields and an empty list instead of nulls.
 */
package com.base.ib.bean;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ImageGroupBean {

	private String name = "";
	private String releaseTime = "";
	private ArrayList<ImageBean> imageList;

	public ImageGroupBean(JSONObject json) {

		if (json == null) {
			json = new JSONObject();
		}
		// The list is built before parsing, so a missing or non-array "image_list" leaves it empty
		// rather than null.
		imageList = new ArrayList<ImageBean>();
		setName(json.optString("name"));
		setReleaseTime(json.optString("release_time"));

		JSONArray jsonArray = json.optJSONArray("image_list");
		if (jsonArray != null) {
			for (int i = 0; i < jsonArray.length(); i++) {
				// A non-object element comes back null here, and ImageBean turns it into an entry
				// whose fields are all empty strings. For example, an image_list of [5,
				// {"url":"a"}] gives two entries, the first one blank.
				JSONObject subJson = jsonArray.optJSONObject(i);
				imageList.add(new ImageBean(subJson));
			}
		}
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setReleaseTime(String releaseTime) {
		this.releaseTime = releaseTime;
	}

	public static class ImageBean {

		private String image;
		private String url;
		private String server_jsonstr;
		private String activityname;
		private String backgroundImage;

		public ImageBean(JSONObject json) {

			if (json == null) {
				json = new JSONObject();
			}
			setUrl(json.optString("url"));
			setImage(json.optString("image"));
			// The JSON key "background_image" feeds backgroundImage, which has a setter but no
			// getter.
			setBackgroundImage(json.optString("background_image"));
			setActivityname(json.optString("activityname"));
			setServer_jsonstr(json.optString("server_jsonstr"));

		}

		public String getActivityname() {
			return activityname;
		}

		public void setActivityname(String activityname) {
			this.activityname = activityname;
		}

		public String getServer_jsonstr() {
			return server_jsonstr;
		}

		public void setServer_jsonstr(String server_jsonstr) {
			this.server_jsonstr = server_jsonstr;
		}

		public String getImage() {
			return image;
		}

		public void setImage(String image) {
			this.image = image;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public void setBackgroundImage(String backgroundImage) {
			this.backgroundImage = backgroundImage;
		}

	}
}
