/*
 * Caches the collection policy in a private SharedPreferences file and rebuilds it on demand,
 * using defaults for any key not yet stored. getPolicy returns every value as a string, which the
 * dispatcher parses back into numbers, while the single getters read the same keys with the same
 * defaults. It also persists the current session id for SessionManager.
 */
package com.base.ib.statist;

import android.content.Context;
import android.content.SharedPreferences;

import com.base.ib.statist.bean.Policy;

/**
 * 采集策略管理类:用于缓存采集策略数据
 */
public class PolicyStore {
    private static PolicyStore instance;
    private SharedPreferences preferences;

    public PolicyStore(Context context) {
        preferences = context.getSharedPreferences("com.pelvolin.ui.statist", Context.MODE_PRIVATE);
    }

    /**
     * Not synchronized; the first caller's context decides which instance is kept, and later
     * contexts are ignored. The public constructor can still create extra instances over the same
     * file.
     */
    public static PolicyStore getInstance(Context context) {
        if (instance == null) {
            instance = new PolicyStore(context);
        }
        return instance;
    }

    public Policy getPolicy() {
        // Values must have been stored with the type read here, long for the time values and int
        // for the counts, or SharedPreferences throws ClassCastException. Time values are in
        // seconds: policy_time 60 becomes a 60000 ms scan interval in the dispatcher.
        Policy policy = new Policy();
        policy.setPolicy_type(preferences.getString("policy_type", "1"));
        policy.setPolicy_time(String.valueOf(preferences.getLong("policy_time", 60)));
        policy.setPolicy_readnums(String.valueOf(preferences.getInt("policy_readnums", 1500)));
        policy.setPolicy_dataBlock(String.valueOf(preferences.getInt("policy_dataBlock", 300)));
        policy.setPolicy_start(String.valueOf(preferences.getLong("policy_start", 60)));
        policy.setPolicy_reqTime(String.valueOf(preferences.getLong("policy_reqTime", 2)));
        policy.setPolicy_defaultTime(String.valueOf(preferences.getLong("policy_defaultTime", 10 * 60)));
        policy.setPolicy_exposure(String.valueOf(preferences.getInt("policy_exposure", 10000)));
        policy.setPolicy_exposureFre(String.valueOf(preferences.getInt("policy_exposureFre", 3)));
        policy.setPolicy_bootstrap(String.valueOf(preferences.getInt("policy_bootstrap", 1)));
        policy.setPolicy_sessionTimeOut(String.valueOf(preferences.getLong("policy_sessionTimeOut", 30)));
        policy.setHttp_method(String.valueOf(preferences.getString("http_method", "POST")));
        policy.setStatistical_url(String.valueOf(preferences.getString("statistical_url", "")));
        policy.setPolicy_exposure_gctime(String.valueOf(preferences.getInt("policy_exposure_gctime", 1440)));
        return policy;
    }

    public String getPolicy_type() {
        return preferences.getString("policy_type", "1");
    }

    public long getDefaultTime() {
        return preferences.getLong("policy_defaultTime", 10 * 60);
    }

    public int getBootstrap() {
        return preferences.getInt("policy_bootstrap", 1);
    }

    public String getHttp_method() {
        return preferences.getString("http_method", "POST");
    }

    public String getStatistical_url() {
        return preferences.getString("statistical_url", "");
    }

    public long getSessionTimeOut() {
        return preferences.getLong("policy_sessionTimeOut", 30);
    }

    public String getSessionId() {
        return preferences.getString("session_id", "");
    }

    public void setSessionId(String id) {
        // apply writes to disk asynchronously, but getSessionId sees the new value at once.
        preferences.edit().putString("session_id", id).apply();
    }

}
