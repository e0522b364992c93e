/*
 * Turns epoch milliseconds into relative Chinese labels such as minutes, hours, days, months or
 * years ago. formatTimeAgo computes the elapsed seconds, minutes, hours and days directly. At a
 * day or more, it formats both instants with formatDate and hands the strings to getMonthGap and
 * getYearGap, which parse them back and compare only calendar fields.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * @ClassName TimeUtils.java
 * 时间显示逻辑
 */

public class TimeUtils {

    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final int[] DAY_OF_WEEK_VALUES = {7, 1, 2, 3, 4, 5, 6};
    private static SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy.M.d", Locale.CHINA);

    static long lastTime = 0;

    /**
     * Compares only the month fields: Jan 31 to Feb 1 gives 1, January of one year to January of
     * the next gives 0, and March to January gives 2. If parsing fails, the trace is printed and
     * that calendar keeps the current time.
     */
    public static int getMonthGap(String startTime, String endTime) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(startTime.toString()));
            c2.setTime(df.parse(endTime.toString()));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        int monthGap = c2.get(Calendar.MONTH) - c1.get(Calendar.MONTH);
        int month = 0;
        if (monthGap != 0) {
            return Math.abs(monthGap);
        }

        return month;
    }

    /**
     * Compares only the year fields, so Dec 31 to Jan 1 gives 1.
     */
    public static int getYearGap(String startTime, String endTime) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(startTime));
            c2.setTime(df.parse(endTime));
        } catch (ParseException ex) {
            ex.printStackTrace();
        }
        // Like getMonthGap, but on the year fields.
        int yearGap = c2.get(Calendar.YEAR) - c1.get(Calendar.YEAR);
        int month = 0;
        if (yearGap != 0) {
            return Math.abs(yearGap);
        }

        return month;
    }

    public static String formatTimeAgo(Long time) {

        // The Long is unboxed here, so null throws a NullPointerException; 0 gives an empty
        // string.
        if (time == 0) {
            return "";
        }
        final String str;
        StringBuffer parma = new StringBuffer();

        long curTime = System.currentTimeMillis();
        long timeago = curTime - time;
        // For 90,000 ms elapsed, total_sec is 90 and total_min is floor(1500 / 1000.0f) = 1, which
        // gives "1分钟前". A time in the future makes every total negative and gives "刚刚".
        final long total_sec = (long) Math.floor(timeago / 1000);
        final long total_min = (long) Math.floor(timeago / 60 / 1000.0f);
        final long total_hour = (long) Math.floor(timeago / 60 / 60 / 1000.0f);
        final long total_day = (long) Math.floor(timeago / 24 / 60 / 60 / 1000.0f);

        final String curString = formatDate(System.currentTimeMillis());
        final String timeString = formatDate(time);

        int between = getMonthGap(timeString.toString(), curString.toString());

        int year = getYearGap(timeString, curString);

        if (total_sec < 60) {
            str = "刚刚";
        } else if (total_min < 60) {
            str = total_min + "分钟前";
        } else if (total_hour < 24) {
            str = total_hour + "小时前";
        } else {

            // The day count is used whenever the month fields match. Three days ago across a month
            // boundary gives between = 1 and "1月前", and the same month a year earlier gives a day
            // count.
            if (between <= 0) {
                str = total_day + "天前";
            } else {
                if (year > 0) {
                    str = year + "年前";
                } else {
                    str = between + "月前";
                }

            }

        }

        parma.append(str);

        return parma.toString();
    }

    /**
     * Always formats in GMT+8 whatever the device zone is, and returns an empty string for 0.
     */
    public static String formatDate(long time) {
        if (time == 0) {
            return "";
        }
        // 创建一个时间
        Date date = new Date(time);
        // 时间格式
        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        // 设置时区
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
        // 时间转为字符串

        return sdf.format(date);
    }

    public static final String[] MEAL_NAMES = new String[]{"早餐", "中餐", "晚餐"};

}
