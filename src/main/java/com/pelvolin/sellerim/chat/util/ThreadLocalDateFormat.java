/*
 * Gives each thread its own SimpleDateFormat with pattern yyyy-MM-dd HH:mm:ss, created on that
 * thread's first get.
 */
package com.pelvolin.sellerim.chat.util;

import java.text.SimpleDateFormat;

final class ThreadLocalDateFormat extends ThreadLocal<SimpleDateFormat> {

    @Override
    protected SimpleDateFormat initialValue() {
        return createDateFormat();
    }

    protected SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    }
}
