/*
 * Names log files by the local calendar day of each record's timestamp, as "yyyy-MM-dd.log".
 */
package com.base.ib.utils;

import com.elvishew.xlog.printer.file.naming.FileNameGenerator;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public class LogFileNameGenerator implements FileNameGenerator {

    ThreadLocal<SimpleDateFormat> dateFormat = new DayDateFormatHolder(this);

    @Override
    public boolean isFileNameChangeable() {
        // Returning true lets the logging library recompute the name per record instead of fixing
        // it once, so a new file starts when the day changes.
        return true;
    }

    @Override
    public String generateFileName(int logLevel, long timestamp) {
        SimpleDateFormat df = dateFormat.get();
        // Set on every call because the per-thread format is reused, so a change to the default
        // zone takes effect.
        df.setTimeZone(TimeZone.getDefault());
        return df.format(new Date(timestamp))+".log";
    }
}
