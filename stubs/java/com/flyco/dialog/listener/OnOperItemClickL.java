// Stand-in for the Flyco Dialog library (com.flyco.dialog), not served here: a small working
// replacement with only the members this app calls.
package com.flyco.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

/** Called when a row of a list or sheet dialog is clicked. */
public interface OnOperItemClickL {
    void onOperItemClick(AdapterView<?> parent, View view, int position, long id);
}
