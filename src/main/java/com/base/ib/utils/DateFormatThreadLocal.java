/*
 * Gives each thread its own "yyyy-MM-dd HH:mm:ss" SimpleDateFormat, because one instance must not
 * be shared across threads.
 */
package com.base.ib.utils;

import java.text.SimpleDateFormat;

/**
 * Description: 线程安全的时间格式化类
 */

final class DateFormatThreadLocal extends ThreadLocal<SimpleDateFormat> {

  @Override protected SimpleDateFormat initialValue() {
    return createFormat();
  }

  protected SimpleDateFormat createFormat() {
    return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
  }

}
