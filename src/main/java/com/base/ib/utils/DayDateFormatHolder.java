/*
 * Gives each thread its own day-precision SimpleDateFormat, created on that thread's first get.
 * SimpleDateFormat is not thread-safe, so LogFileNameGenerator can name files from any thread
 * without sharing one instance.
 */
package com.base.ib.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;

class DayDateFormatHolder extends ThreadLocal<SimpleDateFormat> {
    final LogFileNameGenerator owner;

    DayDateFormatHolder(LogFileNameGenerator logFileNameGenerator) {
        this.owner = logFileNameGenerator;
    }

    @Override
    protected SimpleDateFormat initialValue() {
        return createDateFormat();
    }

    protected SimpleDateFormat createDateFormat() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US);
    }
}
