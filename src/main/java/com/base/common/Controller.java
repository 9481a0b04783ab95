/*
 * Routes URLs to pages and events. parseParams turns a query string, plus the JSON fields inside
 * its content value, into a MapBean. handleScheme posts that map on EventBus for action URLs.
 * startActivityByUrl and getIntentFromUrl look up the page class for the type parameter in
 * typeClassMap and copy every parameter into the Intent extras. Every page route ends in
 * startActivity(Intent), which sends login-only pages to the login page and launches through the
 * Application, so the setters and AppEngine must be filled before routing.
 */
package com.base.common;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.base.ib.utils.UserPrefs;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * 页面路由：scheme://jump?type=N&content=... 打开 type 对应的页面，scheme://action?type=... 发出事件，
 * http(s) 链接用 type 1 的网页打开
 */
public class Controller {

    public static String SCHEME = "";
    public static String MainActivity = "";
    public static MapBean qimiExtParams = new MapBean();

    /**
     * Maps a type value such as "1" to a fully qualified Activity class name; a type with no entry
     * yields an Intent without a component, which startActivity logs and drops.
     */
    private static HashMap<String, String> typeClassMap = new HashMap<>();
    /**
     * Class names that require login, compared against the Intent component's class name.
     */
    private static ArrayList<String> loginActivities = new ArrayList<>();
    private static String host = "";
    private static String loginActivity = "";

    public static void setTypeClassMap(HashMap<String, String> map) {
        typeClassMap = map;
    }

    public static void setLoginActivities(ArrayList<String> activities) {
        loginActivities = activities;
    }

    public static void setHost(String h) {
        host = h;
    }

    public static void setScheme(String scheme) {
        SCHEME = scheme;
    }

    public static void setMainActivity(String className) {
        MainActivity = className;
    }

    public static void setLoginActivity(String className) {
        loginActivity = className;
    }

    /** 解析 url 参数：type、content、content_default 以及 content 中的 json 字段 **/
    public static MapBean parseParams(String url) {
        MapBean params = new MapBean();
        // Without a '?' (or with a null url) the map stays empty, so type lookups fall back to
        // their defaults.
        int q = url == null ? -1 : url.indexOf('?');
        if (q < 0) {
            return params;
        }
        for (String pair : url.substring(q + 1).split("&")) {
            int eq = pair.indexOf('=');
            // Pairs with no '=' or an empty name (eq 0) are skipped; a repeated name keeps its
            // last value.
            if (eq > 0) {
                params.put(pair.substring(0, eq), Uri.decode(pair.substring(eq + 1)));
            }
        }
        // Example: ?type=3&content=%7B%22id%22%3A%225%22%7D gives type "3", content and
        // content_default {"id":"5"}, and id "5".
        String content = params.getString("content", "");
        params.put("content_default", content);
        try {
            // JSON fields are put after the URL parameters, so a field named like a parameter (for
            // example type) replaces it; each JSON value is stored as a string via optString.
            JSONObject json = new JSONObject(content);
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                params.put(key, json.optString(key));
            }
        } catch (Exception e) {
            // content 不是 json
        }
        return params;
    }

    public static void handleScheme(String url) {
        if ("action".equals(Uri.parse(url).getHost())) {
            MapBean params = parseParams(url);
            // Listeners registered with a tag equal to the type value receive the parameter map,
            // and listeners on ACTION_QM_TO_ALL receive the raw URL for every action.
            EventBus.getDefault().post(params, params.getString("type", ""));
            EventBus.getDefault().post(url, "ACTION_QM_TO_ALL");
        } else {
            startActivityByUrl(url);
        }
    }

    public static Intent getIntentFromUrl(String url) {
        MapBean params = parseParams(url);
        // A missing type becomes "", which only finds a page if typeClassMap has an empty key.
        Intent intent = createIntentByName(typeClassMap.get(params.getString("type", "")));
        for (String key : params.keySet()) {
            intent.putExtra(key, params.getString(key));
        }
        return intent;
    }

    public static void startActivityByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        // Web links open the page mapped to type 1, with the link passed as both the content and
        // the url extras.
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            startActivity(createIntent(typeClassMap.get("1"), "type", "1", "content", url, "url", url));
        } else if ("action".equals(uri.getHost())) {
            handleScheme(url);
        } else {
            startActivity(getIntentFromUrl(url));
        }
    }

    public static Intent createIntentByName(String className) {
        Intent intent = new Intent();
        // An empty or null name leaves the component unset, which startActivity treats as no page.
        if (!TextUtils.isEmpty(className)) {
            intent.setClassName(AppEngine.getApplication(), className);
        }
        return intent;
    }

    public static Intent createIntent(String className, String... keyValues) {
        Intent intent = createIntentByName(className);
        // Arguments are read as key, value pairs; an odd trailing key has no value and is dropped.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            intent.putExtra(keyValues[i], keyValues[i + 1]);
        }
        return intent;
    }

    public static void startActivity(String className) {
        startActivity(createIntentByName(className));
    }

    public static void startActivityByName(String className) {
        startActivity(className);
    }

    public static void startActivityWithParams(String className, String... keyValues) {
        startActivity(createIntent(className, keyValues));
    }

    /** 从任意线程用 Application 打开页面；需要登录的页面在未登录时打开登录页 **/
    public static void startActivity(Intent intent) {
        if (intent.getComponent() == null) {
            Logger.logError("Controller", "startActivity# no page for " + intent);
            return;
        }
        // The replacement Intent targets loginActivity and carries none of the original extras.
        if (loginActivities.contains(intent.getComponent().getClassName())
                && !UserPrefs.getInstance(AppEngine.getApplication()).isLogin()) {
            intent = createIntentByName(loginActivity);
        }
        // NEW_TASK is needed because the Application context, not an Activity, starts the page.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        AppEngine.getApplication().startActivity(intent);
    }
}
