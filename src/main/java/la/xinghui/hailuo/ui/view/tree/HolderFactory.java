/*
 * Builds the row holder for a view type, which TreeRecyclerAdapter sets to the node's level.
 */
package la.xinghui.hailuo.ui.view.tree;

import android.view.ViewGroup;

public interface HolderFactory {
    TreeItemHolder createHolder(ItemToggler toggler, ViewGroup parent, int type);
}
