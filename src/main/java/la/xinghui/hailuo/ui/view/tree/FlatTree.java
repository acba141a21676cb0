/*
 * Keeps a tree of TreeNode as a depth-first flat list with each node's level set to its depth,
 * plus an array mapping visible positions to indices in that list. A node is visible unless an
 * ancestor is collapsed; the scans skip a collapsed node's descendants by advancing until the
 * level drops back. toggleNode flips one node, measures the affected child range, and returns it
 * for adapter notifications. rebuild must run after the tree changes shape, since visibleIndices
 * is sized to the flat list.
 */
package la.xinghui.hailuo.ui.view.tree;

import java.util.ArrayList;
import java.util.List;

class FlatTree {
    private List<TreeNode> allNodes = new ArrayList<>();
    private List<TreeNode> rootNodes;
    private int[] visibleIndices;
    private int visibleCount;

    FlatTree(List<TreeNode> rootNodes) {
        this.rootNodes = rootNodes;
        rebuild(rootNodes);
    }

    int getVisibleCount() {
        return visibleCount;
    }

    List<TreeNode> getAllNodes() {
        return allNodes;
    }

    // matches "position" to a node in all nodes
    TreeNode getVisibleNode(int position) {
        return allNodes.get(visibleIndices[position]);
    }

    /**
     * nodeVisibleIndex is a visible position. childRange does not check the toggled node's own
     * flag, so it counts the children shown when the node is expanded, which is right for both
     * directions. Example: collapsing a node at position 4 with three visible children returns {5,
     * 3}, the rows to remove.
     */
    int[] toggleNode(TreeNode node, int nodeVisibleIndex) {
        node.expanded = !node.expanded;
        int[] visualUpdateRange = childRange(nodeVisibleIndex);
        visibleCount = fillVisibleIndices(allNodes, visibleIndices);
        return visualUpdateRange;
    }

    // how many children need to be shown/hidden when toggling a node
    // returns a range int[] of nodes to send notifications upon (notifyInserted, notifyRemoved, etc)
    private int[] childRange(int startAllIndex) {
        // The parameter is a visible position, mapped to a flat-list index through the visible
        // indices still holding the pre-toggle layout.
        int baseLevel = allNodes.get(visibleIndices[startAllIndex]).level;

        int[] range = new int[] {-1, 0};
        int i = visibleIndices[startAllIndex] + 1, collapsedLevel;
        while (i < allNodes.size() && allNodes.get(i).level > baseLevel) {
            if(range[0] == -1) { range[0] = startAllIndex + 1; }
            // An expanded child's own children are counted on later passes. A collapsed child's
            // descendants are skipped until the level falls back to its level or below. Example: a
            // collapsed child A with two kids, then a child B, gives range[1] = 2.
            if(allNodes.get(i).expanded) {
                i++;
            } else {
                collapsedLevel = allNodes.get(i).level;
                do {
                    i++;
                } while (i < allNodes.size() && allNodes.get(i).level > collapsedLevel);
            }
            range[1]++;
        }
        return range;
    }

    /**
     * Each pass records one visible node. Example: levels 0,1,1,0 with the first node collapsed
     * give indices [0,3] and a count of 2.
     */
    private int fillVisibleIndices(List<TreeNode> nodes, int[] vIndices) {
        int index = 0, level, i = 0;
        while(i < nodes.size()) {
            vIndices[index++] = i;
            level = nodes.get(i).level;
            if (nodes.get(i).expanded) {
                i++;
            } else {
                do {
                    i++;
                } while (i < nodes.size() && nodes.get(i).level > level);
            }
        }
        return index;
    }

    /**
     * Pre-order walk: each node precedes its children, so every subtree is contiguous and ends
     * where the level drops back, which the level scans rely on.
     */
    private void flatten(List<TreeNode> nodes, int level, List<TreeNode> output) {
        if(nodes == null) {
            return;
        }

        for(TreeNode node: nodes) {
            node.level = level;
            output.add(node);
            flatten(node.getChildren(), level + 1, output);
        }

    }

    final void rebuild(List<TreeNode> rootNodes) {
        this.rootNodes = rootNodes;
        if(allNodes != null) {
            allNodes.clear();
        }
        flatten(rootNodes, 0, allNodes);

        // Sized to all nodes, the most that can ever be visible.
        visibleIndices = new int[allNodes.size()];
        visibleCount = fillVisibleIndices(allNodes, visibleIndices);
    }
}
