/*
 * Installs itself as the process-wide uncaught exception handler, writes each crash to a
 * "_crash.log" text file, and later turns those files back into JSON strings for upload. init must
 * run first: it stores the context that getCrashLogDir needs and keeps the previous handler for
 * delegation. On a crash, uncaughtException calls processCrash, which writes the file through
 * writeCrashLog, and then hands off to the previous handler or kills the process. readCrashLogs
 * and parseCrashFile read the same directory later and delete each crash file after parsing it.
 */
package com.base.ib.statist;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.base.common.Logger;
import com.base.common.Preferences;
import com.base.ib.statist.bean.CrashInfo;
import com.base.ib.utils.DeviceInfo;
import com.base.ib.utils.TimeUtils;
import com.base.ib.utils.CommonUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/**
 * 未捕获异常处理类。 负责在应用发生未捕获异常时执行自定义的code、通常用于收集错误信息然后写入本地存储
 *
 **/
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    /**
     * 默认异常处理器Thread. UncaughtExceptionHandler
     */
    private Thread.UncaughtExceptionHandler defaultHandler;
    /**
     * Application context given to init and null until then; a crash before init fails inside
     * writeCrashLog and is only logged there.
     */
    private Context mContext;
    private static CrashHandler instance;

    private CrashHandler() {
    }


    /**
     * While false, each recorded crash also posts the "clean_nuwa_patch" event;
     * setPatchCleaned(true) suppresses that post.
     */
    private boolean patchCleaned = false;

    public void setPatchCleaned(boolean patchCleaned) {
        this.patchCleaned = patchCleaned;
    }

    /**
     * 获取单例对象
     */
    public static CrashHandler getInstance() {
        if (instance == null) {
            synchronized (CrashHandler.class) {
                if (instance == null) {
                    instance = new CrashHandler();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化 在应用启动的时候去初始化即可
     */
    public void init(Context context) {
        Logger.logInfo("CrashHandler", "CrashHandler init!");
        this.mContext = context;
        // 获取默认异常处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置我们的自定义异常处理器为默认异常处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    /**
     * 当发生未捕获异常的时候会执行该方法 若不需要对异常进行处理，则使用系统默认的异常处理器处理即可
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // 处理异常 或者选择交给系统默认的异常处理器去处理
        if (!processCrash(ex) && defaultHandler != null) {
            // processCrash always returns false, so this branch runs whenever a previous handler
            // existed; exitProcess is reached only when there was none.
            Logger.logInfo("CrashHandler", "uncaughtException Default!");
            defaultHandler.uncaughtException(thread, ex);
        } else {
            Logger.logInfo("CrashHandler", "uncaughtException MySelf!");
            exitProcess();
        }
    }

    /**
     * 自定义crash处理过程
     */
    private boolean processCrash(Throwable ex) {
        if (null != ex) {
            // Crash logging is skipped only when the "bi_sendcrash" preference is 0 and debug
            // logging is off; the default of 1 keeps logging on.
            if (Preferences.getInt("bi_sendcrash", 1) == 0 && !Logger.debugEnabled) {
                Logger.logInfo("CrashHandler", "no store crash log!");
            } else {
                //清除修复包
                if (!patchCleaned) {
                    // Posted with an empty string payload, before the log file is written.
                    EventBus.getDefault().post("", "clean_nuwa_patch");
                }
                writeCrashLog(ex);
            }
        }
        return false;
    }

    /**
     * 退出程序
     */
    private void exitProcess() {
        try {
            // Waits 3 seconds before killing the process; an interrupt just ends the wait early.
            Thread.sleep(3000);
        } catch (InterruptedException e) {
        }

        // killProcess normally ends the process here; System.exit(10) follows as a second way out.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(10);
    }

    private void writeCrashLog(Throwable ex) {
        try {
            File rootDir = getCrashLogDir();
            // The file name is the formatted local time plus "_crash.log", and readCrashLogs picks
            // files by that suffix alone; two crashes that format to the same time write to the
            // same file, and the later one replaces it.
            File targetFile = new File(rootDir, TimeUtils.formatDateTime(System.currentTimeMillis()) + "_crash.log");
            PrintStream errStream = new PrintStream(targetFile);
            // Each header line is "key::value" so parseCrashFile can split it back; the stack
            // trace lines that follow carry no key.
            errStream.append("crashTime::" + TimeUtils.getServerTimeString() + "\n");
            errStream.append("crashOSversion::" + DeviceInfo.getInstance().getOsVersion() + "\n");
            errStream.append("crashVersion::" + CommonUtils.getVersionName() + "\n");
            errStream.append("crashName::" + ex.toString() + "\n");
            ex.printStackTrace(errStream);
        } catch (Exception e) {
            Logger.logError("CrashHandler", "an error occured while writing file ...", e);
        }
    }

    /**
     * 选取crash文件存取目录,如果SDcard已存在则直接使用    
     */
    private File getCrashLogDir() {
        File dir = null;
        // Prefers a CrashLog folder under external files when storage is mounted, and falls back
        // to the internal cache when it is not or the folder cannot be made. Writer and reader
        // both call this, so they look in the same place as long as the storage state does not
        // change.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            dir = getExternalCacheDir();
        }

        if (dir == null) {
            dir = mContext.getCacheDir();
        }

        return dir;
    }

    private File getExternalCacheDir() {
        File dataDir = new File(mContext.getExternalFilesDir(null), "CrashLog");
        if (!dataDir.exists()) {
            if (!dataDir.mkdirs()) {
                Logger.logInfo("CrashHandler", "Unable to create directory");
                return null;
            }
            try {
                // The .nomedia marker is created only when the folder is first made; a failure to
                // create it is ignored.
                new File(dataDir, ".nomedia").createNewFile();
            } catch (IOException e) {

            }
        }
        return dataDir;
    }

    /**
     * 读取日志目录，并拼装成json返回
     */
    public ArrayList<String> readCrashLogs(int num) {
        // When debug logging is on, returns an empty list and leaves the files in place.
        ArrayList<String> jsons = new ArrayList<String>();
        if (Logger.debugEnabled) {
            return jsons;
        }
        try {
            File rootDir = getCrashLogDir();
            if (rootDir.isDirectory()) {
                File[] files = rootDir.listFiles();
                if (files != null && files.length > 0) {
                    int limit = num;
                    // num of -1 means all entries. num caps how many directory entries are looked
                    // at, not how many crash files are found: num 5 with 3 entries gives a limit
                    // of 3, and non-crash entries still count toward the cap.
                    if (num == -1 || num > files.length) {
                        limit = files.length;
                    }
                    for (int i = 0; i < limit; i++) {
                        File f = files[i];
                        Logger.logDebug("CrashHandler", "read file -->>" + f.getName());
                        if (f.isFile() && f.getName().endsWith("_crash.log")) {
                            JSONObject jsonObject = parseCrashFile(files[i]);
                            // Only entries whose JSON has a non-empty crash_name are returned, but
                            // the file is deleted either way, so files without a crash name are
                            // dropped.
                            if (!TextUtils.isEmpty(jsonObject.optString("crash_name"))) {
                                jsons.add(jsonObject.toString());
                            }
                            boolean del = f.delete();
                            Logger.logDebug("CrashHandler", "delete file -->>" + del);
                        }
                    }
                }
            }
        } catch (Exception e) {

            Logger.logError("CrashHandler", "an error occured while reading file ...", e);
        }

        return jsons;
    }

    /**
     * 解析相应的crash文件,返回json
     */
    public JSONObject parseCrashFile(File file) throws JSONException {
        StringBuilder builder = new StringBuilder();
        CrashInfo crashInfo = new CrashInfo();
        BufferedReader bufferReader = null;
        try {
            bufferReader = new BufferedReader(new FileReader(file));
            String line = null;
            while ((line = bufferReader.readLine()) != null) {
                // A line with a known key before "::" fills that CrashInfo field. Other lines with
                // "::" keep only the text between the first and second "::". Lines without "::",
                // such as most stack frames, are kept whole. Kept text is joined with trailing
                // commas, so two frames give "at A.a(A.java:1),at B.b(B.java:2),".
                String[] vals = line.split("::");
                if (vals.length > 1) {
                    if ("crashTime".equals(vals[0])) {
                        crashInfo.setTime(vals[1]);
                    } else if ("crashOSversion".equals(vals[0])) {
                        crashInfo.setOsversion(vals[1]);
                    } else if ("crashVersion".equals(vals[0])) {
                        crashInfo.setVersion(vals[1]);
                    } else if ("crashName".equals(vals[0])) {
                        crashInfo.setExceptionName(vals[1]);
                    } else {
                        builder.append(vals[1]).append(",");
                    }
                } else {
                    builder.append(line).append(",");
                }
            }
            crashInfo.setExceptionInfo(builder.toString());
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (bufferReader != null) {
                try {
                    bufferReader.close();
                } catch (IOException e) {
                }
            }
        }

        return crashInfo.json();
    }

}
