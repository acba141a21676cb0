/*
 * Supplies a click listener; the type parameter marks the kind of value an implementer carries.
 */
package la.xinghui.hailuo.ui.view.actions;

import android.view.View;

public interface ClickActionSource<T> {
    View.OnClickListener getClickListener();
}
