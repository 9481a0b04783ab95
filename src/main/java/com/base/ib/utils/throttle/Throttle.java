/*
 * Reports whether a call comes within a given number of milliseconds of the previous one, using
 * one timestamp shared by every caller in the process.
 */
package com.base.ib.utils.throttle;

/**
 * 节流器
 */
public class Throttle {

    private static long lastCallTime;

    /**
     *
     * @param time 单位毫秒ms
     * @return 距上次调用不足 time 时返回 true
     */
    public static boolean checkThrottle(final long time) {

        long currentTime = System.currentTimeMillis();
        boolean result = false;

        if (currentTime - lastCallTime < time) {
            result = true;
        }

        // The timestamp updates even when the call is throttled. With an 800ms window, taps every
        // 500ms stay blocked after the first.
        lastCallTime = System.currentTimeMillis();

        return result;
    }

}
