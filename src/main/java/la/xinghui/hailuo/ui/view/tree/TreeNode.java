/*
 * A generic tree node holding a value, its children and a parent link. Adding children sets their
 * parent, and level is filled in by FlatTree when it flattens the tree.
 */
package la.xinghui.hailuo.ui.view.tree;

import java.util.ArrayList;
import java.util.Collections;

public class TreeNode<T> {
    public T value;
    private ArrayList<TreeNode> children = new ArrayList<>();
    public TreeNode parent;
    public int level;
    public boolean expanded;

    public TreeNode(T v, boolean expanded, TreeNode... nodes) {
        this.value = v;
        this.expanded = expanded;
        if (expanded) {
            expandAncestors();
        }

        if (nodes != null && nodes.length > 0) {
            Collections.addAll(children, nodes);
            for (TreeNode node: nodes) {
                node.parent = this;
            }
        }
    }

    /**
     * index follows ArrayList.addAll, so it must be 0 to children.size(). A null or empty list is
     * ignored. Returns this for chaining.
     */
    public TreeNode insertChildren(int index, ArrayList<TreeNode> nodes) {
        if (nodes != null && nodes.size() > 0) {
            children.addAll(index, nodes);
            for (TreeNode node: nodes) {
                node.parent = this;
            }
        }
        return this;
    }

    public TreeNode addChildren(ArrayList<TreeNode> nodes) {
        return insertChildren(children.size(), nodes);
    }

    public void expandAncestors() {
        // Walks the parent links up to the root. An expanded node marks every ancestor expanded; a
        // collapsed one leaves them as they were because of the OR.
        TreeNode ancestor = parent;
        while(ancestor != null) {
            ancestor.expanded = expanded || ancestor.expanded;
            ancestor = ancestor.parent;
        }
    }

    /**
     * Returns the live list; changes to it reach the adapter only after the flat tree is rebuilt.
     */
    public ArrayList<TreeNode> getChildren() {
        return children;
    }

}
