/*
 * Routing setup: activity class names, the scheme and host of in-app links, and a table from link
 * type strings to activities. init hands the table, the login-only list, the host, the scheme, the
 * main activity and the login activity to Controller. For example, type "1" maps to
 * WebViewActivity.
 */
package com.pelvolin.sellerim.common.manager;

import com.base.common.Controller;

import java.util.ArrayList;
import java.util.HashMap;

public class SIC {

	// App Scheme
	public static final String SCHEME = "juanpiseller";
	public static final String HOST = "jump";

	// Scheme 前缀
	public static final String SCHEME_PREFIX = SCHEME + "://";

	/**
	 * type 与 activity 路径映射
	 */
	private static HashMap<String, String> type2Class = new HashMap<String, String>();
	/**
	 * Each constant is a fully qualified activity class name; the type number in the comment above
	 * it is its key in type2Class.
	 */
	public static final String
	// scheme type=1

			WebViewActivity = "com.pelvolin.sellerim.webview.gui.WebViewActivity",
	// scheme type=2
	IMLoginActivity = "com.pelvolin.sellerim.login.gui.IMLoginActivity",
	// scheme type=3
	PhotoSelectDialogActivity = "com.base.ib.imagepicker.gui.PhotoSelectDialogActivity",
	// scheme type=4
	MessageSettingActivity = "com.pelvolin.sellerim.mine.gui.MessageSettingActivity",
	// scheme type=5
	ChatActivity = "com.pelvolin.sellerim.chat.gui.ChatActivity",
	// scheme type=6
	MainActivity = "com.pelvolin.sellerim.mainTab.gui.MainActivity";

	static {
		/** 页面跳转 url */
		type2Class.put("1", WebViewActivity);
		type2Class.put("2", IMLoginActivity);
		type2Class.put("3", PhotoSelectDialogActivity);
		type2Class.put("4", MessageSettingActivity);
		type2Class.put("5", ChatActivity);
		type2Class.put("6", MainActivity);
	}

	/**
	 * 需要登录才可访问的页面
	 */
	private static ArrayList<String> activityOnLogin = new ArrayList<String>();
	/**
	 * These two names are not put into type2Class, so no link type maps to them.
	 */
	public static final String
	// 登录过期弹框页面
	IMLoginOutDialogActivity = "com.pelvolin.sellerim.login.gui.IMLoginOutDialogActivity",
	IMVerifyIdentidyActivity = "com.pelvolin.sellerim.login.gui.IMVerifyIdentidyActivity";

	public static void init() {
		Controller.setTypeClassMap(type2Class);
		Controller.setLoginActivities(activityOnLogin);
		Controller.setHost(HOST);
		Controller.setScheme(SCHEME);
		Controller.setMainActivity(MainActivity);
		Controller.setLoginActivity(IMLoginActivity);
	}

}
