/*
 * Converts between date strings, millisecond and second timestamps and display text. Each call
 * builds its own SimpleDateFormat, using the device's default time zone and locale. Most parsers
 * expect yyyy-MM-dd HH:mm:ss, the same shape getCurrentTime produces. Failures are reported by
 * printing the stack trace and returning a fallback ("", 0 or the input itself) instead of
 * throwing. No state is kept between calls.
 */
package com.lorsanex.common.utils;

import android.text.TextUtils;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class TimeUtil {
    /**
     * Millisecond lengths of a day, hour, minute and second. The largest value, 86,400,000, and
     * three days, 259,200,000, both fit in an int.
     */
    private static final int ONE_DAY = 1 * 1000 * 60 * 60 * 24;
    private static final int ONE_HOUR = 1 * 1000 * 60 * 60;
    private static final int ONE_MINUTE = 1 * 1000 * 60;
    private static final int ONE_SECOND = 1 * 1000;

    /**
     * Turns a yyyy-MM-dd HH:mm:ss string into a relative label by measuring elapsed milliseconds
     * from now. For example, a time 90 seconds ago gives elapsed 90,000, which is past ONE_MINUTE
     * and below ONE_HOUR, so 90,000 / 60,000 = 1 and the label reads one minute ago. Empty input
     * returns "" without parsing.
     */
    public static String getDayDes(String publishDateStr) {
        if (TextUtils.isEmpty(publishDateStr)) {
            return "";
        }

        String dayDes = "";

        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date publishDate = sdf1.parse(publishDateStr);
            long publishTime = publishDate.getTime();
            long now = System.currentTimeMillis();
            long elapsed = now - publishTime;
            // Zero or negative elapsed, such as a future time, skips every relative branch and
            // ends in the plain date form.
            if (elapsed < ONE_MINUTE && elapsed > 0) {
                dayDes = elapsed / ONE_SECOND + "秒钟前";
            } else if (elapsed > ONE_MINUTE && elapsed < ONE_HOUR) {
                dayDes = elapsed / ONE_MINUTE + "分钟前";
            } else if (elapsed > ONE_HOUR && elapsed < ONE_DAY) {
                dayDes = elapsed / ONE_HOUR + "小时前";
            } else if (elapsed > ONE_DAY && elapsed < (3 * ONE_DAY)) {
                // Between one and three days, the clock time is added. For example, 30 hours
                // elapsed gives 30 / 24 = 1 day plus the HH:mm:ss of the publish time.
                SimpleDateFormat sdf2 = new SimpleDateFormat("HH:mm:ss");
                String timeString = sdf2.format(new Date(publishTime));
                dayDes = elapsed / ONE_DAY + "天前" + " " + timeString;
            } else {
                // Three days or more is shown as yyyy-MM-dd.
                SimpleDateFormat sdf3 = new SimpleDateFormat("yyyy-MM-dd");
                dayDes = sdf3.format(new Date(publishTime));
            }
        } catch (Exception e) {
            // A parse failure leaves dayDes as "", so callers get an empty label rather than an
            // exception.
            e.printStackTrace();
        }

        return dayDes;
    }

    /**
     * Parses a yyyy-MM-dd HH:mm:ss string to epoch milliseconds. Empty input or a parse failure
     * returns 0, which cannot be told apart from the epoch itself.
     */
    public static long getLongTime(String pubTime) {
        if (TextUtils.isEmpty(pubTime)) {
            return 0;
        }
        long time = 0;
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf1.parse(pubTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Same as above with a caller-given pattern. Only ParseException is caught, so the
     * IllegalArgumentException from an invalid pattern reaches the caller.
     */
    public static long getLongTime(String pubTime, String pattern) {
        if (TextUtils.isEmpty(pubTime)) {
            return 0;
        }
        long time = 0;
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat(pattern);
            Date date = sdf1.parse(pubTime);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    /**
     * Expects epoch milliseconds as decimal text. Non-numeric or null input throws
     * NumberFormatException from Long.parseLong.
     */
    public static String getDateAndTime(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日  HH:mm");
        return sdf.format(new Date(Long.parseLong(time)));
    }

    /**
     * 获取某格式现在时间
     *
     * @param format
     * @return
     */
    public static String getCurrentDate(String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Timestamp extends Date, so the formatter accepts it directly.
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        return sdf.format(ts);

    }

    /**
     * 时间戳转换成日期格式字符串
     *
     * @param seconds
     * @param format
     * @return
     */
    public static String timeStamp2Date(String seconds, String format) {
        // The literal text "null" is treated as missing and returns "", like null or empty input.
        if (seconds == null || seconds.isEmpty() || seconds.equals("null")) {
            return "";
        }
        if (format == null || format.isEmpty()) {
            format = "yyyy-MM-dd HH:mm";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        // Input is in seconds, and appending three zeros multiplies it by 1000 as text, so "12"
        // becomes 12000 ms. A non-numeric value throws NumberFormatException.
        return sdf.format(new Date(Long.valueOf(seconds + "000")));
    }

    /**
     * 将毫秒时间戳转换成某格式时间
     *
     * @param format
     * @param timeMillis
     * @return
     */

    public static String getDateTime(String format, String timeMillis) {
        if (TextUtils.isEmpty(timeMillis)) {
            return "";
        }

        // Any failure, including a bad pattern or non-numeric millis, is caught and yields "".
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            Timestamp ts = new Timestamp(Long.parseLong(timeMillis));
            return sdf.format(ts);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";

    }

    /**
     * 日期格式转换
     */
    public static String formateTransfer(String date) {
        // Rewrites a yyyy年MM月dd日 date as yyyyMMdd. On a parse failure the input is returned
        // unchanged.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
        SimpleDateFormat sdf2 = new SimpleDateFormat("yyyyMMdd");
        try {
            date = sdf2.format(sdf1.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    // 从yyyy-MM-dd HH:mm中提取出yyyy-MM-dd
    public static String getDate(String pubTime) {
        if (TextUtils.isEmpty(pubTime)) {
            return "";
        }

        try {
            // DateFormat.parse accepts a leading match and ignores trailing text, so a value that
            // also has seconds parses here too. Unparseable input is returned as given.
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            Date date = sdf1.parse(pubTime);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            return sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return pubTime;
    }

    /**
     * Parses with srcFormat and formats with desFormat, returning time itself when parsing fails.
     * For example, getTime("2021-05-06", "yyyy-MM-dd", "MM/dd") gives "05/06".
     */
    public static String getTime(String time, String srcFormat, String desFormat) {
        if (TextUtils.isEmpty(time)) {
            return "";
        }

        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat(srcFormat);
            Date date = sdf1.parse(time);

            SimpleDateFormat sdf2 = new SimpleDateFormat(desFormat);
            return sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    // 从yyyy-MM-dd HH:mm:ss中提取出yyyy-MM-dd HH:mm
    public static String getMinuteDate(String pubTime) {
        if (TextUtils.isEmpty(pubTime)) {
            return "";
        }

        // Drops the seconds field. Unparseable input is returned as given.
        try {
            SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Date date = sdf1.parse(pubTime);

            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
            return sdf2.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return pubTime;
    }

    // 从yyyy-MM-dd转换成int数组
    public static int[] getDateArray(String date) {
        // Missing or empty parts keep the 1980-1-1 defaults: "2021-5" gives {2021, 5, 1} and
        // "2021--3" gives {2021, 1, 3}. The input must have at most three parts, each numeric, or
        // the loop throws.
        String dateStrArray[] = date.split("-");
        int dateInfo[] = {1980, 1, 1};//默认是1980-1-1
        for (int i = 0; i < dateStrArray.length; i++) {
            if (!TextUtils.isEmpty(dateStrArray[i])) {
                dateInfo[i] = Integer.parseInt(dateStrArray[i]);
            }
        }

        return dateInfo;
    }

    // 从小时:分钟转换成int数组
    public static int[] getTimeArray(String time) {
        // Same scheme split on ":" with 0 defaults: "9:30" gives {9, 30, 0}. At most three numeric
        // parts are allowed.
        String timeStrArray[] = time.split(":");
        int timeInfo[] = {0, 0, 0};//默认是0:0:0
        for (int i = 0; i < timeStrArray.length; i++) {
            if (!TextUtils.isEmpty(timeStrArray[i])) {
                timeInfo[i] = Integer.parseInt(timeStrArray[i]);
            }
        }

        return timeInfo;
    }

    /**
     * 取得定制日期
     *
     * @return
     */
    public static String getCurrentTime() {

        // Produces the same pattern that getDayDes, getLongTime and getMinuteDate parse, so its
        // output can be fed straight back to them.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Timestamp ts = new Timestamp(System.currentTimeMillis());

        return sdf.format(ts);

    }

    /**
     * 取得日期 月日
     *
     * @return
     */
    public static String getCurrentDate2() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        Timestamp ts = new Timestamp(System.currentTimeMillis());
        return sdf.format(ts);
    }

    /**
     * 取得日期 周
     *
     * @return
     */
    public static String getCurrentDate3() {
        Calendar cal = Calendar.getInstance();
        // Calendar numbers days from SUNDAY = 1 to SATURDAY = 7, so case "1" maps to Sunday. The
        // number is compared as text.
        switch (String.valueOf(cal.get(Calendar.DAY_OF_WEEK))) {
            case "1":
                return "星期" + "日";
            case "2":
                return "星期" + "一";
            case "3":
                return "星期" + "二";
            case "4":
                return "星期" + "三";
            case "5":
                return "星期" + "四";
            case "6":
                return "星期" + "五";
            case "7":
                return "星期" + "六";
            default:
                return "星期";
        }
    }

    public static String getTimeString(int time) {
        // Builds "00:mm:ss" from a millisecond count. For 75,000, minutes is 1 and seconds is
        // (75,000 % 60,000) / 1000 = 15, giving "00:01:15". Values under ten get a leading zero.
        int minutes = time / 1000 / 60;//获取分钟
        int seconds = (time % 60000) / 1000;//获取秒
        int millis = (time % 1000);//获取毫秒
        String timeString = "00";
        if (minutes >= 0) {
            if (minutes >= 10) {
                timeString += (":" + minutes);
            } else {
                timeString += (":0" + minutes);
            }
        }
        if (seconds >= 0) {
            if (seconds >= 10) {
                timeString += (":" + seconds);
            } else {
                timeString += (":0" + seconds);
            }
        }
        return timeString;
    }

    public static String getTimeString2(Long time) {
        // Returns only the seconds within the current minute after a colon, so 75,000 gives ":15".
        // A null argument throws NullPointerException on unboxing.
        long seconds = (time % 60000) / 1000;//获取秒
        long millis = (time % 1000);//获取毫秒
        return ":" + seconds;
    }
}
