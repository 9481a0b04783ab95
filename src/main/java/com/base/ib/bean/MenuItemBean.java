/*
 * Parses one menu or tab entry from JSON into a tree. submenu and subtab hold child entries built
 * by calling the same constructor recursively. left_location, right_location and search_info hold
 * nested TopItemBean and SearchItemBean parts, which are created even when their JSON objects are
 * absent. Missing keys fall back to empty strings or 0, and some getters fill in defaults on first
 * call and store them, so reading show_type or a nested part can change the object. clone gives a
 * shallow copy that shares lists and nested parts with the original.
 */
package com.base.ib.bean;

import com.base.ib.utils.CommonUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MenuItemBean implements Serializable,Cloneable {
	private String title = "";
	private String link = "";
	private String item = "";
	private int type;
	/**
	 * A value of 0 means unset; getShow_type replaces it with 2 the first time it is read.
	 */
	private int show_type;
	private String act_icon = "";
	private String bg_icon = "";
	private String act_color = "";
	private String color = "";
	private String act_bg_color = "";
	private String bg_color = "";
	private int seldefault;
	/**
	 * Both lists start empty so the JSON constructor can add to them directly. Their getters
	 * return non-null unless a setter has stored null.
	 */
	private List<MenuItemBean> subtab = new ArrayList<MenuItemBean>();
	private List<MenuItemBean> submenu = new ArrayList<MenuItemBean>();
	/**
	 * Read with optDouble and a default of 0, then narrowed to float, so a missing or non-numeric
	 * value gives 0.
	 */
	private float wh_ratio;// 图片宽高比

	private String top_icon = ""; // 左上角角标
	private TopItemBean left_location;
	private TopItemBean right_location;
	private SearchItemBean search_info;
	private String top_text = ""; // 右上角时间角标
	private String top_text_color = "";

	/**
	 * click_name is not read from JSON; only setClick_name changes it.
	 */
	private String click_name = "";
	private String activity_name = "";
	private String server_jsonstr = "";

	private String catname = "";
	private int hide_ads = 0;
	private String cid = "";

	private String rnParams = "";


	public MenuItemBean() {
	}

	public MenuItemBean(JSONObject json) {
		title = json.optString("title");
		link = json.optString("link");
		catname = json.optString("catname");
		// hide_ads is 0 when the key is missing or not numeric.
		hide_ads = json.optInt("hide_ads", 0);
		cid = json.optString("cid");

		item = json.optString("item");
		type = json.optInt("type");
		show_type = json.optInt("show_type");
		act_icon = json.optString("act_icon");
		bg_icon = json.optString("bg_icon");
		act_color = json.optString("act_color");
		color = json.optString("color");
		act_bg_color = json.optString("act_bg_color");
		bg_color = json.optString("bg_color");
		seldefault = json.optInt("seldefault");
		wh_ratio = (float) json.optDouble("wh_ratio", 0);
		top_icon = json.optString("top_icon");
		top_text = json.optString("top_text");
		top_text_color = json.optString("top_text_color");
		// The JSON key is "activityname" without an underscore, while the field is activity_name.
		activity_name = json.optString("activityname");
		server_jsonstr = json.optString("server_jsonstr");
		// The TopItemBean and SearchItemBean constructors accept null by swapping in an empty JSON
		// object. After this constructor these three fields are never null, even when their keys
		// are absent.
		left_location = new TopItemBean(json.optJSONObject("left_location"));
		right_location = new TopItemBean(json.optJSONObject("right_location"));
		search_info = new SearchItemBean(json.optJSONObject("search_info"));

		// rn参数
		rnParams = json.optString("rnParams");

		JSONArray submenu_array = json.optJSONArray("submenu");
		// Submenu entries recurse into this constructor, so a submenu item can carry its own
		// submenu and subtab lists. Elements that CommonUtils.isJsonObjectNull flags are skipped
		// rather than added.
		if (!CommonUtils.isJsonArrayEmpty(submenu_array)) {

			for (int i = 0; i < submenu_array.length(); i++) {
				JSONObject object = submenu_array.optJSONObject(i);
				if (!CommonUtils.isJsonObjectNull(object)) {
					submenu.add(new MenuItemBean(object));
				}
			}
		}

		JSONArray array = json.optJSONArray("subtab");
		// The early return is the last step of the constructor, so today it only skips the subtab
		// loop. Any parsing added below it would also be skipped whenever subtab is empty.
		if (CommonUtils.isJsonArrayEmpty(array)) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			JSONObject object = array.optJSONObject(i);
			if (!CommonUtils.isJsonObjectNull(object)) {
				subtab.add(new MenuItemBean(object));
			}
		}
	}

	/**
	 * Object.clone copies fields one by one, so the clone shares the subtab and submenu lists and
	 * the nested beans with the original. Adding to a list through one object shows in the other.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	public List<MenuItemBean> getSubmenu() {
		return submenu;
	}

	public void setSubmenu(List<MenuItemBean> submenu) {
		this.submenu = submenu;
	}

	public String getRnParams() {
		return rnParams;
	}

	public void setRnParams(String rnParams) {
		this.rnParams = rnParams;
	}

	public String getTop_text() {
		return top_text;
	}

	public void setTop_text(String top_text) {
		this.top_text = top_text;
	}

	public String getTop_text_color() {
		return top_text_color;
	}

	public void setTop_text_color(String top_text_color) {
		this.top_text_color = top_text_color;
	}

	public String getCatname() {
		return catname;
	}

	public void setCatname(String catname) {
		this.catname = catname;
	}

	public int getHide_ads() {
		return hide_ads;
	}

	public void setHide_ads(int hide_ads) {
		this.hide_ads = hide_ads;
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getLink() {
		return link;
	}

	public void setLink(String link) {
		this.link = link;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getShow_type() {
		// A show_type of 0, as left by a missing JSON key, is written back as 2. TabBean treats 2
		// as its text style, so an entry without show_type counts as a text tab.
		if (show_type == 0) {
			show_type = 2;
		}
		return show_type;
	}

	public void setShow_type(int show_type) {
		this.show_type = show_type;
	}

	public String getAct_icon() {
		return act_icon;
	}

	public void setAct_icon(String act_icon) {
		this.act_icon = act_icon;
	}

	public String getBg_icon() {
		return bg_icon;
	}

	public void setBg_icon(String bg_icon) {
		this.bg_icon = bg_icon;
	}

	public String getAct_color() {
		return act_color;
	}

	public void setAct_color(String act_color) {
		this.act_color = act_color;
	}

	public String getColor() {
		return color;
	}

	public void setColor(String color) {
		this.color = color;
	}

	public String getAct_bg_color() {
		return act_bg_color;
	}

	public void setAct_bg_color(String act_bg_color) {
		this.act_bg_color = act_bg_color;
	}

	public String getBg_color() {
		return bg_color;
	}

	public void setBg_color(String bg_color) {
		this.bg_color = bg_color;
	}

	public int getSeldefault() {
		return seldefault;
	}

	public void setSeldefault(int seldefault) {
		this.seldefault = seldefault;
	}

	public List<MenuItemBean> getSubtab() {
		return subtab;
	}

	public void setSubtab(List<MenuItemBean> subtab) {
		this.subtab = subtab;
	}

	public float getWh_ratio() {
		return wh_ratio;
	}

	public void setWh_ratio(float wh_ratio) {
		this.wh_ratio = wh_ratio;
	}

	public String getTop_icon() {
		return top_icon;
	}

	public void setTop_icon(String top_icon) {
		this.top_icon = top_icon;
	}


	public String getClick_name() {
		return click_name;
	}

	public void setClick_name(String click_name) {
		this.click_name = click_name;
	}

	public String getActivity_name() {
		return activity_name;
	}

	public void setActivity_name(String activity_name) {
		this.activity_name = activity_name;
	}

	public String getServer_jsonstr() {
		return server_jsonstr;
	}

	public void setServer_jsonstr(String server_jsonstr) {
		this.server_jsonstr = server_jsonstr;
	}

	public SearchItemBean getSearch_info() {
		// These lazy getters matter only for beans made by the no-argument constructor, or after a
		// setter stored null. They create and keep an empty part so callers never get null.
		if (search_info == null) {
			search_info = new SearchItemBean();
		}
		return search_info;
	}

	public void setLeft_location(TopItemBean left_location) {
		this.left_location = left_location;
	}

	public TopItemBean getLeft_location() {
		if (left_location == null) {
			left_location = new TopItemBean();
		}
		return left_location;
	}

	public void setSearch_info(SearchItemBean search_info) {
		this.search_info = search_info;
	}

	public TopItemBean getRight_location() {
		if (right_location == null) {
			right_location = new TopItemBean();
		}
		return right_location;
	}

	public void setRight_location(TopItemBean right_location) {
		this.right_location = right_location;
	}

	/**
	 * 头部搜索按钮实体类
	 */
	public static class SearchItemBean implements Serializable {
		/**
		 * All string settings start empty, so a bean built without JSON has blank values and
		 * use_keyword of 1.
		 */
		private String open = "";
		private String keyword = "";
		private String text_color = "";
		private String search_logo = "";
		/**
		 * The default of 1 is also the optInt fallback in the JSON constructor, so use_keyword is
		 * something else only when the JSON gives a number for it.
		 */
		private int use_keyword = 1;// 是否自动射寻产品的关键词
		private String jump_url = "";

		public SearchItemBean() {
		}

		public SearchItemBean(JSONObject json) {
			// A null argument is treated as an empty object, so every string becomes empty and
			// use_keyword becomes 1.
			if (json == null) {
				json = new JSONObject();
			}
			open = json.optString("open");
			keyword = json.optString("keyword");
			text_color = json.optString("text_color");
			search_logo = json.optString("search_logo");
			use_keyword = json.optInt("use_keyword", 1);
			jump_url = json.optString("jump_url");
		}

		public String getJump_url() {
			return jump_url;
		}

		public void setJump_url(String jump_url) {
			this.jump_url = jump_url;
		}

		public String getSearch_logo() {
			return search_logo;
		}

		public void setSearch_logo(String search_logo) {
			this.search_logo = search_logo;
		}

		public int getUse_keyword() {
			return use_keyword;
		}

		public void setUse_keyword(int use_keyword) {
			this.use_keyword = use_keyword;
		}

		public void setOpen(String open) {
			this.open = open;
		}

		public void setKeyword(String keyword) {
			this.keyword = keyword;
		}

		public void setText_color(String text_color) {
			this.text_color = text_color;
		}

		public String getOpen() {
			return open;
		}

		public String getKeyword() {
			return keyword;
		}

		public String getText_color() {
			return text_color;
		}

	}

	/**
	 * Holds the item, pic and url of one corner element. The JSON constructor treats null like an
	 * empty object, giving three empty strings.
	 */
	public static class TopItemBean implements Serializable {
		private String item = "";
		private String pic = "";
		private String url = "";

		public TopItemBean() {
		}

		public TopItemBean(JSONObject json) {
			if (json == null) {
				json = new JSONObject();
			}
			item = json.optString("item");
			pic = json.optString("pic");
			url = json.optString("url");
		}

		public void setItem(String item) {
			this.item = item;
		}

		public void setPic(String pic) {
			this.pic = pic;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		public String getItem() {
			return item;
		}

		public String getPic() {
			return pic;
		}

		public String getUrl() {
			return url;
		}

	}
}
