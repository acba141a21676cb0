/*
 * Holds a millisecond timestamp with a title and content, and formats that timestamp three ways.
 * Each builder creates a fresh Calendar in the device's default time zone, sets it to today and
 * reads one field. Results can therefore differ between devices in different zones.
 */
package la.xinghui.hailuo.entity.response.game;

import com.avoscloud.leanchatlib.utils.DateUtils;

import java.util.Calendar;

public class GetKnowledgeCardResponse {
    public long today;
    public String title;
    public String content;

    /**
     * Calendar.MONTH counts from 0, so 1 is added, and neither part is zero-padded: a year Y with
     * MONTH 0 gives "Y.1".
     */
    public String buildYearAndMonth() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(today);
        return String.format("%d.%d", calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH)+1);
    }

    public String buildDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(today);
        // Day of month padded to two digits, so day 5 gives "05" and day 12 gives "12".
        return String.format("%02d", calendar.get(Calendar.DATE));
    }

    public String buildWeek() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(today);
        return DateUtils.getWeekDay(calendar);
    }
}
