/*
 * Schedules and removes study reminders in the system calendar through the CalendarContract
 * content provider. scheduleDailyReminder first deletes any earlier event for the class and works
 * out the next start time. It then builds a daily RRULE and hands off to addEventWithReminder.
 * That method finds or creates a calendar, reuses a matching event instance or inserts a new
 * event, and attaches an alert reminder. cancelDailyReminder and hasDailyReminder find events by
 * rebuilding the same title and description text, so the three places that format that text must
 * stay identical. Each step's outcome is reported through OnCalendarRemindListener.
 */
package la.xinghui.hailuo.util;

import android.annotation.SuppressLint;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.provider.CalendarContract;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.avoscloud.leanchatlib.utils.LogUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CalendarUtil {

    /**
     * Provider table URIs kept as strings and parsed with Uri.parse at each use.
     */
    private static String calendarsUri = "content://com.android.calendar/calendars";
    private static String eventsUri = "content://com.android.calendar/events";
    private static String remindersUri = "content://com.android.calendar/reminders";
    /**
     * Values written into the local calendar row that createLocalCalendar inserts; ownerAccount
     * and accountType are also passed as URI query parameters there.
     */
    private static String calendarName = "EXAMPLE";
    private static String ownerAccount = "EXAMPLE-User";
    private static String accountType = "example";
    private static String calendarDisplayName = "示例讲堂 ";

    /**
     * Status names the step that failed. onSuccess runs once per call in addEventWithReminder, but
     * deleteMatchingEvents calls it once for each deleted event.
     */
    public interface OnCalendarRemindListener {
        enum Status {
            CALENDAR_ERROR,
            EVENT_ERROR,
            REMIND_ERROR
        }

        void onError(Status status);

        void onSuccess();
    }

    /**
     * Replaces any earlier reminder for the class, then adds a daily event at hour:minute that
     * repeats until endTime. Only the hour and minute of today are set; seconds and milliseconds are zeroed.
     */
    public static void scheduleDailyReminder(final Context context,
                                             final String classId,
                                             final int hour,
                                             final int minute,
                                             final long endTime,
                                             final OnCalendarRemindListener listener) {
        try {
            // Deleting first keeps repeated scheduling for the same classId from adding duplicate
            // events; cancelDailyReminder catches and logs its own exceptions.
            cancelDailyReminder(context, classId);
            final Calendar now = Calendar.getInstance();
            final Calendar endCal = Calendar.getInstance();
            endCal.setTimeInMillis(endTime);
            // Starts from the current date and time, so only the time of day is replaced and the
            // date is still today.
            final Calendar startCal = Calendar.getInstance();
            startCal.set(Calendar.HOUR_OF_DAY, hour);
            startCal.set(Calendar.MINUTE, minute);
            startCal.set(Calendar.SECOND, 0);
            startCal.set(Calendar.MILLISECOND, 0);
            // If endTime is not after now, nothing is added and CALENDAR_ERROR is reported.
            if (now.before(endCal)) {
                final long startMillis;
                // With hour 19, minute 30: at 08:00 the first event is today at 19:30; at 20:00
                // today's 19:30 has passed, so it moves to tomorrow at 19:30. An exact tie also
                // rolls to tomorrow.
                if (now.before(startCal)) {
                    startMillis = startCal.getTimeInMillis();
                } else {
                    startCal.add(Calendar.DATE, 1);
                    startMillis = startCal.getTimeInMillis();
                }
                final String title = String.format("【示例讲堂 - %s】学习提醒", classId);
                final String description = "不要忘记学习今天的课程哦~~";
                // Each occurrence lasts one hour.
                final long endMills = startMillis + 60 * 60 * 1000L;
                final String rrule = buildDailyRecurrenceRule(endTime);
                // minutes is 0, so the alert fires at the start time rather than earlier.
                addEventWithReminder(context, title, description, startMillis, endMills, 0, rrule, listener);
            } else {
                if (listener != null) {
                    listener.onError(OnCalendarRemindListener.Status.CALENDAR_ERROR);
                }
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onError(OnCalendarRemindListener.Status.CALENDAR_ERROR);
            }
        }
    }

    /**
     * @param start       开始时间（毫秒）
     * @param end         结束时间（毫秒）
     * @param minutes     提前几分钟提醒（0为准时）
     * @param rrule       RecurrenceRule 例如：FREQ=DAILY（每天）
     */
    public static void addEventWithReminder(Context context, @NonNull String title, String description, long start, long end,
                                            int minutes, String rrule, OnCalendarRemindListener listener) {
        // A negative id means no calendar could be read or created.
        int id = getOrCreateCalendarId(context);
        if (id < 0) {
            // 如果获取账户id失败直接返回，添加日历事件失败
            if (listener != null) {
                listener.onError(OnCalendarRemindListener.Status.CALENDAR_ERROR);
            }
            return;
        }
        // Reusing an instance with the same calendar, title, description and exact start avoids a
        // second event, but a reminder row is still inserted for it below.
        String eventId = findExistingEventId(context, id, title, description, start, end);
        if (TextUtils.isEmpty(eventId)) {
            Uri inUri = insertEvent(context, id, title, description, start, end, rrule);
            if (inUri == null) {
                // 添加日历事件失败直接返回
                if (listener != null) {
                    listener.onError(OnCalendarRemindListener.Status.EVENT_ERROR);
                }
                return;
            }
            // 事件提醒的设定
            eventId = ContentUris.parseId(inUri) + "";
        }

        ContentValues values = new ContentValues();
        values.put(CalendarContract.Reminders.EVENT_ID, eventId);
        // 提前minutes分钟有提醒
        values.put(CalendarContract.Reminders.MINUTES, minutes);
        values.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
        // Returns null when the provider rejects the row, which maps to REMIND_ERROR.
        Uri uri = context.getContentResolver().insert(Uri.parse(remindersUri), values);
        if (uri == null) {
            // 添加闹钟提醒失败直接返回
            if (listener != null) {
                listener.onError(OnCalendarRemindListener.Status.REMIND_ERROR);
            }
            return;
        }
        if (listener != null) {
            listener.onSuccess();
        }
    }

    // 往系统日历中插入事件
    private static Uri insertEvent(Context context, long calId, String title, String description, long start, long end, String rrule) {
        // 事件本身的参数
        ContentValues values = new ContentValues();
        // 插入账户
        values.put(CalendarContract.Events.CALENDAR_ID, calId);
        // 获取事件时间
        values.put(CalendarContract.Events.DTSTART, start); // 开始时间
        values.put(CalendarContract.Events.DTEND, end);  //结束时间
        // 事件标题
        values.put(CalendarContract.Events.TITLE, title);
        // 事件内容
        values.put(CalendarContract.Events.DESCRIPTION, description);
        // Without an RRULE the event is a single occurrence.
        if (!TextUtils.isEmpty(rrule)) {
            values.put(CalendarContract.Events.RRULE, rrule);
        }
        // 有提醒
        values.put(CalendarContract.Events.HAS_ALARM, 1);
        // The provider requires a time zone for each event; the device default is used.
        values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
        // 将事件插入到系统日历
        return context.getContentResolver().insert(Uri.parse(eventsUri), values);
    }

    /**
     * 生成按天重复、直到 endTime 为止的 RecurrenceRule
     * <p>
     * UNTIL:对应日期和时间必须为UTC时间
     * COUNT:日历重复n次
     * INTERVAL=2：间隔两天
     * FREQ=DAILY：按天重复
     * FREQ=WEEKLY：每周
     * BYDAY=x,y：一周重复x日y日
     * FREQ=MONTHLY：每月
     * BYMONTHDAY=x,y：每月的x日y日重复
     * FREQ=YEARLY：每年
     * BYMONTH=x,y:每年的x月y月
     */
    @SuppressLint("SimpleDateFormat")
    public static String buildDailyRecurrenceRule(long endTime) {
        // The trailing Z is a literal, so the formatter is switched to UTC to make the text true.
        // An endTime of 08:00 local time in a UTC+8 zone gives a time part of T000000Z.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'");
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return String.format("FREQ=DAILY;UNTIL=%s", format.format(new Date(endTime)));
    }

    /**
     * Returns -1 only when the lookup finds nothing and creating a calendar also fails.
     */
    private static int getOrCreateCalendarId(Context context) {
        int calId = queryCalendarId(context);
        if (calId >= 0) {
            // 获取账户id成功直接返回账户id
            return calId;
        }
        // 没有账户则去创建一个
        long id = createLocalCalendar(context);
        if (id >= 0) {
            // Re-queries rather than narrowing the insert result to int; the id from the insert
            // only serves as a success check.
            return queryCalendarId(context);
        }
        return -1;
    }

    private static int queryCalendarId(Context context) {
        int calId = -1;
        // Sorted by access level ascending and read from the last row, so the chosen calendar is
        // one with the highest access level; ties follow provider order.
        Cursor query = context.getContentResolver().query(Uri.parse(calendarsUri), null, null, null, CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL + " ASC ");
        if (query == null) {
            return calId;
        }
        try {
            if (query.getCount() > 0) {
                query.moveToLast();
                // Any calendar in the list may be chosen, not only the one this class creates.
                calId = query.getInt(query.getColumnIndex(CalendarContract.Calendars._ID));
            }
        } finally {
            if (query != null) {
                query.close();
            }
        }
        return calId;
    }

    /**
     * 创建本应用使用的本地日历
     */
    private static long createLocalCalendar(Context context) {
        // 默认情况为本地时间
        TimeZone timeZone = TimeZone.getDefault();
        // 账户参数
        ContentValues value = new ContentValues();
        value.put(CalendarContract.Calendars.NAME, calendarName);
        value.put(CalendarContract.Calendars.ACCOUNT_TYPE, accountType);
        value.put(CalendarContract.Calendars.ACCOUNT_NAME, context.getPackageName());
        value.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, calendarDisplayName);
        // VISIBLE_OFF：表单隐藏该日历下的所有事件，VISIBLE_ON：则相反
        value.put(CalendarContract.Calendars.VISIBLE, 1);
        // 日历颜色
        value.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.BLUE);
        // 用户具有该日历的最高权限
        value.put(CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL, CalendarContract.Calendars.CAL_ACCESS_OWNER);
        // 允许事件与账户的同步
        value.put(CalendarContract.Calendars.SYNC_EVENTS, 1);
        // 事件本地时区
        value.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, timeZone.getID());
        // 事件账户
        value.put(CalendarContract.Calendars.OWNER_ACCOUNT, ownerAccount);
        value.put(CalendarContract.Calendars.CAN_ORGANIZER_RESPOND, 0);

        Uri calendarUri = Uri.parse(calendarsUri);
        // The provider only lets sync adapters create calendars, so the insert is marked as a
        // sync-adapter call for the given account name and type.
        calendarUri = calendarUri.buildUpon()
                .appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true")
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, ownerAccount)
                .appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, accountType)
                .build();
        Uri result = context.getContentResolver().insert(calendarUri, value);
        // -1 signals failure to getOrCreateCalendarId.
        return result == null ? -1 : ContentUris.parseId(result);
    }

    /**
     * 根据标题和描述删除目标事件
     */
    public static void deleteMatchingEvents(Context context, String title, String description, OnCalendarRemindListener listener) {
        // Reads every event with no selection and filters in Java; both title and description must
        // be non-empty and equal to match.
        Cursor cursor = context.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
        if (cursor == null) {
            return;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String t = cursor.getString(cursor.getColumnIndex("title"));
                    String d = cursor.getString(cursor.getColumnIndex("description"));
                    if (!TextUtils.isEmpty(title) && title.equals(t)) {
                        if (!TextUtils.isEmpty(description) && description.equals(d)) {
                            //特定的课程
                            int id = cursor.getInt(cursor.getColumnIndex(CalendarContract.Calendars._ID));
                            final Uri deleteUri = ContentUris.withAppendedId(Uri.parse(eventsUri), id);
                            int rows = context.getContentResolver().delete(deleteUri, null, null);
                            // Scanning stops at the first failed delete; earlier matches stay
                            // deleted and may already have produced onSuccess calls.
                            if (rows == -1) {
                                //事件删除失败
                                if (listener != null) {
                                    listener.onError(OnCalendarRemindListener.Status.REMIND_ERROR);
                                }
                                return;
                            }
                            if (listener != null) {
                                listener.onSuccess();
                            }
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static void cancelDailyReminder(Context context, String classId) {
        try {
            String reminderStr = String.format("【示例讲堂 - %s】学习提醒", classId);
            // No listener, so the outcome is not reported; the strings must match those in
            // scheduleDailyReminder.
            deleteMatchingEvents(context, reminderStr, "不要忘记学习今天的课程哦~~", null);
        } catch (Exception e) {
            LogUtils.logException(e);
        }
    }

    /**
     * Uses the same full scan and matching rule as deleteMatchingEvents, returning on the first
     * match.
     */
    public static boolean hasMatchingEvent(Context context, String title, String description) {
        Cursor cursor = context.getContentResolver().query(Uri.parse(eventsUri), null, null, null, null);
        if (cursor == null) {
            return false;
        }
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    String t = cursor.getString(cursor.getColumnIndex("title"));
                    String d = cursor.getString(cursor.getColumnIndex("description"));
                    if (!TextUtils.isEmpty(title) && title.equals(t)) {
                        if (!TextUtils.isEmpty(description) && description.equals(d)) {
                            return true;
                        }
                    }
                    cursor.moveToNext();
                }
            }
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return false;
    }

    public static boolean hasDailyReminder(Context context, String classId) {
        String reminderStr = String.format("【示例讲堂 - %s】学习提醒", classId);
        return hasMatchingEvent(context, reminderStr, "不要忘记学习今天的课程哦~~");
    }

    private static String findExistingEventId(Context context, long calId, String title, String description, long start, long end) {
        // Instances are queried for the start to end window with recurring events expanded, so a
        // daily series shows up as the occurrence in that window.
        Uri.Builder builder = CalendarContract.Instances.CONTENT_URI.buildUpon();
        ContentUris.appendId(builder, start);
        ContentUris.appendId(builder, end);
        Cursor cursor = context.getContentResolver().query(builder.build(), null, null, null, null);
        try {
            // In a do-while, continue jumps to the moveToNext condition, so each skipped row still
            // advances the cursor.
            if (cursor.moveToFirst()) {
                do {
                    String existingTitle = cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.TITLE));
                    String existingDesc = cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.DESCRIPTION));
                    long existingCalId = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.CALENDAR_ID));
                    long existingStart = cursor.getLong(cursor.getColumnIndex(CalendarContract.Instances.DTSTART));
                    if (!TextUtils.equals(title, existingTitle)) {
                        continue;
                    }
                    if (!TextUtils.equals(description, existingDesc)) {
                        continue;
                    }
                    if (calId != existingCalId) {
                        continue;
                    }
                    // The start must match to the millisecond, so a different time of day is
                    // treated as a new event.
                    if (existingStart != start) {
                        continue;
                    }
                    // 获取事件ID
                    return cursor.getString(cursor.getColumnIndex(CalendarContract.Instances.EVENT_ID));
                } while (cursor.moveToNext());
            }
            // An empty string means not found; addEventWithReminder checks it with
            // TextUtils.isEmpty.
            return "";
        } finally {
            cursor.close();
        }
    }
}
