/*
 * Wraps one preferences file of app configuration values behind a lazily created shared instance.
 * Each getter returns a fixed default when its key is absent: 0, 0L, "", null or false. Only jpid
 * has a setter here.
 */
package com.base.ib.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class ConfigPrefs {

    private SharedPreferences prefs;

    private static ConfigPrefs instance;
    /**
     * Only the context passed on the first call is used; contexts passed later are ignored.
     */
    public static ConfigPrefs getInstance(Context context){
        if(instance == null){
            instance = new ConfigPrefs(context);
        }
        return instance;
    }

    public ConfigPrefs(Context context){
        // Uses the application context, so the shared instance does not hold onto whatever context
        // the first caller passed in.
        prefs = context.getApplicationContext().getSharedPreferences("com.pelvolin.lib.config", Context.MODE_PRIVATE);
    }

    public int getAppPlatform(){
        return prefs.getInt("app_platform", 0);
    }

    public long getDeltaTime(){
        return prefs.getLong("deltatime", 0L);
    }

    public String getJpid(){
        return prefs.getString("jpid", "");
    }

    public void setJpid(String jpid){
        // apply writes to disk asynchronously, but getJpid sees the new value immediately.
        prefs.edit().putString("jpid", jpid).apply();
    }

    public String getAppTicks(){
        // Unlike getJpid, a missing value here comes back as null, not "".
        return prefs.getString("appticks", null);
    }

    public int getMaaOrHttpDns() {
        return prefs.getInt("maaorhttpdns", 0);
    }

    public int getWebviewProxy() {
        return prefs.getInt("webviewproxy", 0);
    }

    public boolean isOfficialVersion() {
        return prefs.getBoolean("official_version", false);
    }
}
