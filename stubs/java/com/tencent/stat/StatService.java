/*
 * Stand-in for Tencent MTA (com.tencent.stat), which no registry serves here. Statistics are off: calls do nothing.
 */
package com.tencent.stat;

import android.content.Context;

public class StatService {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
