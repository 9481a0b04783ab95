/*
 * Maps logical path names to URLs, and lets a second map override each URL by a key derived from
 * that URL's host and path. getUrl looks up the local URL first, builds its key with buildUrlKey,
 * and returns the override when one is present, otherwise the local URL.
 */
package com.base.ib.utils;

import android.net.Uri;
import android.text.TextUtils;

import com.base.common.Logger;

import java.util.HashMap;
import java.util.Map;

public class ApiManager{
    private static final Map<String,String> urlMap = new HashMap<String,String>();
    private static final Map<String,String> dynamicUrlMap = new HashMap<String,String>();
    /**
     * Prepended to every key built by buildUrlKey.
     */
    private static String PREFIX = "qimi";

    static {
        urlMap.clear();
        dynamicUrlMap.clear();
    }

    public static void addUrls(Map<String,String> map){
        urlMap.putAll(map);
    }

    /**
     * An unknown path, or one mapped to an empty value, logs an error and returns "" rather than
     * null.
     */
    public static String getUrl(String path) {
        String url = "";
        url = urlMap.get(path);
        if(!TextUtils.isEmpty(url)) {
            String urlKey = buildUrlKey(url);
            if(!TextUtils.isEmpty(urlKey) && !TextUtils.isEmpty(dynamicUrlMap.get(urlKey))) {
                url = dynamicUrlMap.get(urlKey);
                Logger.logInfo("ApiManager", "getURL# urlKey=" + urlKey + ", dynamicUrl=" + url);
            }else{
                Logger.logInfo("ApiManager", "getURL# urlKey=" + urlKey + ", localUrl=" + url);
            }
        }else{
            Logger.logError("ApiManager", "No Such path:" + path);
            url = "";
        }

        return url;
    }

    /**
     * Example: host "aa.bb" and path "/v1/list" give first host segment "aa" and path "_v1_list",
     * so the key is "qimiaa_v1_list".
     */
    public static String buildUrlKey(String localUrl) {
        if(TextUtils.isEmpty(localUrl)) {
            return "";
        }
        String urlKey = "";
        Uri uri = Uri.parse(localUrl);
        // A string with no host or no path, such as a relative one, leaves the key as "".
        if(!TextUtils.isEmpty(uri.getHost()) && !TextUtils.isEmpty(uri.getPath())) {
            String host = uri.getHost();
            String path = uri.getPath();
            String[] hostSegment = host.split("\\.");
            String modPath = path.replace("/", "_");
            urlKey = PREFIX + hostSegment[0] + modPath;
        }
        return urlKey;
    }
}
