/*
 * Static helpers that format Dates as fixed-pattern strings, parse such strings back to Dates,
 * turn digit strings into Integers, and render counts and timestamps as short Chinese display
 * text. All date work goes through shared static SimpleDateFormat instances using the default
 * locale and time zone.
 */
package com.image.detect.convert;

import com.image.detect.validation.Validation;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DataConvert {
    private static final SimpleDateFormat yearSecondFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");// 年月日时分秒
    private static final SimpleDateFormat yearMinuteSplitFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");// 年月日时分
    private static final SimpleDateFormat dateSplitFormat = new SimpleDateFormat("yyyy-MM-dd");// 年月日
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd");// 年月日
    private static final SimpleDateFormat monthMinuteFormat = new SimpleDateFormat("MM-dd HH:mm");// 月日时分
    private static final SimpleDateFormat hour24Format = new SimpleDateFormat("HH:mm");// 24小时制时分

    /**
     * yyyy-MM-dd HH:mm:ss
     */
    public static String convertToYearSecond(Date date) {
        return yearSecondFormat.format(date);
    }

    /**
     * yyyy-MM-dd
     */
    public static String convertToSplitDate(Date date) {
        return dateSplitFormat.format(date);
    }

    /**
     * yyyy-MM-dd
     */
    public static Date convertToSplitDate(String date) throws ParseException {
        // Parsing is lenient by default, so an out-of-range month such as 13 rolls into the next
        // year. Only a matching prefix is consumed and trailing text is ignored. A string that
        // does not match from the start throws ParseException.
        return dateSplitFormat.parse(date);
    }

    /**
     * yyyyMMdd
     */
    public static Date convertToDate(String date) throws ParseException {
        return dateFormat.parse(date);
    }

    /**
     * string转int
     */
    public static Integer convertToInt(String number) {
        try {
            // Null, empty or non-matching input yields null instead of throwing. The catch also
            // maps to null any value that passes the check but still fails parseInt, such as
            // digits beyond the int range.
            if (Validation.isEmpty(number) || !Validation.isNumberSign(number)) {
                return null;
            }
            return Integer.parseInt(number);
        } catch (Throwable ignored) {
        }
        return null;
    }

    /**
     * 计数转换
     */
    public static String convertToCount(int count) {
        // Integer division truncates, so 999 gives "999", 1500 gives "1千+", 12345 gives "1万+" and
        // 250000000 gives "2亿+". Negative counts take the first branch unchanged.
        if (count < 1000) {
            return Integer.toString(count);
        } else if (count < 10000) {
            return (count / 1000) + "千+";
        } else if (count < 100000000) {
            return (count / 10000) + "万+";
        } else {
            return (count / 100000000) + "亿+";
        }
    }

    /**
     * 时间转换
     */
    public static String convertToTime(Date time) {
        // Fields are compared in the default time zone. The same year, month and day gives "今天
        // HH:mm"; any other day in the same year, future ones included, gives "MM-dd HH:mm"; other
        // years get the full year-to-minute form.
        Calendar nowCalendar = Calendar.getInstance();
        Calendar itemCalendar = Calendar.getInstance();
        itemCalendar.setTime(time);
        if (nowCalendar.get(Calendar.YEAR) == itemCalendar.get(Calendar.YEAR) &&
                nowCalendar.get(Calendar.MONTH) == itemCalendar.get(Calendar.MONTH) &&
                nowCalendar.get(Calendar.DATE) == itemCalendar.get(Calendar.DATE)) {
            return "今天 " + hour24Format.format(time);// 今天
        } else if (nowCalendar.get(Calendar.YEAR) == itemCalendar.get(Calendar.YEAR)) {
            return monthMinuteFormat.format(time);// 本年
        } else {
            return yearMinuteSplitFormat.format(time);// 更远时间
        }
    }
}
