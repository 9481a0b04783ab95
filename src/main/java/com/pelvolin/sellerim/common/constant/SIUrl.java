/*
 * Holds the API path constants and two host prefixes, and maps each path key to its full URL. The
 * map is filled once when the class loads. init hands it to ApiManager, so the URLs are registered
 * there only after init is called.
 */
package com.pelvolin.sellerim.common.constant;

import com.base.ib.utils.ApiManager;

import java.util.HashMap;
import java.util.Map;

public class SIUrl {
	/**
	 * 接口类型
	 */
	public static final String
			BUSINESS_LOGIN = "business/login",                    // 登录
			BUSINESS_SEND = "business/send",                      // 发送验证码
			BUSINESS_CHECK = "business/check",                    // 校验验证码
			CHAT_ENTRY = "Chat/entry",                            // 获取会话详情
			API_WHOAMI = "SellerInfo/whoami",                     // 获取卖家信息
			SELLERINFO_SETCAPABILITY = "SellerInfo/setCapability",// 设置接待状态
			DASHBOARD_OUTPUT = "dashboard/output";                // 请求数据

	/**
	 * URL HEADER
	 */
	public static final String
			URL_MUSER_HEADER = "https://muser.seller.example/",
			URL_BAPI_HEADER = "https://bapi.seller.example/";

	/**
	 * Keys are the short path strings and values are the host prefix plus that path. For example,
	 * CHAT_ENTRY maps to the bapi host followed by Chat/entry.
	 */
	private static final Map<String, String> mApiMap = new HashMap<>();

	static { // 初始化 URL
		mApiMap.clear();
		mApiMap.put(BUSINESS_LOGIN, URL_MUSER_HEADER + BUSINESS_LOGIN);
		mApiMap.put(BUSINESS_SEND, URL_MUSER_HEADER + BUSINESS_SEND);
		mApiMap.put(BUSINESS_CHECK, URL_MUSER_HEADER + BUSINESS_CHECK);
		mApiMap.put(CHAT_ENTRY, URL_BAPI_HEADER + CHAT_ENTRY);
		mApiMap.put(API_WHOAMI, URL_BAPI_HEADER + API_WHOAMI);
		mApiMap.put(SELLERINFO_SETCAPABILITY, URL_BAPI_HEADER + SELLERINFO_SETCAPABILITY);
		mApiMap.put(DASHBOARD_OUTPUT, URL_BAPI_HEADER + DASHBOARD_OUTPUT);
	}

	/**
	 * Log TAG
	 */
	public static final String TAG = "SellerIMApi";

	public static void init() {
		ApiManager.addUrls(mApiMap);
	}

}
