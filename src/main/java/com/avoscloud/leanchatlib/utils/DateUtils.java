/*
 * Turns epoch-millisecond timestamps, Date objects and durations into Chinese display strings for
 * chats, chapter lists, deadlines and media players. One group of methods builds a fresh
 * SimpleDateFormat or Calendar on every call. Another group reads the shared static calendar and
 * formatters, which are created once when the class loads. The relative-day formatters
 * (fromToday(long), formatChapterDate, formatChatTime, formatDate) compare a Calendar for now with
 * one for the timestamp, and they use getBetweenDays only after confirming both fall in the same
 * year. The duration formatters split a count into hours, minutes and seconds with integer
 * division and remainder.
 */
package com.avoscloud.leanchatlib.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class DateUtils {
    /**
     * Shared full date-time formatter, used by fromToday(Date). DATE_FORMAT_1 is a compile-time
     * constant, so it already holds its value here even though it is declared below.
     */
    public static SimpleDateFormat dateFormat_1 = new SimpleDateFormat(DateUtils.DATE_FORMAT_1);

    /**
     * 时间日期格式化到年月日时分秒.
     */
    public static final String DATE_FORMAT_1 = "yyyy-MM-dd HH:mm:ss";

    /**
     * Shared hour:minute formatter that fromToday(long) uses for same-day times more than a minute
     * old.
     */
    public static SimpleDateFormat dateFormat_2 = new SimpleDateFormat(DateUtils.DATE_FORMAT_2);

    public static final String DATE_FORMAT_2 = "HH:mm";

    /**
     * Patterns fed to formatChatTime: the year-stamped form for other years, the
     * yesterday-prefixed form for one day back, and the month-day form for older dates in the same
     * year.
     */
    public static final String DATE_FORMAT_3 = "yyyy年MM月dd日 HH:mm";
    public static final String DATE_FORMAT_4 = "昨天 HH:mm";
    public static final String DATE_FORMAT_5 = "MM月dd日 HH:mm";
    public static final String DATE_FORMAT_6 = "MM-dd HH:mm";

    /**
     * Captured once at class load. The getters that take no timestamp all read this instance, and
     * nothing in this class advances it, so they report that moment unless another caller changes
     * it.
     */
    public static Calendar calendar = Calendar.getInstance();

    private static final String TODAY_DESC = "今天";
    private static final String YESTERDAY_DESC = "昨天";

    /**
     * Millisecond durations; ONE_DAY works out to 86,400,000.
     */
    public static final long ONE_DAY = 24 * 60 * 60 * 1000;
    private static final long ONE_WEEK = 7 * ONE_DAY;

    private static final long ONE_SECOND = 1000;
    public static final long ONE_HOUR = 60 * 60 * 1000;
    private static final long ONE_MINUTE = 60 * 1000;
    /**
     * Unlike the constants above, these two are in seconds (a 360-day year and a 30-day month).
     * toToday multiplies them by ONE_SECOND before comparing them with millisecond differences.
     */
    private static final long ONE_YEAR = 12 * 30 * 24 * 60 * 60;
    private static final long ONE_MONTH = 30 * 24 * 60 * 60;

    private static final String MOMENT_AGO = "刚刚";
    private static final String ONE_SECOND_AGO = "秒前";
    private static final String ONE_MINUTE_AGO = "分钟前";
    private static final String ONE_HOUR_AGO = "小时前";

    /**
     * Builds a new formatter per call with the default locale and time zone, so any pattern string
     * can be passed.
     */
    public static String format(long time, String format) {
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        return sdf.format(time);
    }

    public static String getDate(long currentTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(currentTime);

        return dateString;
    }

    /**
     * 获取格式化时间，精确到分钟.
     */
    public static String getDateAndMinute(long milliseconds) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String dateString = formatter.format(milliseconds);

        return dateString;
    }

    /**
     * 获取格式化时间，精确到秒.
     */
    public static String getCommonDate(long currentTime) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String dateString = formatter.format(currentTime);

        return dateString;
    }

    /**
     * 按指定格式格式化 calendar 的时间.
     */
    public static String getDate(String str) {
        SimpleDateFormat df = new SimpleDateFormat(str);
        // Formats the shared calendar's frozen moment, not the current time.
        return df.format(calendar.getTime());
    }

    /**
     * calendar 的年-月-日.
     */
    public static String getDate() {
        // Joins the calendar fields without zero-padding, so month 3 and day 5 appear as -3-5.
        return getYear() + "-" + getMonth() + "-" + getDay();
    }

    /**
     * calendar 的时间，精确到分钟.
     */
    public static String getDateAndMinute() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return df.format(calendar.getTime());
    }

    public static String getFullDate() {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return df.format(calendar.getTime());
    }

    /**
     * calendar 的各时间字段.
     */
    public static String getYear() {
        return calendar.get(Calendar.YEAR) + "";
    }

    public static String getMonth() {
        // Calendar.MONTH is zero-based, hence the +1 to get 1 through 12.
        return (calendar.get(Calendar.MONTH) + 1) + "";
    }

    public static String getDay() {
        return calendar.get(Calendar.DAY_OF_MONTH) + "";
    }

    public static String get24Hour() {
        return calendar.get(Calendar.HOUR_OF_DAY) + "";
    }

    public static String getMinute() {
        return calendar.get(Calendar.MINUTE) + "";
    }

    public static String getSecond() {
        return calendar.get(Calendar.SECOND) + "";
    }

    /**
     * The parameter shadows the static calendar field. A null argument yields the Monday label,
     * and the final empty string covers any DAY_OF_WEEK value outside the seven constants.
     */
    public static String getWeekDay(Calendar calendar) {
        if (calendar == null) {
            return "星期一";
        } else if (Calendar.MONDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "星期一";
        } else if (Calendar.TUESDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "星期二";
        } else if (Calendar.WEDNESDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "星期三";
        } else if (Calendar.THURSDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "星期四";
        } else if (Calendar.FRIDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "星期五";
        } else if (Calendar.SATURDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "星期六";
        } else if (Calendar.SUNDAY == calendar.get(Calendar.DAY_OF_WEEK)) {
            return "星期日";
        } else {
            return "";
        }
    }

    public static int getBetweenDays(Calendar ca1, Calendar ca2) {
        // Subtracts DAY_OF_YEAR only and ignores the year, so the result is meaningful only when
        // both calendars share a year; every caller in this class checks that first. For example,
        // day 40 minus day 38 gives 2.
        return ca1.get(Calendar.DAY_OF_YEAR) - ca2.get(Calendar.DAY_OF_YEAR);
    }

    public static String fromToday(long date) {
        Calendar ca1 = Calendar.getInstance();
        Calendar ca2 = Calendar.getInstance();
        ca2.setTimeInMillis(date);
        // Same year: less than one day apart and at most one minute old gives the just-now label,
        // otherwise HH:mm. One day back gives yesterday, two to six days back gives the weekday
        // name, and anything older gives month and day. Another year gives year, month and day.
        // For example, a same-day time 90 minutes ago has days 0 and minutes 90, so it prints as
        // HH:mm.
        int days = getBetweenDays(ca1, ca2);
        long diff = ca1.getTimeInMillis() - date;
        long minutes = diff / ONE_MINUTE;
        if (ca1.get(Calendar.YEAR) == ca2.get(Calendar.YEAR)) {
            if (days < 1) {
                if (minutes <= 1) {
                    return MOMENT_AGO;
                } else {
                    return dateFormat_2.format(date);
                }
            } else if (days < 2) {
                return YESTERDAY_DESC;
            } else if (days < 7) {
                return getWeekDay(ca2);
            } else {
                return String.format("%d月%d日", ca2.get(Calendar.MONTH) + 1, ca2.get(Calendar.DAY_OF_MONTH));
            }
        } else {
            return String.format("%d年%d月%d日", ca2.get(Calendar.YEAR), ca2.get(Calendar.MONTH) + 1, ca2.get(Calendar.DAY_OF_MONTH));
        }
    }

    public static String fromToday(Date date) {
        long ONE_MILLS = ONE_MINUTE;
        long millis = date.getTime();
        Date now = new Date();
        long nowMillis = now.getTime();
        long diff = nowMillis - millis;

        // Under a minute gives just now, under an hour gives N minutes ago, under a day gives N
        // hours ago, and anything older gives the full date-time. For example, a diff of 150,000
        // ms converts to 2 minutes through toMinutes.
        if (diff < ONE_MILLS) {
            return MOMENT_AGO;
        } else if (diff < ONE_HOUR) {
            long minutes = toMinutes(diff);
            return (minutes > 0 ? minutes : 1) + ONE_MINUTE_AGO;
        } else if (diff < ONE_DAY) {
            long hours = toHours(diff);
            return (hours > 0 ? hours : 1) + ONE_HOUR_AGO;
        } else return dateFormat_1.format(date);
    }

    public static String toToday(Date date) {
        // The difference is in milliseconds; the month and year lengths are scaled to match.
        long ONE_MONTH = DateUtils.ONE_MONTH * ONE_SECOND;
        long ONE_YEAR = DateUtils.ONE_YEAR * ONE_SECOND;
        long millis = date.getTime();
        Date now = new Date();
        long nowMillis = now.getTime();
        // Each bracket breaks the elapsed time into units with division and remainder, and the
        // hours and minutes are elapsed amounts rather than clock time. For example, 26 h 30 min
        // falls in the two-day bracket: thisDiff is 2 h 30 min, which gives the yesterday label
        // followed by 2点30分.
        long diff = nowMillis - millis;

        if (diff <= ONE_HOUR) {
            long minutes = diff / ONE_MINUTE;
            return minutes + "分钟";
        } else if (diff <= ONE_DAY) {
            long hours = diff / ONE_HOUR;
            long minutes = diff % ONE_HOUR / ONE_MINUTE;
            return hours + "小时" + minutes + "分钟";
        } else if (diff <= ONE_DAY * 2) {
            long thisDiff = diff - ONE_DAY;
            long hours = thisDiff / ONE_HOUR;
            long minutes = thisDiff % ONE_HOUR / ONE_MINUTE;
            return YESTERDAY_DESC + hours + "点" + minutes + "分";
        } else if (diff <= ONE_DAY * 3) {
            long thisDiff = diff - ONE_DAY * 2;
            long hours = thisDiff / ONE_HOUR;
            long minutes = thisDiff % ONE_HOUR / ONE_MINUTE;
            return "前天" + hours + "点" + minutes + "分";
        } else if (diff <= ONE_MONTH) {
            long days = diff / ONE_DAY;
            long thisDiff = diff % ONE_DAY;
            long hours = thisDiff / ONE_HOUR;
            long minutes = thisDiff % ONE_HOUR / ONE_MINUTE;
            return days + "天前" + hours + "点" + minutes + "分";
        } else if (diff <= ONE_YEAR) {
            // For example, 45 days is one 30-day month with 15 days left over, which then split
            // into hours and minutes.
            long months = diff / ONE_MONTH;
            long part1 = diff % ONE_MONTH;
            long days = part1 / ONE_DAY;
            long part2 = part1 % ONE_DAY;
            long hours = part2 / ONE_HOUR;
            long minutes = part2 % ONE_HOUR / ONE_MINUTE;
            return months + "个月" + days + "天" + hours + "点" + minutes + "分前";
        } else {
            long years = diff / ONE_YEAR;
            long part1 = diff % ONE_YEAR;
            long months = part1 / ONE_MONTH;
            long part2 = part1 % ONE_MONTH;
            long days = part2 / ONE_DAY;
            return years + "年前" + months + "月" + days + "天";
        }
    }

    /**
     * 截止倒计时
     */
    public static String fromDeadline(Date date) {
        long deadline = date.getTime();
        Date now = new Date();
        long nowMillis = now.getTime();
        // The difference is reversed relative to toToday: time remaining until the date. For
        // example, 90,061,000 ms left is days 1, hours 1 and minutes 1; the leftover second is
        // dropped.
        long diff = deadline - nowMillis;

        if (diff <= ONE_HOUR) {
            long minutes = diff / ONE_MINUTE;
            return "只剩下" + minutes + "分钟";
        } else if (diff <= ONE_DAY) {
            long hours = diff / ONE_HOUR;
            long minutes = diff % ONE_HOUR / ONE_MINUTE;
            return "只剩下" + hours + "小时" + minutes + "分钟";
        } else {
            long days = diff / ONE_DAY;
            long part1 = diff % ONE_DAY;
            long hours = part1 / ONE_HOUR;
            long minutes = part1 % ONE_HOUR / ONE_MINUTE;
            return "只剩下" + days + "天" + hours + "小时" + minutes + "分钟";
        }
    }

    /**
     * These conversions chain down to toSeconds, and each one truncates with integer division, so
     * a partial unit is lost at every step.
     */
    private static long toMonths(long date) {
        return toDays(date) / 30L;
    }

    private static long toYears(long date) {
        return toMonths(date) / 365L;
    }

    private static long toDays(long date) {
        return toHours(date) / 24L;
    }

    private static long toHours(long date) {
        return toMinutes(date) / 60L;
    }

    private static long toMinutes(long date) {
        return toSeconds(date) / 60L;
    }

    private static long toSeconds(long date) {
        return date / 1000L;
    }

    public static long getSyncCurrentTime() {
        return System.currentTimeMillis();
    }

    /**
     * 格式化课目录上的时间.
     */
    public static String formatChapterDate(long time) {
        Calendar ca1 = Calendar.getInstance();
        Calendar ca2 = Calendar.getInstance();
        ca2.setTimeInMillis(time);
        // Same year: the today label when days is below 1, otherwise zero-padded MM-dd. Other
        // years also get a four-digit year in front.
        int days = getBetweenDays(ca1, ca2);

        if (ca1.get(Calendar.YEAR) == ca2.get(Calendar.YEAR)) {
            if (days >= 1) {
                return String.format("%02d-%02d", ca2.get(Calendar.MONTH) + 1, ca2.get(Calendar.DAY_OF_MONTH));
            } else {
                return TODAY_DESC;
            }
        } else {
            return String.format("%d-%02d-%02d", ca2.get(Calendar.YEAR), ca2.get(Calendar.MONTH) + 1, ca2.get(Calendar.DAY_OF_MONTH));
        }
    }

    /**
     * 格式化聊天上的时间.
     */
    public static String formatChatTime(long time) {
        Calendar ca1 = Calendar.getInstance();
        Calendar ca2 = Calendar.getInstance();
        ca2.setTimeInMillis(time);
        int days = getBetweenDays(ca1, ca2);
        // Created without a pattern; each branch sets one with applyPattern before formatting.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat();

        if (ca1.get(Calendar.YEAR) == ca2.get(Calendar.YEAR)) {
            if (days < 1) {
                simpleDateFormat.applyPattern(DATE_FORMAT_2);
                return simpleDateFormat.format(time);
            } else {
                if (days < 2) {
                    simpleDateFormat.applyPattern(DATE_FORMAT_4);
                    return simpleDateFormat.format(time);
                } else {
                    simpleDateFormat.applyPattern(DATE_FORMAT_5);
                    return simpleDateFormat.format(time);
                }
            }
        } else {
            simpleDateFormat.applyPattern(DATE_FORMAT_3);
            return simpleDateFormat.format(time);
        }

    }

    /**
     * 格式化日期显示.
     */
    public static String formatDate(long time) {
        Calendar ca1 = Calendar.getInstance();
        Calendar ca2 = Calendar.getInstance();
        ca2.setTimeInMillis(time);
        int days = getBetweenDays(ca1, ca2);

        // Follows the same year check as formatChapterDate, but adds a yesterday label for exactly
        // one day back.
        if (ca1.get(Calendar.YEAR) == ca2.get(Calendar.YEAR)) {
            if (days < 1) {
                return TODAY_DESC;
            } else if (days < 2) {
                return YESTERDAY_DESC;
            } else {
                return String.format("%02d-%02d", ca2.get(Calendar.MONTH) + 1, ca2.get(Calendar.DAY_OF_MONTH));
            }
        } else {
            return String.format("%d-%02d-%02d", ca2.get(Calendar.YEAR), ca2.get(Calendar.MONTH) + 1, ca2.get(Calendar.DAY_OF_MONTH));
        }
    }

    public static void main(String[] args) {
        // 3720 seconds gives min 62 and sec 0, printed as 62'00".
        System.out.println(getDurationStr(3720));
    }

    public static String getDurationStr(long duration) {
        // The input is in seconds, not milliseconds. Minutes are not capped at 60 because there is
        // no hour field, and the seconds are the remainder modulo 60.
        int min = (int) duration / 60;
        int sec = (int) (duration % 3600L % 60L);
        return String.format(Locale.getDefault(), "%02d'%02d\"", min, sec);
    }

    public static String milliSecondsToFormatTimeString(long duration) {
        // For example, 3,725,000 ms gives hour 1, min 2 and sec 5, shown as 01:02:05. Under an
        // hour, only mm:ss is shown.
        int hour = (int) (duration / (60 * 60 * 1000));
        int min = (int) (duration % (60 * 60 * 1000) / (1000 * 60));
        int sec = (int) (duration % (60 * 1000)) / 1000;

        if (hour > 0) {
            return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, sec);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
        }
    }

    public static String toCountDownTime(long duration) {
        long second = 1000L;

        // Always prints three fields, so hours are not wrapped at 24 and can grow past two digits.
        int hour = (int) (duration / (60L * 60L * second));
        int min = (int) (duration % (60L * 60L * second) / (60L * second));
        int sec = (int) (duration % (60L * second)) / (int) second;

        return String.format(Locale.getDefault(), "%02d:%02d:%02d", hour, min, sec);
    }

    public static String formatPlayerTime(long duration) {
        // Matches milliSecondsToFormatTimeString except that the hour is left unpadded, as in
        // 1:02:05.
        int hour = (int) (duration / (60 * 60 * 1000));
        int min = (int) (duration % (60 * 60 * 1000) / (1000 * 60));
        int sec = (int) (duration % (60 * 1000)) / 1000;

        if (hour > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hour, min, sec);
        } else {
            return String.format(Locale.getDefault(), "%02d:%02d", min, sec);
        }
    }

    public static String formatLectureTime(long duration) {
        // Under an hour the minutes are also unpadded, so 125,000 ms becomes 2:05.
        int hour = (int) (duration / (60 * 60 * 1000));
        int min = (int) (duration % (60 * 60 * 1000) / (1000 * 60));
        int sec = (int) (duration % (60 * 1000)) / 1000;

        if (hour > 0) {
            return String.format(Locale.getDefault(), "%d:%02d:%02d", hour, min, sec);
        } else {
            return String.format(Locale.getDefault(), "%d:%02d", min, sec);
        }
    }
}
