/*
 * Estimates the server clock and formats timestamps. getServerTime prefers a stored server time
 * moved forward by the elapsed realtime since it was saved; otherwise it uses the device clock
 * plus a stored delta.
 */
package com.base.ib.utils;

import android.os.SystemClock;

import com.base.common.AppEngine;
import com.base.common.Preferences;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Description: 时间工具类
 */
public class TimeUtils {

  private static ThreadLocal<SimpleDateFormat> threadLocalFormat = new DateFormatThreadLocal();

  private static SimpleDateFormat shortDateFormat = new SimpleDateFormat("yy/MM/dd");

  public static String getServerTimeString() {
    return String.valueOf(getServerTime());
  }

  public static long getServerTime() {
    long currentTime = 0;
    if (Preferences.getBoolean("sync_config_success")) {
      long serverTime = Preferences.getLong("server_current_time");
      long initTime = Preferences.getLong("system_current_time");
      // Example: a server time of 1,000,000, a stored 5,000 and a current elapsed time of 8,000
      // give 1,003,000. The stored start must come from the same elapsedRealtime clock; if the
      // difference is not positive, for instance after a reboot restarts that clock, the fallback
      // is used.
      long passTime = SystemClock.elapsedRealtime() - initTime;
      if (serverTime > 0 && passTime > 0) {
        currentTime = serverTime + passTime;
      } else {
        currentTime = ConfigPrefs.getInstance(AppEngine.getApplication()).getDeltaTime() + System.currentTimeMillis();
      }
    } else {
      currentTime = ConfigPrefs.getInstance(AppEngine.getApplication()).getDeltaTime() + System.currentTimeMillis();
    }
    return currentTime;
  }

  public static String formatDateTime(long timeMillis) {
    // A new formatter on each call lets this run on any thread.
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(timeMillis));
  }

  public static String formatTime(long timeMillis) {
    SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
    return sdf.format(new Date(timeMillis));
  }
}
