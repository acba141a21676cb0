/*
 * Single operation that recycles every child view of a given parent.
 */
package la.xinghui.hailuo.ui.view.viewgroup.recycle;

import android.view.ViewGroup;

public interface ViewRecycler {
    void recycleAll(ViewGroup parent);
}
