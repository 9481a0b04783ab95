/*
 * Builds start, page and click records as string maps and posts them to StatistDispatcher as
 * message 100 with type 1, 2 or 3. send writes an already-built JSON record straight to the
 * database, stamped with the current time. The first sendStart also posts message 101, which
 * starts the dispatcher's timed scan and upload.
 */
package com.base.ib.statist.sender;

import com.base.common.Preferences;
import com.base.ib.statist.StatistDispatcher;
import com.base.ib.statist.db.StatDbManager;
import com.base.ib.utils.ConfigHolder;

import java.util.HashMap;
import java.util.Map;

/**
 * 生成启动、页面、事件记录，经 StatistDispatcher 补全参数后存入数据库，由其定时上报
 */
public class StatistSender {

    /**
     * Set by the first sendStart and never cleared here, so message 101 is posted only once per
     * process; synchronized stops two concurrent first calls from both posting it.
     */
    private static boolean loading;

    /** 启动记录，并开始定时扫描上报 **/
    public static synchronized void sendStart() {
        StatistDispatcher.getInstance().postMessage(100, 1, new HashMap<String, String>());
        if (!loading) {
            loading = true;
            StatistDispatcher.getInstance().postDelayedMessage(101, 0);
        }
    }

    /** 页面记录，页面由 ConfigHolder 给出 **/
    public static void sendPage(String startTime, String endTime, String data) {
        Map<String, String> map = new HashMap<>();
        // The page fields are read when the call is made, so the record reflects whichever page
        // ConfigHolder holds at that moment.
        map.put("page", ConfigHolder.getInstance().getPrimaryValue());
        map.put("page_value", ConfigHolder.getInstance().getSecondaryValue());
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        map.put("data", data);
        StatistDispatcher.getInstance().postMessage(100, 2, map);
    }

    /** 事件记录 **/
    public static void sendClick(String eventId, String startTime, String endTime, String param, String type, String value, String data) {
        Map<String, String> map = new HashMap<>();
        map.put("event_id", eventId);
        map.put("page", ConfigHolder.getInstance().getPrimaryValue());
        map.put("start_time", startTime);
        map.put("end_time", endTime);
        map.put("param", param);
        map.put("type", type);
        map.put("value", value);
        map.put("data", data);
        StatistDispatcher.getInstance().postMessage(100, 3, map);
    }

    public static void send(String json, int logType) {
        StatDbManager.getInstance().insertStatistic(System.currentTimeMillis(), logType, json);
    }

    /** 开关为整数，缺省开启，0 为关闭（与 CrashHandler 读 bi_sendcrash 一致） **/
    public static boolean isSwitchEnabled(String key) {
        // A missing key reads as 1 and any non-zero value counts as on, so only an explicit 0
        // turns the switch off.
        return Preferences.getInt(key, 1) != 0;
    }
}
