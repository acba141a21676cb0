/*
 * Callback for a tap on a child view, with its parent and position.
 */
package la.xinghui.hailuo.ui.view.viewgroup.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnChildClickListener {

    void onChildClick(ViewGroup parent, View view, int position);
}
