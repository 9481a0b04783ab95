package com.pelvolin.sellerim.chat.util;

import com.base.common.Logger;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtils {

    private static ThreadLocal<SimpleDateFormat> dateFormat = new ThreadLocalDateFormat();

    public static String formatTime(long time){
        String timeStr = formatFullTime(time);
        int diffDay =0;
        String result = "";
        try {
            diffDay = getDiffDay(timeStr);
            if(diffDay >= 0){
                result = formatHourMinute(time);
            }else if(diffDay == -1){
                result = "昨天 "+formatHourMinute(time);
            }else if(diffDay == -2){
                result = "前天 "+formatHourMinute(time);
            }else if(diffDay == -365){
                result = formatYearMonthDay(time);
            }else{
                result = formatMonthDay(time);
            }
        } catch (ParseException e) {
        }
        return result;
    }

    private static int getDiffDay(String time) throws ParseException {
        Calendar now= Calendar.getInstance();
        now.setTime(new Date(System.currentTimeMillis()));

        Calendar end= Calendar.getInstance();
        end.setTime(dateFormat.get().parse(time));

        Logger.logInfo("", "getDiffDay# year="+end.get(Calendar.YEAR)+", nowyear="+now.get(Calendar.YEAR));
        int diffDay = 0;
        if(end.get(Calendar.YEAR) == now.get(Calendar.YEAR)){
            diffDay = end.get(Calendar.DAY_OF_YEAR)-now.get(Calendar.DAY_OF_YEAR);
            Logger.logInfo("", "getDiffDay# diffDay="+diffDay);
        }else if(end.get(Calendar.YEAR) < now.get(Calendar.YEAR)){
            diffDay = -365;
            int lastYearDiff = end.get(Calendar.DAY_OF_YEAR) - end.getActualMaximum(Calendar.DAY_OF_YEAR) - now.get(Calendar.DAY_OF_YEAR);
            if (end.get(Calendar.YEAR) == now.get(Calendar.YEAR) - 1 && lastYearDiff >= -2) {
                diffDay = lastYearDiff;
            }
        }else{
            diffDay = 0;
        }

        return diffDay;
    }

    private static String formatFullTime(long time){
        Date date = new Date(time);
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }

    private static String formatHourMinute(long time){
        Date date = new Date(time);
        DateFormat format = new SimpleDateFormat("HH:mm");
        return format.format(date);
    }

    private static String formatYearMonthDay(long time){
        Date date = new Date(time);
        DateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
        return format.format(date);
    }

    private static String formatMonthDay(long time){
        Date date = new Date(time);
        DateFormat format = new SimpleDateFormat("MM月dd日 HH:mm");
        return format.format(date);
    }
}
