/*
 * Stand-in for the StatSdkAgent statistics SDK, which no registry serves here. Statistics are off: calls do nothing.
 */
package com.stat.agent;

import android.content.Context;

public class StatSdkAgent {
    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }

    public static void onEvent(Context context, String event) {
    }
}
