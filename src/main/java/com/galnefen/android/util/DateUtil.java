package com.galnefen.android.util;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date and duration formatting. Server times are strings in yyyyMMddHHmmss; parse failures give
 * null / 0 / "" rather than throwing.
 */
public class DateUtil {

    private static final String SERVER_FORMAT = "yyyyMMddHHmmss";

    public static long getCurrentTimeLong() {
        return System.currentTimeMillis();
    }

    public static String getCurrentTimeSpecifyFormat(String format) {
        return formatMs2String(System.currentTimeMillis(), format);
    }

    public static String formatMs2String(long ms, String format) {
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(ms));
    }

    public static String getDateTimeByFormatAndMs(long ms, String format) {
        return formatMs2String(ms, format);
    }

    public static String formatDate2String(Date date, String format) {
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(format, Locale.getDefault()).format(date);
    }

    /**
     * Null for empty or unparsable text.
     */
    public static Date formatString2Date(String dateStr, String format) {
        if (TextUtils.isEmpty(dateStr) || TextUtils.isEmpty(format)) {
            return null;
        }
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format, Locale.getDefault());
            sdf.setLenient(false);
            return sdf.parse(dateStr);
        } catch (ParseException e) {
            KLog.e("formatString2Date: " + dateStr + " / " + format);
            return null;
        }
    }

    /**
     * Milliseconds of the parsed time, 0 when it cannot be parsed.
     */
    public static long formatString2Long(String dateStr, String format) {
        Date date = formatString2Date(dateStr, format);
        return date == null ? 0L : date.getTime();
    }

    /**
     * Re-formats a date string; "" when it cannot be parsed.
     */
    public static String getNewFormatDateString(String dateStr, String oldFormat, String newFormat) {
        Date date = formatString2Date(dateStr, oldFormat);
        return date == null ? "" : formatDate2String(date, newFormat);
    }

    /**
     * Seconds from time1 to time2 (negative when time2 is earlier); 0 if either cannot be parsed.
     */
    public static int getDiffSecTime(String time1, String format1, String time2, String format2) {
        Date d1 = formatString2Date(time1, format1);
        Date d2 = formatString2Date(time2, format2);
        if (d1 == null || d2 == null) {
            return 0;
        }
        return (int) ((d2.getTime() - d1.getTime()) / 1000);
    }

    /**
     * True when date1 is later than date2; false also when either cannot be parsed.
     */
    public static boolean compareDate(String format, String date1, String date2) {
        Date d1 = formatString2Date(date1, format);
        Date d2 = formatString2Date(date2, format);
        if (d1 == null || d2 == null) {
            return false;
        }
        return d1.getTime() > d2.getTime();
    }

    /**
     * Calendar days from startDate to endDate (by date, not by 24-hour spans).
     */
    public static int realDateIntervalDay(Date startDate, Date endDate) {
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        clearTime(start);
        clearTime(end);
        // Rounded so that a daylight-saving day of 23 or 25 hours still counts as one day.
        long days = Math.round((end.getTimeInMillis() - start.getTimeInMillis()) / (24d * 3600 * 1000));
        return (int) days;
    }

    private static void clearTime(Calendar c) {
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
    }

    /**
     * Duration as mm:ss, or HH:mm:ss from one hour on or when showHour is set; negatives count as 0.
     */
    public static String formatSec2HHMMSS(long sec, boolean showHour) {
        if (sec < 0) {
            sec = 0;
        }
        long hour = sec / 3600;
        long minute = sec % 3600 / 60;
        long second = sec % 60;
        if (showHour || hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, minute, second);
        }
        return String.format(Locale.getDefault(), "%02d:%02d", minute, second);
    }

    /**
     * Countdown parts {days, HH, mm, ss}: days unpadded, the others two digits.
     */
    public static String[] formatSec2DDHHMMSS(int sec) {
        if (sec < 0) {
            sec = 0;
        }
        int day = sec / 86400;
        int hour = sec % 86400 / 3600;
        int minute = sec % 3600 / 60;
        int second = sec % 60;
        return new String[]{String.valueOf(day),
                String.format(Locale.getDefault(), "%02d", hour),
                String.format(Locale.getDefault(), "%02d", minute),
                String.format(Locale.getDefault(), "%02d", second)};
    }

    /**
     * Display text for a yyyyMMddHHmmss time: 刚刚, N分钟前, N小时前 (within today), 昨天 HH:mm,
     * MM-dd HH:mm this year, yyyy-MM-dd otherwise; future times show MM-dd HH:mm. "" when unparsable.
     */
    public static String getComDateTimeStr(String dateStr) {
        Date date = formatString2Date(dateStr, SERVER_FORMAT);
        if (date == null) {
            return "";
        }
        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        Calendar nowCal = Calendar.getInstance();
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        if (diff < 0) {
            return formatDate2String(date, nowCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR) ? "MM-dd HH:mm" : "yyyy-MM-dd HH:mm");
        }
        int days = realDateIntervalDay(date, new Date(now));
        if (diff < 60 * 1000L) {
            return "刚刚";
        } else if (diff < 3600 * 1000L) {
            return (diff / (60 * 1000L)) + "分钟前";
        } else if (days == 0) {
            return (diff / (3600 * 1000L)) + "小时前";
        } else if (days == 1) {
            return "昨天 " + formatDate2String(date, "HH:mm");
        } else if (nowCal.get(Calendar.YEAR) == cal.get(Calendar.YEAR)) {
            return formatDate2String(date, "MM-dd HH:mm");
        }
        return formatDate2String(date, "yyyy-MM-dd");
    }
}
