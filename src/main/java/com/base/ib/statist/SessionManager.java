/*
 * Builds, stores and checks the statistics session id and a device-style id. getSessionId reads
 * the id kept by PolicyStore and calls createSession only when none is stored. checkSession
 * compares the time elapsed since markSessionStart with the policy timeouts to decide whether to
 * start a new session through Statist and whether to request a config sync. It never moves the
 * start time itself, so markSessionStart must be called to do that.
 */
package com.base.ib.statist;

import android.content.Context;
import android.os.SystemClock;
import android.text.TextUtils;

import com.base.common.AppEngine;
import com.base.common.Logger;
import com.base.common.MapBean;
import com.base.ib.utils.ConfigHolder;
import com.base.ib.utils.ConfigPrefs;
import com.base.ib.utils.DeviceInfo;
import com.base.ib.utils.PelvolinJni;
import com.base.ib.utils.TimeUtils;
import com.base.ib.utils.CommonUtils;

import org.simple.eventbus.EventBus;

/**
 * 统计SessionId的管理工具类
 *
 */
public class SessionManager {
    public static final String TAG = SessionManager.class.getSimpleName();
    private static SessionManager instance;
    /**
     * Static and shared; 0 means no start has been marked yet. It is based on elapsedRealtime, so
     * wall-clock changes do not affect it.
     */
    public static long sessionStartTime = 0;
    private Context mContext;
    private boolean inSessionCheck;

    // 生成签名(md5+secret_key)
    public String signString(String str) {
        // Appends the key from PelvolinJni to the input before hashing.
        return CommonUtils.md5(str + PelvolinJni.statisticalKey());
    }

    public static SessionManager getInstance() {
        if (instance == null) {
            instance = new SessionManager();
        }
        return instance;
    }

    public SessionManager() {
        mContext = AppEngine.getApplication();
        inSessionCheck = false;
    }

    /**
     * 根据tickets、productId、当前时间生成sessionId并保存到本地
     */
    public String createSession() {
        String ticks = ConfigPrefs.getInstance(mContext).getAppTicks();
        String session_id = "";
        if (!TextUtils.isEmpty(ticks)) {
            session_id = ticks + "_" + CommonUtils.getProductId() + "_" + TimeUtils.getServerTimeString();
        } else {
            // Without ticks the id begins with 0, as in "0_<productId>_<server time>".
            session_id = 0 + "_" + CommonUtils.getProductId() + "_" + TimeUtils.getServerTimeString();
        }
        PolicyStore.getInstance(mContext).setSessionId(session_id);
        Logger.logInfo("", "Start new session: " + session_id);
        return session_id;
    }

    /**
     * 获取sessionId，为空时生成新的sessionId
     */
    public String getSessionId() {

        String session = PolicyStore.getInstance(mContext).getSessionId();

        if (TextUtils.isEmpty(session)) {
            session = createSession();
        }

        return session;
    }


    public void markSessionStart() {
        sessionStartTime = SystemClock.elapsedRealtime();
    }

    /**
     * 检查是否超过超时时间，如果超过则认为新的session开始
     */
    public void checkSession() {

        // Timeouts are stored in seconds and compared in milliseconds. With the default of 30, a
        // start of 100000 and a current time of 140000 give a differ of 40000 ms, which exceeds
        // 30000 and starts a new session.
        long differ = SystemClock.elapsedRealtime() - sessionStartTime;
        long configTime = PolicyStore.getInstance(mContext).getDefaultTime();

        long sessionTimeOut = PolicyStore.getInstance(mContext).getSessionTimeOut();

        // Guards against re-entry while a check is running, for instance if startSession leads
        // back here on the same thread.
        if (!inSessionCheck) {
            inSessionCheck = true;
            if (differ > sessionTimeOut * 1000) {
                // When no start was marked, differ is the whole time since boot, so the first
                // check normally starts a session without clearing the source.
                if (sessionStartTime != 0) {
                    Logger.logInfo(TAG, "Reset session start!");
                    ConfigHolder.getInstance().setSource("");
                } else {
                    Logger.logInfo(TAG, "First session start!");
                }

                Statist.startSession();
            }

            //每隔默认时长去请求一次
            if (sessionStartTime != 0 && differ > configTime * 1000) {
                EventBus.getDefault().post(new MapBean(), "config_sync");
            }
        }
        inSessionCheck = false;
    }

    /**
     * 从缓存里面获取jpid，为空或无效时改用设备号并缓存
     */
    public String getJpid() {
        String id = ConfigPrefs.getInstance(AppEngine.getApplication()).getJpid();
        // Falls back to the device id when the cached value is empty, "0" or the fixed id listed
        // here, and caches it so later calls skip the lookup.
        if (TextUtils.isEmpty(id) || "0".equals(id) || "00000000-0000-0030-9c1c-963000000030".equals(id)) {
            id = DeviceInfo.getInstance().getDeviceId();
            ConfigPrefs.getInstance(AppEngine.getApplication()).setJpid(id);
        }
        return id;
    }

    public String getCachedDeviceId() {
        // Unlike getJpid, applies no fallback and may return an empty or placeholder value.
        String id = ConfigPrefs.getInstance(AppEngine.getApplication()).getJpid();
        return id;
    }
}
