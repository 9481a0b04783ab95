/*
 * Gives each thread its own millisecond-precision SimpleDateFormat, created on that thread's first
 * get. SimpleDateFormat is not thread-safe, so LogFormatter can format from any thread without
 * sharing one instance.
 */
package com.base.ib.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

class DateTimeFormatHolder extends ThreadLocal<SimpleDateFormat> {
    final LogFormatter owner;

    DateTimeFormatHolder(LogFormatter logFormatter) {
        this.owner = logFormatter;
    }

    @Override
    protected SimpleDateFormat initialValue() {
        return createDateFormat();
    }

    protected SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
    }
}
