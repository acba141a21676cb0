/*
 * Callback for a long press on a child at a position; returns a boolean.
 */
package la.xinghui.hailuo.ui.view.viewgroup.listener;

import android.view.View;
import android.view.ViewGroup;

public interface OnChildLongClickListener {

    boolean onChildLongClick(ViewGroup parent, View view, int position);
}
