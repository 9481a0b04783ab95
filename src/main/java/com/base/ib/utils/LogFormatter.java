/*
 * Turns each log call into one pipe-separated line: local time, cached device id, user id, short
 * level name, tag and message. The time is read when flatten runs, not taken from the log event.
 */
package com.base.ib.utils;

import com.base.common.AppEngine;
import com.base.ib.statist.SessionManager;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.flattener.Flattener;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LogFormatter implements Flattener {

    ThreadLocal<SimpleDateFormat> dateFormat = new DateTimeFormatHolder(this);

    public LogFormatter() {
    }

    public String getCurrentTime() {
        SimpleDateFormat df = dateFormat.get();
        // Set on every call because the per-thread format is reused, so a change to the default
        // zone takes effect.
        df.setTimeZone(TimeZone.getDefault());
        return df.format(new Date(System.currentTimeMillis()));
    }

    @Override
    public CharSequence flatten(int logLevel, String tag, String msg) {
        return getCurrentTime() +"|"
                + SessionManager.getInstance().getCachedDeviceId() +"|"
                + UserPrefs.getInstance(AppEngine.getApplication()).getUid() +"|"
                + LogLevel.getShortLevelName(logLevel)+"|"
                +tag+"|"+ msg;
    }
}
