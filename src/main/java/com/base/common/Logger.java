package com.base.common;

import android.text.TextUtils;

import com.elvishew.xlog.d.a.a.c;
import com.elvishew.xlog.d.a.b.b;

public class Logger {
    
    public static String TAG = "JPLog";
    public static boolean debugEnabled = false;

    public static void init(boolean debug,b formatter,com.elvishew.xlog.a.b p,String logPath){

        try {
            if (debug) {
                com.elvishew.xlog.e.b(new com.elvishew.xlog.a_2.a().la().kX().lc());
            } else {

                com.elvishew.xlog.d.a.a_2 fileLogger = new com.elvishew.xlog.d.a.a_2.a(logPath)
                        .a(formatter)
                        .a(new c())
                        .a(p)
                        .lu();

                com.elvishew.xlog.e.a(new com.elvishew.xlog.a_2.a().bt(6).kZ().lc(),fileLogger);
            }

            logForce(TAG,"XLog init");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public static void logInfo(String debugTag, String log) {
        if(debugEnabled) {
            com.elvishew.xlog.e.by(TextUtils.isEmpty(debugTag)? TAG : debugTag).i(log);
        }
    }
    public static void logError(String debugTag, String errMsg) {
        if(debugEnabled) {
            com.elvishew.xlog.e.by(TextUtils.isEmpty(debugTag)? TAG : debugTag).e(errMsg);
        }else {
            logForce(debugTag, errMsg);
        }
    }
    public static void logWarn(String debugTag, String log) {
        if(debugEnabled) {
            com.elvishew.xlog.e.by(TextUtils.isEmpty(debugTag)? TAG : debugTag).bx(log);
        }
    }
    
    public static void logError(String debugTag, String log, Throwable throwable) {
        if(debugEnabled) {
            com.elvishew.xlog.e.by(TextUtils.isEmpty(debugTag)? TAG : debugTag).b(log, throwable);
        }
    }
    
    public static void logDebug(String debugTag, String log) {
        if(debugEnabled) {
            com.elvishew.xlog.e.by(TextUtils.isEmpty(debugTag)? TAG : debugTag).d(log);
        }
    }
    public static void logForce(String debugTag, String log){
        com.elvishew.xlog.e.by(TextUtils.isEmpty(debugTag)? TAG : debugTag).e(log);
    }

}
