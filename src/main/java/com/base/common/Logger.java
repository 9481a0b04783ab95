/*
 * Routes logging through XLog. init sets XLog up for console output in debug mode, or for
 * error-only file output at logPath otherwise. The level methods then log only when debugEnabled
 * is set, using the default tag for empty tags. Errors with a throwable, and logForce calls, are
 * written at any setting.
 */
package com.base.common;

import android.text.TextUtils;

import com.elvishew.xlog.LogConfiguration;
import com.elvishew.xlog.LogLevel;
import com.elvishew.xlog.XLog;
import com.elvishew.xlog.flattener.Flattener;
import com.elvishew.xlog.printer.file.FilePrinter;
import com.elvishew.xlog.printer.file.backup.NeverBackupStrategy;
import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

public class Logger {
    
    public static String TAG = "JPLog";
    /**
     * Independent of init's debug argument; while false, info, warn and debug calls print nothing.
     */
    public static boolean debugEnabled = false;

    public static void init(boolean debug,FileNameGenerator fileNameGenerator,Flattener flattener,String logPath){

        try {
            if (debug) {
                // Console mode with thread info and a two-level stack trace on each entry.
                XLog.init(new LogConfiguration.Builder().t().st(2).build());
            } else {

                FilePrinter fileLogger = new FilePrinter.Builder(logPath)
                        .fileNameGenerator(fileNameGenerator)
                        .backupStrategy(new NeverBackupStrategy())
                        .logFlattener(flattener)
                        .build();

                // File mode keeps only ERROR entries, without stack traces, and never backs files
                // up.
                XLog.init(new LogConfiguration.Builder().logLevel(LogLevel.ERROR).nst().build(),fileLogger);
            }

            // Logged at error level, so it still passes the file mode's ERROR filter.
            logForce(TAG,"XLog init");
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    
    public static void logInfo(String debugTag, String log) {
        if(debugEnabled) {
            XLog.tag(TextUtils.isEmpty(debugTag)? TAG : debugTag).i(log);
        }
    }
    public static void logError(String debugTag, String errMsg) {
        if(debugEnabled) {
            XLog.tag(TextUtils.isEmpty(debugTag)? TAG : debugTag).e(errMsg);
        }else {
            // With debugging off, errors still go out through logForce, so they reach the file
            // printer.
            logForce(debugTag, errMsg);
        }
    }
    public static void logWarn(String debugTag, String log) {
        if(debugEnabled) {
            XLog.tag(TextUtils.isEmpty(debugTag)? TAG : debugTag).w(log);
        }
    }
    
    public static void logError(String debugTag, String log, Throwable throwable) {
        XLog.tag(TextUtils.isEmpty(debugTag)? TAG : debugTag).e(log, throwable);
    }
    
    public static void logDebug(String debugTag, String log) {
        if(debugEnabled) {
            XLog.tag(TextUtils.isEmpty(debugTag)? TAG : debugTag).d(log);
        }
    }
    public static void logForce(String debugTag, String log){
        XLog.tag(TextUtils.isEmpty(debugTag)? TAG : debugTag).e(log);
    }

}
