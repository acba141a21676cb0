/*
 * Base RecyclerView row for a tree node. Subclasses bind the node and may name a click target, and
 * a click toggles the node through the adapter and reports expand or collapse to an optional
 * listener.
 */
package la.xinghui.hailuo.ui.view.tree;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class TreeItemHolder<T> extends RecyclerView.ViewHolder {
    protected Context context;
    protected ItemToggler adapter;
    /**
     * Subtracted from the adapter position so the value passed to toggle matches the flat tree's
     * visible index; the adapter sets it on creation.
     */
    protected int positionOffset = 0;

    public TreeItemHolder(ItemToggler toggler, View itemView) {
        super(itemView);

        context = itemView.getContext();
        this.adapter = toggler;

        // Runs inside the constructor, before any subclass constructor body, so a getClickView
        // override cannot rely on fields the subclass sets there.
        setupClickListener();
    }

    private void setupClickListener() {
        // The toggler is cast to TreeRecyclerAdapter, so it must be one. With click toggling
        // disabled, no listener is set.
        if(((TreeRecyclerAdapter) adapter).isClickToggleEnabled()) {
            View view = getClickView();
            if (view == null) {
                view = itemView;
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onItemClick(view);
                }
            });
        }
    }

    private void onItemClick(View view) {
        // toggle returns the node's new expanded flag.
        boolean expand = adapter.toggle(getAdapterPosition() - positionOffset);
        if(getExpandListener() != null) {
            if(expand) {
                getExpandListener().onExpand();
            } else {
                getExpandListener().onCollapse();
            }
        }
    }

    public abstract void bind(TreeNode<T> node);

    protected abstract View getClickView();

    /**
     * Returns null unless overridden, so no expand or collapse callbacks fire by default.
     */
    public ExpandListener getExpandListener() {
        return null;
    }

    public void setPositionOffset(int offset) {
        this.positionOffset = offset;
    }

    public interface ExpandListener {
        void onExpand();
        void onCollapse();
    }
}
