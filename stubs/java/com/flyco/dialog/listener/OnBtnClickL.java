// Stand-in for the Flyco Dialog library (com.flyco.dialog), not served here: a small working
// replacement with only the members this app calls.
package com.flyco.dialog.listener;

/** Called when a dialog button is clicked. */
public interface OnBtnClickL {
    void onBtnClick();
}
