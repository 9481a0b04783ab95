/*
 * Finds which of the app's processes is running by matching the current pid against the
 * running-process list. getProcessType returns 0 for the process named exactly like the package, 1
 * for the ":pushservice" process, and 2 for any other name or when no name is found.
 */
package com.base.ib.utils;

import android.app.ActivityManager;
import android.content.Context;

public class ProcessUtils {
    public static int getProcessType(Context context){
        int type = 2;
        String packageName = context.getPackageName();
        String processName = getCurrentProcessName(context);
        if (processName != null) {
            if (processName.equals(packageName)) {
                type = 0;
            } else if (processName.equals(packageName + ":pushservice")) {
                type = 1;
            }
        }
        return type;
    }

    public static String getCurrentProcessName(Context context) {
        int pid = android.os.Process.myPid();
        ActivityManager manager = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
            if (process.pid == pid) {
                return process.processName;
            }
        }
        // Reached when no listed process has this pid; getProcessType maps that to 2.
        return null;
    }
}
