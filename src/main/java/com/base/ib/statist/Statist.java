/*
 * Static entry points for recording sessions, pages and events. Each call does nothing while
 * enable is false and otherwise hands off to StatistSender. Events without data go through
 * logEventWithData with an empty data string, and each event is recorded with the same start and
 * end time and type "1".
 */
package com.base.ib.statist;

import android.text.TextUtils;

import com.base.ib.statist.sender.StatistSender;
import com.base.ib.utils.TimeUtils;

/**
 * 统计接口类
 */
public class Statist {

    /**
     * Public and mutable; disable sets it to false, and nothing in this class sets it back.
     */
    public static boolean enable = true;

    public static void disable() {
        enable = false;
    }

    public static void startSession() {
        if (enable) StatistSender.sendStart();
    }

    //记录页面
    public static void logPage(String startTime, String endTime) {
        if (enable) Statist.logPageWithData(startTime, endTime, "");
    }

    public static void logPageWithData(String startTime, String endTime, String data) {
        if (enable) StatistSender.sendPage(startTime, endTime, data);
    }


    //记录事件有无data(无data事件与页面一致)
    public static void logEvent(String eventId, String params) {
        if (enable) Statist.logEventWithData(eventId, params, "");
    }

    public static void logEventWithData(String eventId, String params, String data) {
        if (enable) {
            String time = Statist.getTime();
            Statist.logRecord(eventId, time, time, params, "1", "", data);
        }
    }

    public static void logRecord(String eventId, String startTime, String endTime, String param, String type, String value, String data) {
        // Records with a null or empty eventId are dropped.
        if (enable && !TextUtils.isEmpty(eventId))
            StatistSender.sendClick(eventId, startTime, endTime, param, type, value, data);
    }

    public static String getTime() {
        return TimeUtils.getServerTimeString();
    }
}
