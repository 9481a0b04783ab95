/*
 * Builds the request headers and per-domain cookies that carry app, user, device and session
 * values to pages loaded in a WebView, and holds small URL and JavaScript string helpers.
 * syncCookies finds the cookie domain through getRootDomain, so cookies are set on the last two or
 * three host labels rather than the full host. It then writes each value as its own cookie and
 * flushes them with CookieSyncManager. buildHeaders and syncCookies both merge NetEngine's custom
 * parameters, so the same extra values reach the page as headers and as cookies. One lazily
 * created instance is shared through getInstance.
 */
package com.base.ib.webview;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import com.base.common.Logger;
import com.base.common.Preferences;
import com.base.ib.network.NetEngine;
import com.base.ib.statist.SessionManager;
import com.base.ib.utils.CommonUtils;
import com.base.ib.utils.ConfigPrefs;
import com.base.ib.utils.DeviceInfo;
import com.base.ib.utils.TimeUtils;
import com.base.ib.utils.UserPrefs;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * WebView工具类
 */

public class WebViewUtil {

    /**
     * Holds the shared instance, created on the first getInstance call and reused after that.
     */
    public static WebViewUtil instance;

    public static WebViewUtil getInstance() {
        if (instance == null) {
            instance = new WebViewUtil();
        }
        return instance;
    }

    /**
     * Returns a new map on each call. The fixed version and install-flag headers go in first, then
     * NetEngine's request parameters, then its custom parameters, so a later map overwrites any
     * earlier entry with the same key and custom parameters win over everything.
     */
    public Map<String, String> buildHeaders(Context context, boolean shareSuccess) {
        Map<String, String> map = new HashMap<String, String>();
        // The empty string prefix makes the device type join as text before the OS release is
        // appended.
        map.put("qm-system-ver", "" + CommonUtils.getDeviceType() + Build.VERSION.RELEASE);
        map.put("qm-app-ver", CommonUtils.getProductId() + CommonUtils.getVersionName());

        // The value is "1" when the package with this fixed name is installed and "0" otherwise.
        map.put("isinstalltaobao", CommonUtils.isPackageInstalled("com.taobao.taobao") ? "1" : "0");

        // The share-result header is sent only after a successful share; otherwise it is absent
        // rather than set to 0.
        if (shareSuccess) {
            map.put("share-result", "1");
        }

        map.putAll(NetEngine.getRequestParams());
        map.putAll(NetEngine.getCustomParams());
        return map;
    }


