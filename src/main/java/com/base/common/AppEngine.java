/*
 * Static holder for the process's Application and for whether exiting the app should end the
 * process; getApplication returns null until setApplication has run.
 */
package com.base.common;

import android.app.Application;

/**
 * 持有 Application
 */
public class AppEngine {

    private static Application application;
    private static boolean exitProcess = true;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** 退出应用时是否结束进程 **/
    public static boolean shouldExitProcess() {
        return exitProcess;
    }

    /** 宿主不允许结束进程时(如在测试中运行)关掉 **/
    public static void setExitProcess(boolean exit) {
        exitProcess = exit;
    }
}
