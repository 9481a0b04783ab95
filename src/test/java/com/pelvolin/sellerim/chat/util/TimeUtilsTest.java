/*
 * Checks that TimeUtils.formatTime labels a message by how far back its day lies: time only for
 * today, a prefixed time one and two days back, month and day for older dates this year, and the
 * full date for last year. Expected strings come from SimpleDateFormat in the default zone, as the
 * utility's output is compared against them.
 */
package com.pelvolin.sellerim.chat.util;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.Test;

public class TimeUtilsTest {

    private static String format(String pattern, long time) {
        return new SimpleDateFormat(pattern).format(time);
    }

    @Test
    public void labelsFollowTheDayOfTheMessage() {
        long now = System.currentTimeMillis();
        assertEquals(format("HH:mm", now), TimeUtils.formatTime(now));

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        long old = lastYear.getTimeInMillis();
        assertEquals(format("yyyy年MM月dd日 HH:mm", old), TimeUtils.formatTime(old));

        Calendar day = Calendar.getInstance();
        // On the first three days of a year, stepping back three days would leave the year and
        // reach the year-prefixed format, so the day-based checks run only after day 3.
        if (day.get(Calendar.DAY_OF_YEAR) > 3) {
            day.add(Calendar.DAY_OF_YEAR, -1);
            assertEquals("昨天 " + format("HH:mm", day.getTimeInMillis()), TimeUtils.formatTime(day.getTimeInMillis()));
            day.add(Calendar.DAY_OF_YEAR, -1);
            assertEquals("前天 " + format("HH:mm", day.getTimeInMillis()), TimeUtils.formatTime(day.getTimeInMillis()));
            day.add(Calendar.DAY_OF_YEAR, -1);
            assertEquals(format("MM月dd日 HH:mm", day.getTimeInMillis()), TimeUtils.formatTime(day.getTimeInMillis()));
        }
    }
}
