// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), not served here: a small working
// replacement with only the members this app calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.view.BasePickerView;
import com.bigkoo.pickerview.view.WheelTime;

import java.util.Date;

/** A bottom sheet for picking a year and month, or an hour and minute; confirm reports the chosen date. */
public class TimePickerView extends BasePickerView {
    private final WheelTime wheelTime;
    private OnTimeSelectListener timeSelectListener;

    public enum Type {
        YEAR_MONTH,
        HOURS_MINS
    }

    public TimePickerView(Context context, Type type) {
        super(context);
        WheelView year = wheel(context);
        WheelView month = wheel(context);
        WheelView hour = wheel(context);
        WheelView minute = wheel(context);
        wheelTime = new WheelTime(year, month, hour, minute, type);
        wheelTime.setDate(new Date());
    }

    private WheelView wheel(Context context) {
        WheelView wheel = new WheelView(context);
        wheelsRow.addView(wheel, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        return wheel;
    }

    /** Years startYear..endYear, the last one's months up to endMonth, then "up to now" if asked. */
    public void setRange(int startYear, int endYear, int endMonth, boolean upToNow) {
        wheelTime.setRange(startYear, endYear, endMonth, upToNow);
    }

    public void setTime(Date date) {
        wheelTime.setDate(date == null ? new Date() : date);
    }

    public void setCyclic(boolean cyclic) {
        wheelTime.setCyclic(cyclic);
    }

    public void setOnTimeSelectListener(OnTimeSelectListener timeSelectListener) {
        this.timeSelectListener = timeSelectListener;
    }

    @Override
    protected void onConfirm() {
        if (timeSelectListener != null) {
            timeSelectListener.onTimeSelect(wheelTime.getDate());
        }
    }

    public interface OnTimeSelectListener {
        void onTimeSelect(Date date);
    }
}
