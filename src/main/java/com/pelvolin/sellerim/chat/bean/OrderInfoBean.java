package com.pelvolin.sellerim.chat.bean;

import org.json.JSONObject;

import java.io.Serializable;

public class OrderInfoBean implements Serializable {

	private String date;
	private String deal;
	private String img;
	private String link;
	private String orderId;
	private String price;
	private String quantity;
	private String status;
	private String sku1;
	private String sku2;
	private String title;
	private int type;
	private String value;

	private String dealqimi;
	private String originalPrice;
	private String linkqimi;// 订单链接对应的七米链接

	public OrderInfoBean(JSONObject json) {
		date = json.optString("date");
		deal = json.optString("deal");
		img = json.optString("img");
		link = json.optString("link");
		orderId = json.optString("orderId");
		price = json.optString("price");
		quantity = json.optString("quantity");
		status = json.optString("status");
		sku1 = json.optString("sku1");
		sku2 = json.optString("sku2");
		title = json.optString("title");
		type = json.optInt("type");
		value = json.optString("value");

		dealqimi = json.optString("dealqimi");
		originalPrice = json.optString("originalPrice");
		linkqimi = json.optString("linkqimi");
	}

	public String getLinkqimi() {
		return linkqimi;
	}

	public String getDate() {
		return date;
	}

	public String getImg() {
		return img;
	}

	public String getPrice() {
		return price;
	}

	public String getQuantity() {
		return quantity;
	}

	public String getStatus() {
		return status;
	}

	public String getSku1() {
		return sku1;
	}

	public String getSku2() {
		return sku2;
	}

	public String getTitle() {
		return title;
	}

	public String getOriginalPrice() {
		return originalPrice;
	}

}
