// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), not served here: a small working
// replacement with only the members this app calls.
package com.bigkoo.pickerview;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.bigkoo.pickerview.lib.WheelView;
import com.bigkoo.pickerview.model.IPickerViewData;
import com.bigkoo.pickerview.view.BasePickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A bottom sheet with two linked wheels: the first lists options1, the second the entries of
 * options2 for the first wheel's choice. Items show their picker text ({@link IPickerViewData}) or
 * toString(). Confirm reports both indexes, and 0 for the unused third level.
 */
public class OptionsPickerView<T> extends BasePickerView {
    /**
     * Only two wheels, unlike the library's picker, which also has a wheel for a third level of
     * options.
     */
    private final WheelView wvOption1;
    private final WheelView wvOption2;
    private ArrayList<T> options1Items = new ArrayList<>();
    private ArrayList<ArrayList<T>> options2Items;
    private boolean linkage;
    private OnOptionsSelectListener optionsSelectListener;

    public OptionsPickerView(Context context) {
        super(context);
        wvOption1 = new WheelView(context);
        wvOption2 = new WheelView(context);
        wheelsRow.addView(wvOption1, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wheelsRow.addView(wvOption2, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        wvOption1.setOnItemSelectedListener(index -> {
            if (linkage) {
                fillSecond(index);
            }
        });
    }

    public void setPicker(ArrayList<T> options1Items, ArrayList<ArrayList<T>> options2Items, boolean linkage) {
        this.options1Items = options1Items == null ? new ArrayList<>() : options1Items;
        this.options2Items = options2Items;
        this.linkage = linkage;
        wvOption1.setItems(texts(this.options1Items));
        wvOption1.setCurrentItem(0);
        wvOption2.setVisibility(options2Items == null ? View.GONE : View.VISIBLE);
        fillSecond(0);
    }

    private void fillSecond(int option1) {
        if (options2Items == null) {
            return;
        }
        int index = linkage ? option1 : 0;
        List<T> items = index < options2Items.size() ? options2Items.get(index) : new ArrayList<>();
        wvOption2.setItems(texts(items));
        wvOption2.setCurrentItem(0);
    }

    private List<String> texts(List<T> items) {
        List<String> texts = new ArrayList<>();
        for (T item : items) {
            texts.add(item instanceof IPickerViewData ? ((IPickerViewData) item).getPickerViewText() : String.valueOf(item));
        }
        return texts;
    }

    public void setCyclic(boolean cyclic) {
        wvOption1.setCyclic(cyclic);
        wvOption2.setCyclic(cyclic);
    }

    public void setOnoptionsSelectListener(OnOptionsSelectListener optionsSelectListener) {
        this.optionsSelectListener = optionsSelectListener;
    }

    @Override
    protected void onConfirm() {
        if (optionsSelectListener != null) {
            int option2 = options2Items == null ? 0 : wvOption2.getCurrentItem();
            optionsSelectListener.onOptionsSelect(wvOption1.getCurrentItem(), option2, 0);
        }
    }

    public interface OnOptionsSelectListener {
        void onOptionsSelect(int options1, int option2, int options3);
    }
}
