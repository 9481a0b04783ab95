package com.base.common;

public class LogUtils {
    public static void d(String tag, String msg) {
        Logger.logDebug(tag, msg);
    }
}
