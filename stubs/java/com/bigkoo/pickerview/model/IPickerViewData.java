// Stand-in for the Android-PickerView library (com.bigkoo.pickerview), not served here: a small working
// replacement with only the members this app calls.
package com.bigkoo.pickerview.model;

/** An item that gives the text a picker wheel shows for it. */
public interface IPickerViewData {
    String getPickerViewText();
}
