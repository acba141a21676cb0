/*
 * Shows a TreeNode forest in a RecyclerView as rows for the visible nodes of a FlatTree, using
 * each node's level as its view type and a HolderFactory to build rows. Holders call toggle on
 * click; it flips the node and sends targeted insert, remove or change notifications for the
 * affected range. Data starts empty and is replaced through setData or updateData, which rebuild
 * the flat tree and refresh every row.
 */
package la.xinghui.hailuo.ui.view.tree;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

public class TreeRecyclerAdapter extends RecyclerView.Adapter<TreeItemHolder> implements ItemToggler {

    private FlatTree flatTree;
    private HolderFactory holderFactory;
    private boolean clickToggleEnabled = true;
    /**
     * Given to every holder created, which subtracts it from its adapter position before calling
     * toggle.
     */
    private int holderPositionOffset  = 0;

    public TreeRecyclerAdapter(RecyclerView recyclerView, int holderPositionOffset, HolderFactory holderFactory) {
        this.holderFactory = holderFactory;
        this.flatTree = new FlatTree(new ArrayList<TreeNode>());
        this.holderPositionOffset = holderPositionOffset;
    }

    @Override
    public boolean toggle(int index) {
        TreeNode node = flatTree.getVisibleNode(index);
        // Counts are taken before and after the toggle to pick the kind of notification.
        int oldVisibleNodeCount = flatTree.getVisibleCount();
        int[] range = flatTree.toggleNode(node, index);
        int newVisibleNodeCount = flatTree.getVisibleCount();

        // send notifications
        if(range[0] != -1) {
            // The toggled row itself is rebound so its own display reflects the new state.
            notifyItemChanged(index);
            if (newVisibleNodeCount > oldVisibleNodeCount) {
                notifyItemRangeInserted(range[0], range[1]);
            } else if (newVisibleNodeCount < oldVisibleNodeCount) {
                notifyItemRangeRemoved(range[0], range[1]);
            } else {
                notifyItemRangeChanged(range[0], range[1]);
            }
        }
        return node.expanded;
    }

    boolean isClickToggleEnabled() {
        return clickToggleEnabled;
    }

    @Override
    public final void onBindViewHolder(TreeItemHolder holder, int position) {
        TreeNode node = flatTree.getVisibleNode(position);

        holder.bind(node);
    }

    @Override
    public final TreeItemHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        TreeItemHolder holder = holderFactory.createHolder(this, viewGroup, viewType);
        holder.setPositionOffset(holderPositionOffset);
        return holder;
    }

    /**
     * A null roots list gives an empty tree, since flatten ignores null. The whole list is
     * refreshed because every position may have changed.
     */
    public final void updateData(List<TreeNode> roots, HolderFactory holderFactory) {
        this.holderFactory = holderFactory;
        flatTree.rebuild(roots);
        notifyDataSetChanged();
    }

    public final void setData(List<TreeNode> roots) {
        updateData(roots, holderFactory);
    }

    /**
     * Returns every node in depth-first order, hidden ones included, not just the visible rows.
     */
    public List<TreeNode> getData() {
        return flatTree.getAllNodes();
    }

    @Override
    public final int getItemCount() {
        // Reports no rows while no factory is set.
        return holderFactory == null ? 0 : flatTree.getVisibleCount();
    }

    @Override
    public final int getItemViewType(int position) {
        // Each depth gets its own view type, so the factory can build a different layout per
        // level.
        return flatTree.getVisibleNode(position).level;
    }
}
