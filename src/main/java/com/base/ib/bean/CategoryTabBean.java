/*
 * Holds one product-category tab parsed from a JSON object, with its child tabs kept in
 * subCategory. The JSON constructor reads the top-level keys and builds each element of the "sub"
 * array through the five-argument constructor. As a result, children carry only type, link, title
 * and item, and never have children of their own. The other constructors and the setters let
 * callers build or change tabs by hand.
 */
package com.base.ib.bean;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 
 * 类描述:商品分类的tab
 * 
 * 
 */
public class CategoryTabBean implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These fields have no initializer, so the no-argument and hand-built constructors leave them
	 * null. catname, cid, act_color and color start as empty strings instead.
	 */
	private String type;
	private String value;
	private String title;
	private String item;
	private String pic_tab;
	private String bubble;

	/***
	 * 左侧边栏的字体颜色
	 */
	private String act_color = "";

	/**
	 * act_color and color are never read from JSON; only their setters change them.
	 */
	private String color = "";

	private String catname = "";
	private String cid = "";
	private int hide_ads = 0;

	private ArrayList<CategoryTabBean> subCategory;

	public CategoryTabBean() {
	}

	/**
	 * subCategory is stored as given, so passing null makes getSubCategory return null. The JSON
	 * constructor does this for every child it builds.
	 */
	public CategoryTabBean(String type, String value, String title, String item, ArrayList<CategoryTabBean> subCategory) {
		super();
		this.type = type;
		this.value = value;
		this.title = title;
		this.item = item;
		this.subCategory = subCategory;
	}

	public CategoryTabBean(String type, String value, String title, ArrayList<CategoryTabBean> subCategory) {
		super();
		this.type = type;
		this.value = value;
		this.title = title;
		this.subCategory = subCategory;
	}

	public CategoryTabBean(JSONObject json) {
		this.type = json.optString("type");
		// The "link" key feeds value, so getValue returns the tab's link.
		this.value = json.optString("link");
		this.title = json.optString("title");
		this.item = json.optString("item");
		this.pic_tab = json.optString("pic_tab");
		this.bubble = json.optString("bubble");
		this.catname = json.optString("catname");
		this.hide_ads = json.optInt("hide_ads");
		this.cid = json.optString("cid");

		// The list is created before the array is checked, so an object with no "sub" key, or a
		// non-array value there, still yields an empty list rather than null.
		this.subCategory = new ArrayList<CategoryTabBean>();
		JSONArray array = json.optJSONArray("sub");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject o = array.optJSONObject(i);
				// Only four keys are copied into each child. A sub entry's pic_tab, bubble,
				// catname, cid and hide_ads are dropped, and a nested "sub" inside it is not read.
				CategoryTabBean bean = new CategoryTabBean(o.optString("type"), o.optString("link"),
						o.optString("title"), o.optString("item"), null);
				subCategory.add(bean);
			}
		}
	}

	public String getCid() {
		return cid;
	}

	public void setCid(String cid) {
		this.cid = cid;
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

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public ArrayList<CategoryTabBean> getSubCategory() {
		return subCategory;
	}

	public void setSubCategory(ArrayList<CategoryTabBean> subCategory) {
		this.subCategory = subCategory;
	}

	public String getItem() {
		return item;
	}

	public void setItem(String item) {
		this.item = item;
	}

	public String getPic_tab() {
		return pic_tab;
	}

	public void setPic_tab(String pic_tab) {
		this.pic_tab = pic_tab;
	}

	public String getBubble() {
		return bubble;
	}

	public void setBubble(String bubble) {
		this.bubble = bubble;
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

}
