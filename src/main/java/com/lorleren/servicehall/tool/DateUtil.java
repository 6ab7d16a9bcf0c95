package com.lorleren.servicehall.tool;

import android.text.TextUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 日期工具
 */
public class DateUtil {

    /** yyyy-MM-dd, e.g. "2024-05-17". */
    public static final SimpleDateFormat FORMAT_DATE = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    private static final String DATE_TIME = "yyyy-MM-dd HH:mm:ss";

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    public static String formatDate(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
    }

    public static String timeToDateFormat(long time, String pattern) {
        return formatDate(new Date(time), pattern);
    }

    /** 当天的日期，如 "2024-05-17" */
    public static String getYearMonthDay(long time) {
        return timeToDateFormat(time, "yyyy-MM-dd");
    }

    /** 所在月份第一天，按 format 格式化 */
    public static String getMonthStart(SimpleDateFormat format, Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return format.format(calendar.getTime());
    }

    /** 月份数字，1 到 12 */
    public static String getMonthString(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.valueOf(calendar.get(Calendar.MONTH) + 1);
    }

    public static String getYearString(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return String.valueOf(calendar.get(Calendar.YEAR));
    }

    /**
     * 回到所在月份的第一天 0 点，so that shifting by whole months never lands on a clipped day.
     */
    public static Date initDay(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    /**
     * The date moved by amount units of the Calendar field, e.g. (date, Calendar.MONTH, -1) is one
     * month earlier.
     */
    public static Date getAnyTimeAgo(Date date, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        calendar.add(field, amount);
        return calendar.getTime();
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" (month and day may have one digit) to milliseconds; 0 when the text
     * does not parse.
     */
    public static long getDateByString(String time) {
        try {
            return new SimpleDateFormat(DATE_TIME, Locale.CHINA).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    /**
     * Reformats a server date ("yyyy-MM-dd HH:mm:ss" or "yyyy-MM-dd") with pattern; text in
     * neither form is returned as it is.
     */
    public static String getStrDate(String date, String pattern) {
        if (TextUtils.isEmpty(date)) {
            return "";
        }
        String[] forms = {DATE_TIME, "yyyy-MM-dd"};
        for (String form : forms) {
            try {
                return formatDate(new SimpleDateFormat(form, Locale.CHINA).parse(date), pattern);
            } catch (ParseException e) {
                // try the next form
            }
        }
        return date;
    }

    /** 是否今天 */
    public static boolean isTodyaTime(long time) {
        return getYearMonthDay(time).equals(getYearMonthDay(System.currentTimeMillis()));
    }

    /**
     * 发布时间距现在多久：刚刚、N分钟前、N小时前、N天前，一个月以上显示日期
     */
    public static String getAgoTime(long time) {
        long ago = System.currentTimeMillis() - time;
        if (ago < MINUTE) {
            return "刚刚";
        } else if (ago < HOUR) {
            return ago / MINUTE + "分钟前";
        } else if (ago < DAY) {
            return ago / HOUR + "小时前";
        } else if (ago < 30 * DAY) {
            return ago / DAY + "天前";
        }
        return getYearMonthDay(time);
    }

    /**
     * 倒计时：距 endTime 还剩多久，"天,时,分,秒"，如 "0,05,09,30"；到期后为 "已过期"
     */
    public static String getTimeBetween(long endTime) {
        long left = endTime - System.currentTimeMillis();
        if (left <= 0) {
            return "已过期";
        }
        return left / DAY + "," + twoDigits(left % DAY / HOUR) + "," + twoDigits(left % HOUR / MINUTE)
                + "," + twoDigits(left % MINUTE / 1000);
    }

    /**
     * 有效期剩余时间：从 startTime 到 endTime，如 "2天05小时09分30秒"；不足一天时不显示天。
     * endTime at or before startTime gives "已过期".
     */
    public static String getTimeBetween(long startTime, long endTime) {
        long left = endTime - startTime;
        if (left <= 0) {
            return "已过期";
        }
        String text = twoDigits(left % DAY / HOUR) + "小时" + twoDigits(left % HOUR / MINUTE) + "分"
                + twoDigits(left % MINUTE / 1000) + "秒";
        return left >= DAY ? left / DAY + "天" + text : text;
    }

    private static String twoDigits(long value) {
        return value < 10 ? "0" + value : String.valueOf(value);
    }
}
