package com.base.common;

import android.app.Application;

/**
 * 持有 Application
 */
public class AppEngine {

    private static Application application;

    public static void setApplication(Application app) {
        application = app;
    }

    public static Application getApplication() {
        return application;
    }

    /** 退出应用时是否结束进程 **/
    public static boolean shouldExitProcess() {
        return true;
    }
}
