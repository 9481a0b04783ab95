/*
 * Holds a user account parsed from login or profile JSON, and offers a static helper that copies
 * user-type and grouping values from a response into app preferences. The two-argument constructor
 * reads the full set of keys and picks one extra key by flag. The one-argument constructor reads
 * only uid, sign, mobile and loginsource. In both, the mobile value is passed through
 * CommonUtils.decryptWithKey before it is stored.
 */
package com.base.ib.bean;

import com.base.common.AppEngine;
import com.base.common.Preferences;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.UserPrefs;

import java.io.Serializable;

import org.json.JSONObject;

public class UserBean implements Serializable {
	/**
	 * 
	 */
	private static final long serialVersionUID = 1L;

	/** 用户id */
	private String uid;
	/** 登录的用户id */
	private String s_uid;
	/** 用户名 */
	private String username;
	/** 用户签名信息 */
	private String sign;
	/** 返回的用户头像Url */
	private String avatar;
	/** 返回极光推送的token */
	private String sign_push;
	/** 返回用户的数字 */
	private String points;
	/** 是否是子账号 1主账号,2子账号 */
	private String subaccount;
	/** 用户绑定的手机 */
	private String mobile;
	/* 是否有新的优惠劵 */
	private String has_coupon;
	/** 用户的渠道号 */
	private String loginsource;
	private String packagename;
	/** 用户定位到的网站域名 */
	private String location_url;
	/**
	 * isLogin and packagename are never set from JSON; only their setters change them.
	 */
	private boolean isLogin;

	public UserBean() {

	}

	/**
	 * With a null JSON object every field stays null.
	 */
	public UserBean(JSONObject json, int flag) {
		if (json != null) {
			uid = json.optString("uid");
			s_uid = json.optString("s_uid");
			username = json.optString("username");
			sign = json.optString("sign");
			avatar = json.optString("avatar");
			sign_push = json.optString("sign_push");
			mobile = CommonUtils.decryptWithKey(json.optString("mobile"));
			loginsource = json.optString("loginsource");
			points = json.optString("points");
			subaccount = json.optString("subaccount");
			// 是否显示优惠券
			if (flag == 1) {
				has_coupon = json.optString("has_coupon");
			} else {// 用户定位到的网站域名
				location_url = json.optString("location_url");
			}

		}
	}

	/**
	 * Fields other than the four read here stay null; for example, getUsername returns null for a
	 * bean built this way.
	 */
	public UserBean(JSONObject json) {
		if (json != null) {
			uid = json.optString("uid");
			sign = json.optString("sign");
			mobile = CommonUtils.decryptWithKey(json.optString("mobile"));
			loginsource = json.optString("loginsource");
		}
	}

	/**
	 * 
	 * 方法描述设置返回用户uid的一些信息
	 */
	public static void parseUserType(JSONObject json) {

		if (json != null) {

			// JSONObject.isNull is true both for a missing key and for an explicit JSON null. A
			// stored preference is therefore overwritten only when the response carries a real
			// value for it; otherwise the old one stays.
			if (!json.isNull("goods_utype")) {

				Preferences.putString("goods_utype", json.optString("goods_utype"));
			}
			if (!json.isNull("fresh_utype")) {

				Preferences.putString("fresh_utype", json.optString("fresh_utype"));
			}

			if (!json.isNull("loginsource")) {
				// loginsource goes to UserPrefs instead of Preferences, so code that reads it must
				// look there.
				UserPrefs sp = UserPrefs.getInstance(AppEngine.getApplication());
				sp.setLoginSource(json.optString("loginsource"));
			}
			if (!json.isNull("user_group")) {
				Preferences.putString("user_group", json.optString("user_group"));
			}
			if (!json.isNull("feature")) {
				Preferences.putString("feature", json.optString("feature"));
			}
			if (!json.isNull("_md_json")) {
				Preferences.putString("_md_json", json.optString("_md_json"));
			}
		}
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public String getS_uid() {
		return s_uid;
	}

	public void setS_uid(String s_uid) {
		this.s_uid = s_uid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getSign_push() {
		return sign_push;
	}

	public void setSign_push(String sign_push) {
		this.sign_push = sign_push;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getHas_coupon() {
		return has_coupon;
	}

	public void setHas_coupon(String has_coupon) {
		this.has_coupon = has_coupon;
	}

	public boolean isLogin() {
		return isLogin;
	}

	public void setLogin(boolean isLogin) {
		this.isLogin = isLogin;
	}

	public String getLoginsource() {
		return loginsource;
	}

	public String getLocationUrl() {
		return location_url;
	}

	public void setLoginsource(String loginsource) {
		this.loginsource = loginsource;
	}

	@Override
	public String toString() {
		// Null fields print as the text "null" in this string.
		return "uid--" + uid + "--s_uid--" + s_uid + "--sign--" + sign + "--username--" + username + "--avatar--"
				+ avatar + "--mobile--" + mobile;
	}

	public String getPackagename() {
		return packagename;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public String getPoints() {
		return points;
	}

	public String getSubaccount() {
		return subaccount;
	}
}
