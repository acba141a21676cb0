// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), not served here: a small working
// replacement with only the members this app calls.
package com.bigkoo.pickerview.lib;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/** A wheel of text items, one of them current; cyclic wheels wrap round at the ends. */
public class WheelView extends NumberPicker {
    private OnItemSelectedListener onItemSelectedListener;

    public WheelView(Context context) {
        super(context);
        init();
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        setOnValueChangedListener((picker, oldVal, newVal) -> {
            if (onItemSelectedListener != null) {
                onItemSelectedListener.onItemSelected(newVal);
            }
        });
    }

    /** Shows these items, keeping the current index when it still exists. */
    public void setItems(List<String> items) {
        int current = getValue();
        String[] values = items.isEmpty() ? new String[]{""} : items.toArray(new String[0]);
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(values.length - 1);
        setDisplayedValues(values);
        setValue(Math.min(current, values.length - 1));
    }

    public int getCurrentItem() {
        return getValue();
    }

    public void setCurrentItem(int index) {
        setValue(Math.max(0, Math.min(index, getMaxValue())));
    }

    public void setCyclic(boolean cyclic) {
        setWrapSelectorWheel(cyclic);
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        onItemSelectedListener = listener;
    }

    /** Told when the user turns the wheel to another item. */
    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }
}
