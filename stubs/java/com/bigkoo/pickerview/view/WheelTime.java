// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), not served here: a small working
// replacement with only the members this app calls.
package com.bigkoo.pickerview.view;

import android.view.View;

import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.lib.WheelView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Drives the wheels of a time picker: year and month for {@link TimePickerView.Type#YEAR_MONTH},
 * hour and minute for {@link TimePickerView.Type#HOURS_MINS}; the other wheels are hidden. Given a
 * layout, it takes the wheels with the ids named year, month, day, hour and min. A year range may
 * end with an {@link #UP_TO_NOW} entry, which stands for the year 9999.
 */
public class WheelTime {
    /** Label of the entry after the last year, meaning "up to now". */
    public static final String UP_TO_NOW = "至今";
    private static final int UP_TO_NOW_YEAR = 9999;

    private final WheelView wvYear;
    private final WheelView wvMonth;
    private final WheelView wvHour;
    private final WheelView wvMinute;
    private int startYear = 1900;
    private int endYear = 2100;
    private int endMonth = 12;
    private boolean upToNow;

    public WheelTime(View view, TimePickerView.Type type) {
        this(find(view, "year"), find(view, "month"), find(view, "hour"), find(view, "min"), type);
        WheelView day = find(view, "day");
        if (day != null) {
            day.setVisibility(View.GONE);
        }
    }

    public WheelTime(WheelView year, WheelView month, WheelView hour, WheelView minute, TimePickerView.Type type) {
        wvYear = year;
        wvMonth = month;
        wvHour = hour;
        wvMinute = minute;
        boolean date = type == TimePickerView.Type.YEAR_MONTH;
        show(wvYear, date);
        show(wvMonth, date);
        show(wvHour, !date);
        show(wvMinute, !date);
        if (wvHour != null) {
            wvHour.setItems(numbers(0, 23, "%02d"));
        }
        if (wvMinute != null) {
            wvMinute.setItems(numbers(0, 59, "%02d"));
        }
        if (wvYear != null) {
            wvYear.setOnItemSelectedListener(index -> refreshMonths());
        }
        refreshYears();
    }

    private static WheelView find(View view, String idName) {
        int id = view.getResources().getIdentifier(idName, "id", view.getContext().getPackageName());
        View found = id == 0 ? null : view.findViewById(id);
        return found instanceof WheelView ? (WheelView) found : null;
    }

    private static void show(WheelView wheel, boolean visible) {
        if (wheel != null) {
            wheel.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private static List<String> numbers(int from, int to, String format) {
        List<String> items = new ArrayList<>();
        for (int i = from; i <= to; i++) {
            items.add(String.format(format, i));
        }
        return items;
    }

    /** Years startYear..endYear, the last year's months up to endMonth, then "up to now" if asked. */
    public void setRange(int startYear, int endYear, int endMonth, boolean upToNow) {
        this.startYear = startYear;
        this.endYear = endYear;
        this.endMonth = endMonth;
        this.upToNow = upToNow;
        refreshYears();
    }

    private void refreshYears() {
        if (wvYear == null) {
            return;
        }
        List<String> years = numbers(startYear, endYear, "%d年");
        if (upToNow) {
            years.add(UP_TO_NOW);
        }
        wvYear.setItems(years);
        refreshMonths();
    }

    private void refreshMonths() {
        if (wvMonth == null || wvYear == null) {
            return;
        }
        int year = selectedYear();
        if (year == UP_TO_NOW_YEAR) {
            wvMonth.setItems(new ArrayList<>());
        } else {
            wvMonth.setItems(numbers(1, year == endYear ? endMonth : 12, "%02d月"));
        }
    }

    private int selectedYear() {
        int index = wvYear.getCurrentItem();
        return index > endYear - startYear ? UP_TO_NOW_YEAR : startYear + index;
    }

    /** Turns the wheels to the date's year and month (its year 9999 to "up to now"). */
    public void setDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        if (wvYear != null) {
            int year = calendar.get(Calendar.YEAR);
            wvYear.setCurrentItem(year == UP_TO_NOW_YEAR && upToNow ? endYear - startYear + 1 : year - startYear);
            refreshMonths();
        }
        if (wvMonth != null) {
            wvMonth.setCurrentItem(calendar.get(Calendar.MONTH));
        }
        setPicker(calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE));
    }

    /** Turns the hour and minute wheels. */
    public void setPicker(int hour, int minute) {
        if (wvHour != null) {
            wvHour.setCurrentItem(hour);
        }
        if (wvMinute != null) {
            wvMinute.setCurrentItem(minute);
        }
    }

    public int getHour() {
        return wvHour == null ? 0 : wvHour.getCurrentItem();
    }

    public int getMinute() {
        return wvMinute == null ? 0 : wvMinute.getCurrentItem();
    }

    /** The chosen date: the first day of the chosen month, at the chosen hour and minute. */
    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        if (wvYear != null) {
            int year = selectedYear();
            int month = year == UP_TO_NOW_YEAR || wvMonth == null ? 0 : wvMonth.getCurrentItem();
            calendar.set(year, month, 1);
        }
        calendar.set(Calendar.HOUR_OF_DAY, getHour());
        calendar.set(Calendar.MINUTE, getMinute());
        return calendar.getTime();
    }

    public void setCyclic(boolean cyclic) {
        for (WheelView wheel : new WheelView[]{wvYear, wvMonth, wvHour, wvMinute}) {
            if (wheel != null) {
                wheel.setCyclic(cyclic);
            }
        }
    }
}