    /**
     * 同步webview的cookie
     */
    public void syncCookies(CookieManager cookieManager, String url, Context context) {
        // domain stays empty when the URL cannot be parsed, because getRootDomain throws and the
        // exception is only printed here.
        String domain = "";
        try {
            domain = getRootDomain(url);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When cookieManager is null no cookie is written, but the sync and log below still run.
        if (cookieManager != null) {
            UserPrefs userPrefs = UserPrefs.getInstance(context);
            // Each setCookie call stores one name=value pair for the domain, ended by the trailing
            // semicolon.
            cookieManager.setCookie(domain, "s_uid=" + userPrefs.getSUid() + ";");
            try {
                // The user name is URL-encoded as UTF-8 so spaces, semicolons and non-ASCII
                // characters cannot split the cookie string; if encoding throws, the raw name is
                // written instead.
                cookieManager.setCookie(domain, "s_name=" + URLEncoder.encode(userPrefs.getUserName(), "utf-8") + ";");
            } catch (Exception e) {
                cookieManager.setCookie(domain, "s_name=" + userPrefs.getUserName() + ";");
            }
            cookieManager.setCookie(domain, "avatar=" + userPrefs.getAvatar() + ";");
            cookieManager.setCookie(domain, "s_sign=" + userPrefs.getSign() + ";");
            cookieManager.setCookie(domain, "qm_ticks=" + ConfigPrefs.getInstance(context).getAppTicks() + ";");
            cookieManager.setCookie(domain, "qm_jpid=" + SessionManager.getInstance().getJpid() + ";");
            cookieManager.setCookie(domain, "qm_device_id=" + DeviceInfo.getInstance().getDeviceNumber() + ";");
            cookieManager.setCookie(domain, "qm_system_ver=" + "" + CommonUtils.getDeviceType() + Build.VERSION.RELEASE + ";");
            cookieManager.setCookie(domain, "qm_sys_time=" + TimeUtils.getServerTime() + ";");
            cookieManager.setCookie(domain, "qm_device_name=" + Build.MODEL + ";");

            cookieManager.setCookie(domain, "qm_referer=" + UserPrefs.getInstance(context).getLoginSource() + ";");
            cookieManager.setCookie(domain, "qm_app_seesion=" + SessionManager.getInstance().getSessionId() + ";");
            cookieManager.setCookie(domain, "qm_app_ver=" + CommonUtils.getProductId() + CommonUtils.getVersionName() + ";");

            // These three values come from preferences and fall back to an empty value when the
            // key is not stored.
            cookieManager.setCookie(domain, "qm_goods_utype=" + Preferences.getString("goods_utype", "") + ";");
            cookieManager.setCookie(domain, "qm_user_group=" + Preferences.getString("user_group", "") + ";");
            cookieManager.setCookie(domain, "qm_user_feature=" + Preferences.getString("feature", "") + ";");

            cookieManager.setCookie(domain, "utm=" + CommonUtils.getChannelId() + ";");
            cookieManager.setCookie(domain, "app_network=" + DeviceInfo.getInstance().getNetworkType() + ";");
            cookieManager.setCookie(domain, "size=" + CommonUtils.getWidth() + "x" + CommonUtils.getHeight() + ";");
            // Evaluates to 0 without checking packages when context is null, since the &&
            // short-circuits.
            cookieManager.setCookie(domain, "isinstalltaobao=" + (context != null && CommonUtils.isPackageInstalled("com.taobao.taobao") ? 1 : 0) + ";");
            // Unlike the flag above, this cookie and the next one are skipped entirely, not
            // written as 0, when context is null.
            if (context != null) {
                if (CommonUtils.isPackageInstalled("com.tmall.wireless")) {
                    cookieManager.setCookie(domain, "isinstalltmall=1;");
                } else {
                    cookieManager.setCookie(domain, "isinstalltmall=0;");
                }
            }

            if (context != null) {
                if (CommonUtils.isPackageInstalled("com.jingdong.app.mall")) {
                    cookieManager.setCookie(domain, "isinstalljd=1;");
                } else {
                    cookieManager.setCookie(domain, "isinstalljd=0;");
                }
            }

            cookieManager.setCookie(domain, "isinstallwx=" + (context != null && CommonUtils.isPackageInstalled("com.tencent.mm") ? 1 : 0) + ";");

            cookieManager.setCookie(domain, "jpUidAbAttr=" + CommonUtils.getLastCharModulo(userPrefs.getUid()) + ";");
            // Custom parameters are copied as one cookie per key, the same entries buildHeaders
            // adds as headers.
            Map<String, String> params = NetEngine.getCustomParams();
            if (params != null) {
                Iterator<String> iterator = params.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    cookieManager.setCookie(domain, key + "=" + params.get(key) + ";");
                }
            }
        }

        // Flushes the cookies written above; it runs even when nothing was written.
        CookieSyncManager.getInstance().sync();
        Logger.logInfo("WebviewUtil", "setCookie# host=" + domain);
    }


    public String addScheme(String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("://")) {
            return "https" + url;
        }
        return url;
    }


    public String getRootDomain(String url) throws MalformedURLException {
        // Throws MalformedURLException when the URL has no known protocol; the caller decides how
        // to handle it.
        String host = new URL(url).getHost();
        StringBuffer rootDomain = new StringBuffer();
        String[] domainArr = host.split("\\.");
        int n = 2;
        // The length check keeps a two-label host such as "com.cn" at n = 2.
        if (domainArr.length > 2) {
            //判断是否是国家或者地区域名如：com.cn,com.hk等
            if (domainArr[domainArr.length - 2].matches("^com$|^net$|^gov$|^edu$|^co$|^org$")) {
                n = 3;
            }
        }

        // Counting i down from n appends labels left to right, reading index length - i each time.
        for (int i = n; i > 0; i--) {
            try {
                rootDomain.append(".");
                rootDomain.append(domainArr[host.split("\\.").length - i]);
            } catch (ArrayIndexOutOfBoundsException e) {
                Logger.logInfo("WebviewUtil", "getRootDomain# wrong url:" + url);
            }
        }

        return rootDomain.toString();
    }

    // Escape a value for use inside a single-quoted js string
    public static String escapeJs(Object value) {
        // String.valueOf turns a null value into the text "null".
        String text = String.valueOf(value);
        // Backslashes are doubled first so the backslashes added for quotes and line breaks are
        // not doubled again; for example it's becomes it\'s and a newline becomes the two
        // characters \n.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }
}
