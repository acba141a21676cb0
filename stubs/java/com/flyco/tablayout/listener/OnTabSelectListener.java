// Stand-in for the Flyco TabLayout library (com.flyco.tablayout), not served here: a small working
// replacement with only the members this app calls.
package com.flyco.tablayout.listener;

/** Told when a tab is selected, or tapped again while selected. */
public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
